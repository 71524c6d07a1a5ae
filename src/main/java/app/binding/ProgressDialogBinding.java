/*
 * Gives typed access to the dialog_progressing layout, a CardView root holding a GifImageView and
 * a message TextView. Both inflate overloads end in bind, which resolves the GIF view and then the
 * text by id. bind throws on the first missing one, so a returned binding has both fields set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.ralvilia.frameandcollage.R;

import androidx.viewbinding.ViewBindings;
import pl.droidsonroids.gif.GifImageView;

public final class ProgressDialogBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final GifImageView splashGif;

  @NonNull
  public final TextView textMessage;

  private ProgressDialogBinding(@NonNull CardView rootView, @NonNull GifImageView splashGif,
      @NonNull TextView textMessage) {
    this.rootView = rootView;
    this.splashGif = splashGif;
    this.textMessage = textMessage;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent means the root's XML layout parameters are not applied, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout inflated is dialog_progressing, so the fields here must match the ids in that
    // file.
    View root = inflater.inflate(R.layout.dialog_progressing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressDialogBinding bind(@NonNull View rootView) {
    // On a missing view, break out and report the id looked up last.
    int id;
    missingId: {
      id = R.id.splash_gif;
      GifImageView splashGif = (GifImageView) ViewBindings.findChildViewById(rootView, id);
      if (splashGif == null) {
        break missingId;
      }

      id = R.id.textMessage;
      TextView textMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      // The root must be a CardView; any other root type throws ClassCastException here.
      return new ProgressDialogBinding((CardView) rootView, splashGif, textMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
