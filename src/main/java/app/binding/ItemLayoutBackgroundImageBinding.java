/*
 * Gives typed access to the item_layout_background_image layout, a ConstraintLayout root holding a
 * SelectableRoundedImageView background, download and selection icons and a progress bar. inflate
 * builds the tree and passes its root to bind, which looks the four children up in field order and
 * stops at the first one missing. Only a fully resolved set reaches the private constructor, so no
 * field of a returned binding is null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvilia.frameandcollage.R;
import com.joooonho.SelectableRoundedImageView;

import androidx.viewbinding.ViewBindings;

public final class ItemLayoutBackgroundImageBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SelectableRoundedImageView bgImage;

  @NonNull
  public final ImageView imgDownload;

  @NonNull
  public final ImageView imgSelected;

  @NonNull
  public final ProgressBar progressBar;

  private ItemLayoutBackgroundImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull SelectableRoundedImageView bgImage, @NonNull ImageView imgDownload,
      @NonNull ImageView imgSelected, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.bgImage = bgImage;
    this.imgDownload = imgDownload;
    this.imgSelected = imgSelected;
    this.progressBar = progressBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutBackgroundImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned view is this layout's root. When parent
    // is given it only lends layout parameters, and the addView below needs it non-null.
    View root = inflater.inflate(R.layout.item_layout_background_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutBackgroundImageBinding bind(@NonNull View rootView) {
    // On a missing view, break out and report the id looked up last.
    int id;
    missingId: {
      id = R.id.bgImage;
      // The cast needs the view with this id to be a SelectableRoundedImageView; a plain ImageView
      // under the same id throws ClassCastException.
      SelectableRoundedImageView bgImage = (SelectableRoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.imgDownload;
      ImageView imgDownload = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgDownload == null) {
        break missingId;
      }

      id = R.id.imgSelected;
      ImageView imgSelected = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgSelected == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ItemLayoutBackgroundImageBinding((ConstraintLayout) rootView, bgImage, imgDownload,
          imgSelected, progressBar);
    }
    // Example: with bgImage, imgDownload and imgSelected present but progressBar gone, id is
    // R.id.progressBar when control falls here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
