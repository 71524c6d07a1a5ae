/*
 * Binds the my-collage layout: a RecyclerView gallery with a select-all checkbox and delete
 * button, an empty-state layout with its text, a progress bar, a title and back button in a top
 * container, and the same three-part ad area the frame list and preview screens bind. Every field
 * is final and filled once by bind, which finds all twelve children before constructing the object
 * and throws otherwise, so a caller never sees a partly bound instance. getRoot returns the
 * RelativeLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvilia.frameandcollage.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.viewbinding.ViewBindings;

public final class ActivityMycollageBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final RelativeLayout adLayout;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnDelete;

  /**
   * Bound as a RecyclerView only; no adapter or layout manager is set here.
   */
  @NonNull
  public final RecyclerView gallery;

  @NonNull
  public final ShimmerFrameLayout loadingAd;

  /**
   * noImageLayout and noImgFound are looked up independently, so both ids must exist in the layout
   * even if one contains the other.
   */
  @NonNull
  public final LinearLayout noImageLayout;

  @NonNull
  public final TextView noImgFound;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The cast in bind requires the view under selectAllImage to be an AppCompatCheckBox or a
   * subclass of it.
   */
  @NonNull
  public final AppCompatCheckBox selectAllImage;

  @NonNull
  public final ConstraintLayout top;

  @NonNull
  public final TextView tvTitle;

  private ActivityMycollageBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull RelativeLayout adLayout,
      @NonNull ImageView btnBack, @NonNull ImageView btnDelete, @NonNull RecyclerView gallery,
      @NonNull ShimmerFrameLayout loadingAd, @NonNull LinearLayout noImageLayout,
      @NonNull TextView noImgFound, @NonNull ProgressBar progressBar,
      @NonNull AppCompatCheckBox selectAllImage, @NonNull ConstraintLayout top,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.adLayout = adLayout;
    this.btnBack = btnBack;
    this.btnDelete = btnDelete;
    this.gallery = gallery;
    this.loadingAd = loadingAd;
    this.noImageLayout = noImageLayout;
    this.noImgFound = noImgFound;
    this.progressBar = progressBar;
    this.selectAllImage = selectAllImage;
    this.top = top;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMycollageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMycollageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same steps as the other screens: inflate detached against parent, then attach by hand only
    // if asked; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_mycollage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMycollageBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run in field order from ad_view_container to tv_title; each reassigns `id` before
    // searching, so if progressBar and tvTitle were both missing, the break after the progressBar
    // lookup leaves `id` at R.id.progressBar and tv_title is never checked.
    missingId: {
      id = R.id.ad_view_container;
      FrameLayout adViewContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.adlayout;
      RelativeLayout adLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      ImageView btnDelete = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.gallery;
      RecyclerView gallery = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.loading_ad;
      ShimmerFrameLayout loadingAd =
          (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingAd == null) {
        break missingId;
      }

      id = R.id.noImageLayout;
      LinearLayout noImageLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (noImageLayout == null) {
        break missingId;
      }

      // The id no_img_found maps to the field noImgFound, and tv_title below maps to tvTitle;
      // field names drop the underscores and camel-case the rest.
      id = R.id.no_img_found;
      TextView noImgFound = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noImgFound == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.selectAllImage;
      AppCompatCheckBox selectAllImage =
          (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (selectAllImage == null) {
        break missingId;
      }

      id = R.id.top;
      ConstraintLayout top = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Thirteen arguments in constructor order; the root cast throws ClassCastException when the
      // layout root is not a RelativeLayout.
      return new ActivityMycollageBinding((RelativeLayout) rootView, adViewContainer, adLayout,
          btnBack, btnDelete, gallery, loadingAd, noImageLayout, noImgFound, progressBar,
          selectAllImage, top, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
