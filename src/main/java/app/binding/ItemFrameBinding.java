/*
 * Gives typed access to the item_frame layout, a ConstraintLayout root holding a download icon, a
 * frame image and a progress bar. inflate builds the tree and hands its root to bind. bind
 * resolves the three children in a fixed order and fails on the first one missing, so a returned
 * binding has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvilia.frameandcollage.R;

import androidx.viewbinding.ViewBindings;

public final class ItemFrameBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgDownload;

  @NonNull
  public final AppCompatImageView imgFrame;

  @NonNull
  public final ProgressBar progressBar;

  private ItemFrameBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgDownload,
      @NonNull AppCompatImageView imgFrame, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.imgDownload = imgDownload;
    this.imgFrame = imgFrame;
    this.progressBar = progressBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below, so the result is this layout's root rather than parent;
    // that path needs a non-null parent.
    View root = inflater.inflate(R.layout.item_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFrameBinding bind(@NonNull View rootView) {
    // On a missing view, break out and report the id looked up last.
    int id;
    missingId: {
      id = R.id.imgDownload;
      ImageView imgDownload = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgDownload == null) {
        break missingId;
      }

      id = R.id.imgFrame;
      // imgFrame is typed as AppCompatImageView, so the view carrying this id must be that class
      // or a subclass, or the cast throws.
      AppCompatImageView imgFrame = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgFrame == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ItemFrameBinding((ConstraintLayout) rootView, imgDownload, imgFrame, progressBar);
    }
    // Example: if imgDownload and imgFrame exist but progressBar does not, id equals
    // R.id.progressBar and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
