/*
 * Binds the preview layout: a ViewPager, back, delete and share image views and a header inside a
 * top container, plus the shared ad container, ad layout and shimmer placeholder. inflate builds
 * the tree from activity_preview_pager and passes its root to bind, which fetches the nine
 * children one by one and builds the instance only if none is missing. The fields are public and
 * final, so callers read them directly after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.ralvilia.frameandcollage.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.viewbinding.ViewBindings;

public final class ActivityPreviewPagerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final RelativeLayout adLayout;

  /**
   * Image view ids here use the iv_ prefix (iv_back), unlike btnBack in the other screens, so the
   * field is ivBack.
   */
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ShimmerFrameLayout loadingAd;

  /**
   * This is androidx.viewpager's ViewPager, not the ViewPager2 used by the frame list binding; the
   * two are separate classes, and the cast in bind enforces the one declared here.
   */
  @NonNull
  public final ViewPager pager;

  @NonNull
  public final ConstraintLayout top;

  @NonNull
  public final TextView txtHeader;

  private ActivityPreviewPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull RelativeLayout adLayout,
      @NonNull ImageView ivBack, @NonNull ImageView ivDelete, @NonNull ImageView ivShare,
      @NonNull ShimmerFrameLayout loadingAd, @NonNull ViewPager pager,
      @NonNull ConstraintLayout top, @NonNull TextView txtHeader) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.adLayout = adLayout;
    this.ivBack = ivBack;
    this.ivDelete = ivDelete;
    this.ivShare = ivShare;
    this.loadingAd = loadingAd;
    this.pager = pager;
    this.top = top;
    this.txtHeader = txtHeader;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so this returns the layout's own root; parent only provides layout
    // params and must be non-null if attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_preview_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewPagerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // On the first null, the break skips the constructor and leaves `id` set to that lookup's id,
    // e.g. R.id.iv_share if only the share view is absent, which getResourceName turns into a name
    // ending in ":id/iv_share".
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

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.loading_ad;
      ShimmerFrameLayout loadingAd =
          (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingAd == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.top;
      ConstraintLayout top = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.txt_header;
      TextView txtHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityPreviewPagerBinding((ConstraintLayout) rootView, adViewContainer, adLayout,
          ivBack, ivDelete, ivShare, loadingAd, pager, top, txtHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
