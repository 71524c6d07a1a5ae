/*
 * Binds the frame list screen: a back button and header in a top container, a TabLayout with a
 * ViewPager2, and an ad area made of a container, a surrounding layout and a shimmer placeholder.
 * Callers get an instance from inflate or bind and then reach each child through its public final
 * field, while the ConstraintLayout root is exposed by getRoot. bind checks the eight children in
 * a fixed order before building anything.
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
import androidx.viewpager2.widget.ViewPager2;

import com.ralvilia.frameandcollage.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;

public final class ActivityFrameListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  /**
   * This is the view with id adlayout, distinct from ad_view_container, which is held in
   * adViewContainer.
   */
  @NonNull
  public final RelativeLayout adLayout;

  @NonNull
  public final ImageView btnBack;

  /**
   * Bound like any other child; nothing here starts or stops its shimmer animation.
   */
  @NonNull
  public final ShimmerFrameLayout loadingAd;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ConstraintLayout top;

  @NonNull
  public final TextView txtHeader;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityFrameListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull RelativeLayout adLayout,
      @NonNull ImageView btnBack, @NonNull ShimmerFrameLayout loadingAd,
      @NonNull TabLayout tabLayout, @NonNull ConstraintLayout top, @NonNull TextView txtHeader,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.adLayout = adLayout;
    this.btnBack = btnBack;
    this.loadingAd = loadingAd;
    this.tabLayout = tabLayout;
    this.top = top;
    this.txtHeader = txtHeader;
    this.viewPager = viewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFrameListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFrameListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, and the parent, when
    // given, only shapes its layout params. attachToParent true needs a non-null parent, since
    // addView is then called on it.
    View root = inflater.inflate(R.layout.activity_frame_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFrameListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // At each break, `id` still holds the id just tried; for example, with tabLayout absent the
    // break follows the R.id.tabLayout lookup and the message names that resource, while viewPager
    // is never searched.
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

      id = R.id.loading_ad;
      ShimmerFrameLayout loadingAd =
          (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingAd == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.top;
      ConstraintLayout top = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // Here the id is txtHeader in camel case, unlike txt_header in the crop and preview layouts,
      // so the same field name maps to different ids across layouts.
      id = R.id.txtHeader;
      TextView txtHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityFrameListBinding((ConstraintLayout) rootView, adViewContainer, adLayout,
          btnBack, loadingAd, tabLayout, top, txtHeader, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
