/*
 * Binds the crop screen layout, with its apply, back and rotate image views, a CropImageView, a
 * header text and a top container, to typed final fields. inflate creates the view tree and hands
 * its root to bind, which casts each lookup to its declared type and builds the instance only
 * after all six are found. getRoot returns the RelativeLayout root that the other fields live
 * under.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvilia.frameandcollage.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import androidx.viewbinding.ViewBindings;

public final class ActivityCropBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnApply;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnRotateImage;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final ConstraintLayout top;

  @NonNull
  public final TextView txtHeader;

  private ActivityCropBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnApply,
      @NonNull ImageView btnBack, @NonNull ImageView btnRotateImage,
      @NonNull CropImageView cropImageView, @NonNull ConstraintLayout top,
      @NonNull TextView txtHeader) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnBack = btnBack;
    this.btnRotateImage = btnRotateImage;
    this.cropImageView = cropImageView;
    this.top = top;
    this.txtHeader = txtHeader;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true; passing parent still lets the
    // inflater build layout params for the root, and the addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btnApply;
      ImageView btnApply = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnRotateImage;
      ImageView btnRotateImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnRotateImage == null) {
        break missingId;
      }

      id = R.id.cropImageView;
      // The cast throws ClassCastException if the layout declares a different view type under this
      // id.
      CropImageView cropImageView = (CropImageView) ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.top;
      ConstraintLayout top = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The header's id is txt_header, written with an underscore, while the field is txtHeader.
      id = R.id.txt_header;
      TextView txtHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; casting the root throws ClassCastException if
      // it is not a RelativeLayout.
      return new ActivityCropBinding((RelativeLayout) rootView, btnApply, btnBack, btnRotateImage,
          cropImageView, top, txtHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
