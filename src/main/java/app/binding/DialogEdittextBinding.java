/*
 * Binds a text-entry dialog layout: an EditText plus cancel and done image views under a
 * ConstraintLayout root, which is also exposed as rootLayout. bind needs only three id lookups
 * because rootLayout is the root itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvilia.frameandcollage.R;

import androidx.viewbinding.ViewBindings;

public final class DialogEdittextBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as the private rootView, so getRoot() and rootLayout are
   * interchangeable.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final EditText editTextSticker;

  @NonNull
  public final ImageView imageCancel;

  @NonNull
  public final ImageView imageDone;

  private DialogEdittextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull EditText editTextSticker,
      @NonNull ImageView imageCancel, @NonNull ImageView imageDone) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.editTextSticker = editTextSticker;
    this.imageCancel = imageCancel;
    this.imageDone = imageDone;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when attachToParent is true, parent must be non-null for the
    // addView call.
    View root = inflater.inflate(R.layout.dialog_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEdittextBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // This runs before any `id` is set: a wrong root type throws ClassCastException here instead
      // of reaching the missing-view message, and no break can happen before the first id
      // assignment.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.editTextSticker;
      EditText editTextSticker = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editTextSticker == null) {
        break missingId;
      }

      id = R.id.imageCancel;
      ImageView imageCancel = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageCancel == null) {
        break missingId;
      }

      // If only imageDone is absent, this is the break taken, with `id` at R.id.imageDone for the
      // message.
      id = R.id.imageDone;
      ImageView imageDone = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageDone == null) {
        break missingId;
      }

      return new DialogEdittextBinding((ConstraintLayout) rootView, rootLayout, editTextSticker,
          imageCancel, imageDone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
