/*
 * Binds a confirmation dialog layout whose CardView root holds title and message text views and
 * yes and no image views. inflate builds the tree, and bind resolves all four children, returning
 * an instance only when every one is present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.ralvilia.frameandcollage.R;

import androidx.viewbinding.ViewBindings;

public final class DialogConfirmBinding {
  @NonNull
  private final CardView rootView;

  /**
   * btnNo and btnYes are ImageViews, not buttons; the cast in bind requires an ImageView or
   * subclass under each id.
   */
  @NonNull
  public final ImageView btnNo;

  @NonNull
  public final ImageView btnYes;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textTitle;

  private DialogConfirmBinding(@NonNull CardView rootView, @NonNull ImageView btnNo,
      @NonNull ImageView btnYes, @NonNull TextView textMessage, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.textMessage = textMessage;
    this.textTitle = textTitle;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflate is detached and uses parent only for layout params; attachToParent true requires
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // `id` tracks the lookup in progress; if textMessage is missing, the break leaves it at
    // R.id.textMessage and textTitle is never searched.
    missingId: {
      id = R.id.btnNo;
      ImageView btnNo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btnYes;
      ImageView btnYes = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.textMessage;
      TextView textMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The CardView cast throws ClassCastException if the dialog layout's root is some other view
      // type.
      return new DialogConfirmBinding((CardView) rootView, btnNo, btnYes, textMessage, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
