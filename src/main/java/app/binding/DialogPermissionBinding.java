/*
 * Binds a permission dialog layout with a CardView root holding title and message texts and cancel
 * and settings image views. It matches the confirmation dialog binding field for field, except
 * that btnCancel and btnSettings replace btnNo and btnYes and it inflates dialog_permission.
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

public final class DialogPermissionBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView btnCancel;

  /**
   * Like btnCancel, this is an ImageView; bind's cast rejects any other view type under
   * btnSettings.
   */
  @NonNull
  public final ImageView btnSettings;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textTitle;

  private DialogPermissionBinding(@NonNull CardView rootView, @NonNull ImageView btnCancel,
      @NonNull ImageView btnSettings, @NonNull TextView textMessage, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSettings = btnSettings;
    this.textMessage = textMessage;
    this.textTitle = textTitle;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root; parent supplies layout
    // params only, and the attaching below needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run btnCancel, btnSettings, textMessage, textTitle; each reassigns `id`, so a
    // missing btnSettings ends the block with `id` at R.id.btnSettings and both text views
    // unchecked.
    missingId: {
      id = R.id.btnCancel;
      ImageView btnCancel = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      ImageView btnSettings = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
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

      // The root is cast to CardView; a different root type throws ClassCastException here.
      return new DialogPermissionBinding((CardView) rootView, btnCancel, btnSettings, textMessage,
          textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
