/*
 * Binds the activity_multiple_photo layout to typed view references, so callers read fields
 * instead of looking views up by ID themselves. Control enters through either inflate overload,
 * which builds the view tree and hands it to bind, or straight through bind when the tree already
 * exists. bind looks up all 61 child IDs in a fixed order and passes the results to the private
 * constructor, which only stores them. If any lookup comes back null, no instance is built and a
 * NullPointerException names the first missing ID. Every public field is therefore non-null, and
 * the root must be a ConstraintLayout, since bind casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ralvilia.frameandcollage.ColorPicker.LineColorPicker;
import com.ralvilia.frameandcollage.PhotoSticker.StickerView;
import com.ralvilia.frameandcollage.PuzzleCollage.SquarePuzzleView;
import com.ralvilia.frameandcollage.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.ralvilia.frameandcollage.Utils.CustomImageView;

public final class MultiplePhotoBinding {
  /**
   * Holds the exact view object that bind received, cast to ConstraintLayout, and is reachable
   * only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field below, this is final and set once by the constructor. bind never
   * builds an instance while any lookup is null, so callers need no null check on any field.
   */
  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final RelativeLayout adLayout;

  @NonNull
  public final RecyclerView backgroundCategoryRecyclerList;

  @NonNull
  public final RecyclerView backgroundRecyclerList;

  @NonNull
  public final TextView borderProgress;

  @NonNull
  public final ConstraintLayout bottomMenuContainer;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final LinearLayout btnBackground;

  @NonNull
  public final LinearLayout btnBorder;

  /**
   * Declared as the app's CustomImageView, not the platform ImageView. The lookup in bind is
   * assigned to that type, so the layout must declare that class or a subclass at this ID, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final CustomImageView btnClose;

  @NonNull
  public final CustomImageView btnCloseSubMenu;

  @NonNull
  public final ImageView btnGuide;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final LinearLayout btnSticker;

  @NonNull
  public final LinearLayout btnText;

  @NonNull
  public final ImageView btnapply;

  @NonNull
  public final LinearLayout changeimageOption;

  @NonNull
  public final ConstraintLayout collageListLayout;

  /**
   * A LineColorPicker, one of two fields of this class; txtColorPicker is the other, bound from a
   * separate ID.
   */
  @NonNull
  public final LineColorPicker colorPicker;

  /**
   * One of two AppCompatSeekBar fields, with spaceBar below; each is bound from its own ID.
   */
  @NonNull
  public final AppCompatSeekBar cornerBar;

  @NonNull
  public final LinearLayout cropOption;

  @NonNull
  public final LinearLayout filterBOption;

  @NonNull
  public final LinearLayout filterLayout;

  @NonNull
  public final RecyclerView fontTypeView;

  @NonNull
  public final HorizontalScrollView hScrollView;

  @NonNull
  public final LinearLayout horizontalOption;

  @NonNull
  public final ConstraintLayout imageOptionLayout;

  @NonNull
  public final RecyclerView layoutRecyclerList;

  @NonNull
  public final LinearLayout llBackground;

  @NonNull
  public final LinearLayout llBorder;

  @NonNull
  public final LinearLayout llSticker;

  @NonNull
  public final LinearLayout llText;

  @NonNull
  public final LinearLayout llTxtOption;

  /**
   * Unlike the other views, this is a ShimmerFrameLayout from the Shimmer library, so
   * it is looked up and cast as that class.
   */
  @NonNull
  public final ShimmerFrameLayout loadingAd;

  /**
   * One of four ProgressBar fields, with loadingBar2, progressBar and progressThumbs. They share a
   * type, so only the ID used in bind tells them apart.
   */
  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final ProgressBar loadingBar2;

  @NonNull
  public final HorizontalScrollView mainMenuScrollView;

  @NonNull
  public final RelativeLayout middleLy;

  @NonNull
  public final LinearLayout optionLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressThumbs;

  /**
   * Typed as the app's SquarePuzzleView, so the element at this ID in the layout must be that
   * class or a subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final SquarePuzzleView puzzleView;

  @NonNull
  public final LinearLayout rotateOption;

  @NonNull
  public final ImageView selectedImage;

  @NonNull
  public final AppCompatSeekBar spaceBar;

  @NonNull
  public final TextView spaceProgress;

  @NonNull
  public final RecyclerView stickerCategoryRecyclerList;

  /**
   * Typed as the app's StickerView. As with the other custom classes here, a type mismatch in the
   * layout surfaces as ClassCastException during bind, not as the missing-ID NullPointerException.
   */
  @NonNull
  public final StickerView stickerView;

  @NonNull
  public final RecyclerView stickersRecyclerList;

  @NonNull
  public final FrameLayout templateLayout;

  @NonNull
  public final TextView textBackgroundError;

  @NonNull
  public final TextView textErrorMessage;

  @NonNull
  public final TextView textErrorThumbs;

  @NonNull
  public final TextView textStickerError;

  @NonNull
  public final RecyclerView thumbRecyclerList;

  @NonNull
  public final ConstraintLayout top;

  /**
   * The second LineColorPicker, bound from txt_color_picker and distinct from colorPicker, which
   * is bound from color_picker.
   */
  @NonNull
  public final LineColorPicker txtColorPicker;

  @NonNull
  public final TextView txtFont;

  @NonNull
  public final TextView txtHeader;

  @NonNull
  public final TextView txtStyle;

  @NonNull
  public final LinearLayout verticalOption;

  /**
   * Private, so bind is the only way to get an instance. Many parameters share a type; for
   * example, there are over a dozen LinearLayout parameters. Swapping two arguments in the call at
   * the end of bind would still compile but would wire a field to the wrong view, so argument
   * order must match this parameter list exactly.
   */
  private MultiplePhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull RelativeLayout adLayout,
      @NonNull RecyclerView backgroundCategoryRecyclerList,
      @NonNull RecyclerView backgroundRecyclerList, @NonNull TextView borderProgress,
      @NonNull ConstraintLayout bottomMenuContainer, @NonNull ImageView btnBack,
      @NonNull LinearLayout btnBackground, @NonNull LinearLayout btnBorder,
      @NonNull CustomImageView btnClose, @NonNull CustomImageView btnCloseSubMenu,
      @NonNull ImageView btnGuide, @NonNull LinearLayout btnLayout,
      @NonNull LinearLayout btnSticker, @NonNull LinearLayout btnText, @NonNull ImageView btnapply,
      @NonNull LinearLayout changeimageOption, @NonNull ConstraintLayout collageListLayout,
      @NonNull LineColorPicker colorPicker, @NonNull AppCompatSeekBar cornerBar,
      @NonNull LinearLayout cropOption, @NonNull LinearLayout filterBOption,
      @NonNull LinearLayout filterLayout, @NonNull RecyclerView fontTypeView,
      @NonNull HorizontalScrollView hScrollView, @NonNull LinearLayout horizontalOption,
      @NonNull ConstraintLayout imageOptionLayout, @NonNull RecyclerView layoutRecyclerList,
      @NonNull LinearLayout llBackground, @NonNull LinearLayout llBorder,
      @NonNull LinearLayout llSticker, @NonNull LinearLayout llText,
      @NonNull LinearLayout llTxtOption, @NonNull ShimmerFrameLayout loadingAd,
      @NonNull ProgressBar loadingBar, @NonNull ProgressBar loadingBar2,
      @NonNull HorizontalScrollView mainMenuScrollView, @NonNull RelativeLayout middleLy,
      @NonNull LinearLayout optionLayout, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar progressThumbs, @NonNull SquarePuzzleView puzzleView,
      @NonNull LinearLayout rotateOption, @NonNull ImageView selectedImage,
      @NonNull AppCompatSeekBar spaceBar, @NonNull TextView spaceProgress,
      @NonNull RecyclerView stickerCategoryRecyclerList, @NonNull StickerView stickerView,
      @NonNull RecyclerView stickersRecyclerList, @NonNull FrameLayout templateLayout,
      @NonNull TextView textBackgroundError, @NonNull TextView textErrorMessage,
      @NonNull TextView textErrorThumbs, @NonNull TextView textStickerError,
      @NonNull RecyclerView thumbRecyclerList, @NonNull ConstraintLayout top,
      @NonNull LineColorPicker txtColorPicker, @NonNull TextView txtFont,
      @NonNull TextView txtHeader, @NonNull TextView txtStyle,
      @NonNull LinearLayout verticalOption) {
    // Plain assignment of each argument to its same-named field. No copying or checking happens
    // here, because bind has already rejected null views.
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.adLayout = adLayout;
    this.backgroundCategoryRecyclerList = backgroundCategoryRecyclerList;
    this.backgroundRecyclerList = backgroundRecyclerList;
    this.borderProgress = borderProgress;
    this.bottomMenuContainer = bottomMenuContainer;
    this.btnBack = btnBack;
    this.btnBackground = btnBackground;
    this.btnBorder = btnBorder;
    this.btnClose = btnClose;
    this.btnCloseSubMenu = btnCloseSubMenu;
    this.btnGuide = btnGuide;
    this.btnLayout = btnLayout;
    this.btnSticker = btnSticker;
    this.btnText = btnText;
    this.btnapply = btnapply;
    this.changeimageOption = changeimageOption;
    this.collageListLayout = collageListLayout;
    this.colorPicker = colorPicker;
    this.cornerBar = cornerBar;
    this.cropOption = cropOption;
    this.filterBOption = filterBOption;
    this.filterLayout = filterLayout;
    this.fontTypeView = fontTypeView;
    this.hScrollView = hScrollView;
    this.horizontalOption = horizontalOption;
    this.imageOptionLayout = imageOptionLayout;
    this.layoutRecyclerList = layoutRecyclerList;
    this.llBackground = llBackground;
    this.llBorder = llBorder;
    this.llSticker = llSticker;
    this.llText = llText;
    this.llTxtOption = llTxtOption;
    this.loadingAd = loadingAd;
    this.loadingBar = loadingBar;
    this.loadingBar2 = loadingBar2;
    this.mainMenuScrollView = mainMenuScrollView;
    this.middleLy = middleLy;
    this.optionLayout = optionLayout;
    this.progressBar = progressBar;
    this.progressThumbs = progressThumbs;
    this.puzzleView = puzzleView;
    this.rotateOption = rotateOption;
    this.selectedImage = selectedImage;
    this.spaceBar = spaceBar;
    this.spaceProgress = spaceProgress;
    this.stickerCategoryRecyclerList = stickerCategoryRecyclerList;
    this.stickerView = stickerView;
    this.stickersRecyclerList = stickersRecyclerList;
    this.templateLayout = templateLayout;
    this.textBackgroundError = textBackgroundError;
    this.textErrorMessage = textErrorMessage;
    this.textErrorThumbs = textErrorThumbs;
    this.textStickerError = textStickerError;
    this.thumbRecyclerList = thumbRecyclerList;
    this.top = top;
    this.txtColorPicker = txtColorPicker;
    this.txtFont = txtFont;
    this.txtHeader = txtHeader;
    this.txtStyle = txtStyle;
    this.verticalOption = verticalOption;
  }

  /**
   * Returns the same root view that bind received, typed as ConstraintLayout. It is the top of the
   * tree that holds every other field's view.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. Since LayoutInflater has no parent to build layout
   * params from, the layout_* attributes on the root element are not applied, and the caller must
   * set params when adding the root somewhere.
   */
  @NonNull
  public static MultiplePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the three-argument overload, so inflation and binding follow one code path.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. The view is added with parent.addView
   * after inflation, and a null parent there throws NullPointerException.
   */
  @NonNull
  public static MultiplePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, even when the caller asked to attach. With true,
    // LayoutInflater would return the parent instead of the inflated root, and bind needs the
    // layout's own root. Passing parent still lets the inflater create layout params that suit
    // that parent.
    View root = inflater.inflate(R.layout.activity_multiple_photo, parent, false);
    // Attaching is done by hand after inflation, so the root returned above stays the view that
    // bind receives.
    if (attachToParent) {
      // Adds the root with the layout params the inflater built from parent, so the layout_*
      // attributes of the root element take effect in this case.
      parent.addView(root);
    }
    // Any missing ID makes bind throw, and because the root is added first when attachToParent is
    // true, the parent keeps the added view even if binding fails.
    return bind(root);
  }

  /**
   * Works on any already-inflated tree whose root is a ConstraintLayout and whose descendants
   * carry all the required IDs. It builds an instance only when every lookup succeeds and
   * otherwise throws.
   */
  @NonNull
  public static MultiplePhotoBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it still holds the ID that was being looked up when a
    // break leaves the block. The error message is built from that value.
    int id;
    // Labeled block used as a single exit for failure. Each null lookup breaks out of it, skipping
    // all later lookups and the constructor call, and lands at the error code after the block.
    missingId: {
      // Lookups run in this fixed order, and the first missing view stops the scan. For example,
      // if ad_view_container is present but adlayout is not, id holds R.id.adlayout at the break,
      // so the exception names adlayout even if later IDs are also missing.
      id = R.id.ad_view_container;
      // ViewBindings.findChildViewById searches the children of rootView and returns null when
      // nothing matches. Its generic result is cast on assignment, so a view of the wrong class
      // throws ClassCastException here instead of returning null.
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.adlayout;
      RelativeLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.backgroundCategoryRecyclerList;
      RecyclerView backgroundCategoryRecyclerList = ViewBindings.findChildViewById(rootView, id);
      if (backgroundCategoryRecyclerList == null) {
        break missingId;
      }

      id = R.id.backgroundRecyclerList;
      RecyclerView backgroundRecyclerList = ViewBindings.findChildViewById(rootView, id);
      if (backgroundRecyclerList == null) {
        break missingId;
      }

      id = R.id.borderProgress;
      TextView borderProgress = ViewBindings.findChildViewById(rootView, id);
      if (borderProgress == null) {
        break missingId;
      }

      id = R.id.bottomMenuContainer;
      ConstraintLayout bottomMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuContainer == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_background;
      LinearLayout btnBackground = ViewBindings.findChildViewById(rootView, id);
      if (btnBackground == null) {
        break missingId;
      }

      id = R.id.btn_border;
      LinearLayout btnBorder = ViewBindings.findChildViewById(rootView, id);
      if (btnBorder == null) {
        break missingId;
      }

      id = R.id.btn_close;
      CustomImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnCloseSubMenu;
      CustomImageView btnCloseSubMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseSubMenu == null) {
        break missingId;
      }

      id = R.id.btnGuide;
      ImageView btnGuide = ViewBindings.findChildViewById(rootView, id);
      if (btnGuide == null) {
        break missingId;
      }

      id = R.id.btn_layout;
      LinearLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.btn_sticker;
      LinearLayout btnSticker = ViewBindings.findChildViewById(rootView, id);
      if (btnSticker == null) {
        break missingId;
      }

      id = R.id.btn_text;
      LinearLayout btnText = ViewBindings.findChildViewById(rootView, id);
      if (btnText == null) {
        break missingId;
      }

      id = R.id.btnapply;
      ImageView btnapply = ViewBindings.findChildViewById(rootView, id);
      if (btnapply == null) {
        break missingId;
      }

      id = R.id.changeimage_option;
      LinearLayout changeimageOption = ViewBindings.findChildViewById(rootView, id);
      if (changeimageOption == null) {
        break missingId;
      }

      id = R.id.collageListLayout;
      ConstraintLayout collageListLayout = ViewBindings.findChildViewById(rootView, id);
      if (collageListLayout == null) {
        break missingId;
      }

      id = R.id.color_picker;
      LineColorPicker colorPicker = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker == null) {
        break missingId;
      }

      id = R.id.cornerBar;
      AppCompatSeekBar cornerBar = ViewBindings.findChildViewById(rootView, id);
      if (cornerBar == null) {
        break missingId;
      }

      id = R.id.crop_option;
      LinearLayout cropOption = ViewBindings.findChildViewById(rootView, id);
      if (cropOption == null) {
        break missingId;
      }

      id = R.id.filter_b_option;
      LinearLayout filterBOption = ViewBindings.findChildViewById(rootView, id);
      if (filterBOption == null) {
        break missingId;
      }

      id = R.id.filter_layout;
      LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.font_type_view;
      RecyclerView fontTypeView = ViewBindings.findChildViewById(rootView, id);
      if (fontTypeView == null) {
        break missingId;
      }

      id = R.id.hScrollView;
      HorizontalScrollView hScrollView = ViewBindings.findChildViewById(rootView, id);
      if (hScrollView == null) {
        break missingId;
      }

      id = R.id.horizontal_option;
      LinearLayout horizontalOption = ViewBindings.findChildViewById(rootView, id);
      if (horizontalOption == null) {
        break missingId;
      }

      id = R.id.image_option_layout;
      ConstraintLayout imageOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageOptionLayout == null) {
        break missingId;
      }

      id = R.id.layoutRecyclerList;
      RecyclerView layoutRecyclerList = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecyclerList == null) {
        break missingId;
      }

      id = R.id.ll_background;
      LinearLayout llBackground = ViewBindings.findChildViewById(rootView, id);
      if (llBackground == null) {
        break missingId;
      }

      id = R.id.ll_border;
      LinearLayout llBorder = ViewBindings.findChildViewById(rootView, id);
      if (llBorder == null) {
        break missingId;
      }

      id = R.id.ll_sticker;
      LinearLayout llSticker = ViewBindings.findChildViewById(rootView, id);
      if (llSticker == null) {
        break missingId;
      }

      id = R.id.ll_text;
      LinearLayout llText = ViewBindings.findChildViewById(rootView, id);
      if (llText == null) {
        break missingId;
      }

      id = R.id.ll_txt_option;
      LinearLayout llTxtOption = ViewBindings.findChildViewById(rootView, id);
      if (llTxtOption == null) {
        break missingId;
      }

      // Because the local is typed ShimmerFrameLayout, a plain FrameLayout at loading_ad in the
      // layout would fail this assignment with ClassCastException.
      id = R.id.loading_ad;
      ShimmerFrameLayout loadingAd = ViewBindings.findChildViewById(rootView, id);
      if (loadingAd == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.loadingBar2;
      ProgressBar loadingBar2 = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar2 == null) {
        break missingId;
      }

      id = R.id.mainMenuScrollView;
      HorizontalScrollView mainMenuScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuScrollView == null) {
        break missingId;
      }

      id = R.id.middle_ly;
      RelativeLayout middleLy = ViewBindings.findChildViewById(rootView, id);
      if (middleLy == null) {
        break missingId;
      }

      id = R.id.option_layout;
      LinearLayout optionLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressThumbs;
      ProgressBar progressThumbs = ViewBindings.findChildViewById(rootView, id);
      if (progressThumbs == null) {
        break missingId;
      }

      // A SquarePuzzleView is required here. A view of a different class under this ID throws
      // ClassCastException on assignment, before any null check runs.
      id = R.id.puzzleView;
      SquarePuzzleView puzzleView = ViewBindings.findChildViewById(rootView, id);
      if (puzzleView == null) {
        break missingId;
      }

      id = R.id.rotate_option;
      LinearLayout rotateOption = ViewBindings.findChildViewById(rootView, id);
      if (rotateOption == null) {
        break missingId;
      }

      id = R.id.selectedImage;
      ImageView selectedImage = ViewBindings.findChildViewById(rootView, id);
      if (selectedImage == null) {
        break missingId;
      }

      id = R.id.spaceBar;
      AppCompatSeekBar spaceBar = ViewBindings.findChildViewById(rootView, id);
      if (spaceBar == null) {
        break missingId;
      }

      id = R.id.spaceProgress;
      TextView spaceProgress = ViewBindings.findChildViewById(rootView, id);
      if (spaceProgress == null) {
        break missingId;
      }

      id = R.id.stickerCategoryRecyclerList;
      RecyclerView stickerCategoryRecyclerList = ViewBindings.findChildViewById(rootView, id);
      if (stickerCategoryRecyclerList == null) {
        break missingId;
      }

      id = R.id.stickerView;
      StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      id = R.id.stickersRecyclerList;
      RecyclerView stickersRecyclerList = ViewBindings.findChildViewById(rootView, id);
      if (stickersRecyclerList == null) {
        break missingId;
      }

      id = R.id.templateLayout;
      FrameLayout templateLayout = ViewBindings.findChildViewById(rootView, id);
      if (templateLayout == null) {
        break missingId;
      }

      id = R.id.textBackgroundError;
      TextView textBackgroundError = ViewBindings.findChildViewById(rootView, id);
      if (textBackgroundError == null) {
        break missingId;
      }

      id = R.id.textErrorMessage;
      TextView textErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (textErrorMessage == null) {
        break missingId;
      }

      id = R.id.textErrorThumbs;
      TextView textErrorThumbs = ViewBindings.findChildViewById(rootView, id);
      if (textErrorThumbs == null) {
        break missingId;
      }

      id = R.id.textStickerError;
      TextView textStickerError = ViewBindings.findChildViewById(rootView, id);
      if (textStickerError == null) {
        break missingId;
      }

      id = R.id.thumbRecyclerList;
      RecyclerView thumbRecyclerList = ViewBindings.findChildViewById(rootView, id);
      if (thumbRecyclerList == null) {
        break missingId;
      }

      // The ID named top is looked up among the children like any other ID. It is a different view
      // from rootView, even though both are ConstraintLayouts.
      id = R.id.top;
      ConstraintLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.txt_color_picker;
      LineColorPicker txtColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (txtColorPicker == null) {
        break missingId;
      }

      id = R.id.txt_font;
      TextView txtFont = ViewBindings.findChildViewById(rootView, id);
      if (txtFont == null) {
        break missingId;
      }

      id = R.id.txt_header;
      TextView txtHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      id = R.id.txt_style;
      TextView txtStyle = ViewBindings.findChildViewById(rootView, id);
      if (txtStyle == null) {
        break missingId;
      }

      // Last lookup in the chain. Once it succeeds, all 61 child views are known to be non-null,
      // and control reaches the constructor call.
      id = R.id.vertical_option;
      LinearLayout verticalOption = ViewBindings.findChildViewById(rootView, id);
      if (verticalOption == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block. The cast of rootView to
      // ConstraintLayout happens only now, so a root of another type throws ClassCastException
      // after all 61 child lookups have already succeeded.
      return new MultiplePhotoBinding((ConstraintLayout) rootView, adViewContainer, adLayout,
          backgroundCategoryRecyclerList, backgroundRecyclerList, borderProgress,
          bottomMenuContainer, btnBack, btnBackground, btnBorder, btnClose, btnCloseSubMenu,
          btnGuide, btnLayout, btnSticker, btnText, btnapply, changeimageOption, collageListLayout,
          colorPicker, cornerBar, cropOption, filterBOption, filterLayout, fontTypeView, hScrollView,
          horizontalOption, imageOptionLayout, layoutRecyclerList, llBackground, llBorder, llSticker,
          llText, llTxtOption, loadingAd, loadingBar, loadingBar2, mainMenuScrollView, middleLy,
          optionLayout, progressBar, progressThumbs, puzzleView, rotateOption, selectedImage,
          spaceBar, spaceProgress, stickerCategoryRecyclerList, stickerView, stickersRecyclerList,
          templateLayout, textBackgroundError, textErrorMessage, textErrorThumbs, textStickerError,
          thumbRecyclerList, top, txtColorPicker, txtFont, txtHeader, txtStyle, verticalOption);
    }
    // Runs only after a break, with id holding the first ID that was not found. getResourceName
    // turns it into the full name in package:type/entry form, so the message ends with id/
    // followed by the missing entry, such as id/adlayout.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never get a partly filled binding, and the
    // exception text names exactly one ID, the first one that failed in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
