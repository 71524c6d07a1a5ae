/*
 * Gives typed access to the views of the activity_frame layout. Both inflate overloads turn the
 * layout resource into a view tree and pass its root to bind, which looks up each required child
 * by id, casts it to the declared widget type and passes the whole set to the private constructor.
 * The constructor stores every reference in a final field, so an instance holds no changeable
 * state and refers to the same views for its whole life. If a required child cannot be found, bind
 * stops at the first gap and throws a NullPointerException naming that id instead of returning a
 * partly filled object.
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
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvilia.frameandcollage.ColorPicker.LineColorPicker;
import com.ralvilia.frameandcollage.CustomView.CustomMiddleLayout;
import com.ralvilia.frameandcollage.CustomView.FrameContainerLayout;
import com.ralvilia.frameandcollage.PhotoSticker.StickerView;
import com.ralvilia.frameandcollage.R;
import com.ralvilia.frameandcollage.Utils.CustomImageView;

import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private;
 * once one exists, every public field refers to a view that was found under the root passed to
 * bind.
 */
public final class ActivityFrameBinding {
	/**
	 * Public final fields let callers reach views without lookups or casts; each one is assigned
	 * exactly once in the constructor and, because bind rejects null lookups, none of them is null
	 * in an instance that bind returns.
	 */
	public final FrameLayout albumListLayout;

	public final ProgressBar albumProgressBar;

	public final RecyclerView albumRecyclerList;

	public final RecyclerView backgroundCategoryRecyclerList;

	public final LinearLayout backgroundMenuLayout;

	public final RecyclerView backgroundRecyclerList;

	public final FrameLayout bottomLayout;

	public final ImageView btnApply;

	public final ImageView btnBack;

	public final LinearLayout btnBg;

	public final LinearLayout btnChangeImage;

	/**
	 * Typed as the app's CustomImageView, as is imgCloseMenu; the cast in bind requires the layout
	 * to use that class, or a subclass, for this id.
	 */
	public final CustomImageView btnCloseImageMenu;

	public final LinearLayout btnCropImage;

	public final LinearLayout btnFilter;

	public final LinearLayout btnFilterImage;

	public final LinearLayout btnFlipHorizontalImage;

	public final LinearLayout btnFlipVerticalImage;

	public final LinearLayout btnFrames;

	public final ImageView btnGuide;

	public final LinearLayout btnResetImage;

	public final LinearLayout btnRotateImage;

	/**
	 * Declared as AppCompatImageView rather than plain ImageView, so the child with this id must
	 * be that class or a subclass, or the cast in bind throws ClassCastException.
	 */
	public final AppCompatImageView btnSkip;

	public final LinearLayout btnSticker;

	public final LinearLayout btnSwapImage;

	public final LinearLayout btnText;

	public final TextView btnTextColor;

	public final TextView btnTextFont;

	/**
	 * Filled from the child whose id is color_picker, so the resource name differs from this field
	 * name; textColorPicker is a separate picker of the same type found under its own id.
	 */
	public final LineColorPicker colorPicker;

	public final LinearLayout filterMenuLayout;

	public final LinearLayout folderNameLayout;

	public final RecyclerView fontTypeRecyclerList;

	public final ImageView frameImage;

	public final FrameContainerLayout frameView;

	public final ConstraintLayout guideLayout;

	public final ConstraintLayout imageMenuLayout;

	public final HorizontalScrollView imageMenuScrollView;

	public final CustomImageView imgCloseMenu;

	public final ImageView imgFilterDone;

	public final ImageView imgFolderArrow;

	public final ImageView imgPhotoSelectionDone;

	/**
	 * ProgressBar references are stored as found; nothing in this class changes their visibility
	 * or progress, so their starting state comes from the layout.
	 */
	public final ProgressBar loadingBar;

	/**
	 * A separate ProgressBar looked up under its own id, independent of loadingBar.
	 */
	public final ProgressBar loadingBar2;

	public final LinearLayout mainMenuLayout;

	public final CustomMiddleLayout middleLayout;

	public final LinearLayout photoListLayout;

	public final ConstraintLayout photoPickerHeader;

	public final ConstraintLayout photoPickerLayout;

	public final ProgressBar photoProgressBar;

	/**
	 * Like the other RecyclerView fields, this holds only the view; no adapter or layout manager
	 * is set here, so callers must configure it before it can show items.
	 */
	public final RecyclerView photoRecyclerList;

	public final ProgressBar progressThumbs;

	public final ImageView selectedImage;

	public final RecyclerView stickerCategoryRecyclerList;

	public final LinearLayout stickerMenuLayout;

	/**
	 * StickerView is the app's own class; as with the other custom widgets, bind casts to it, so
	 * the layout must declare that class or a subclass for this id.
	 */
	public final StickerView stickerView;

	public final RecyclerView stickersRecyclerList;

	public final FrameLayout templateLayout;

	/**
	 * TextView fields are stored untouched; any text or visibility they show comes from the layout
	 * or from callers.
	 */
	public final TextView textBackgroundError;

	public final LineColorPicker textColorPicker;

	public final TextView textErrorThumbs;

	public final TextView textFolderName;

	public final LinearLayout textMenuLayout;

	public final LinearLayout textOptions;

	public final TextView textPhotoCount;

	public final TextView textStickerError;

	public final RecyclerView thumbRecyclerList;

	public final ConstraintLayout topBar;

	/**
	 * Last public field; its lookup is also the last one in bind, so a missing txtHeader is
	 * reported only when every earlier view was found.
	 */
	public final TextView txtHeader;

	/**
	 * Kept private and exposed through getRoot. It is the same view object that was passed to
	 * bind, cast to ConstraintLayout.
	 */
	private final ConstraintLayout rootView;

	/**
	 * Takes the root first and then one argument per field, in the same order as the declarations.
	 * Many parameters share a type, for example the many LinearLayout buttons, so swapping two
	 * arguments here or in the call inside bind would still compile but wire a field to the wrong
	 * view. When adding or removing a view, keep the field, the parameter list, the call and the
	 * assignment aligned.
	 */
	private ActivityFrameBinding(ConstraintLayout rootView, FrameLayout albumListLayout,
	    ProgressBar albumProgressBar, RecyclerView albumRecyclerList,
	    RecyclerView backgroundCategoryRecyclerList, LinearLayout backgroundMenuLayout,
	    RecyclerView backgroundRecyclerList, FrameLayout bottomLayout,
	    ImageView btnApply, ImageView btnBack, LinearLayout btnBg,
	    LinearLayout btnChangeImage, CustomImageView btnCloseImageMenu,
	    LinearLayout btnCropImage, LinearLayout btnFilter,
	    LinearLayout btnFilterImage, LinearLayout btnFlipHorizontalImage,
	    LinearLayout btnFlipVerticalImage, LinearLayout btnFrames,
	    ImageView btnGuide, LinearLayout btnResetImage,
	    LinearLayout btnRotateImage, AppCompatImageView btnSkip,
	    LinearLayout btnSticker, LinearLayout btnSwapImage,
	    LinearLayout btnText, TextView btnTextColor, TextView btnTextFont,
	    LineColorPicker colorPicker, LinearLayout filterMenuLayout,
	    LinearLayout folderNameLayout, RecyclerView fontTypeRecyclerList,
	    ImageView frameImage, FrameContainerLayout frameView,
	    ConstraintLayout guideLayout, ConstraintLayout imageMenuLayout,
	    HorizontalScrollView imageMenuScrollView, CustomImageView imgCloseMenu,
	    ImageView imgFilterDone, ImageView imgFolderArrow,
	    ImageView imgPhotoSelectionDone, ProgressBar loadingBar,
	    ProgressBar loadingBar2, LinearLayout mainMenuLayout,
	    CustomMiddleLayout middleLayout, LinearLayout photoListLayout,
	    ConstraintLayout photoPickerHeader, ConstraintLayout photoPickerLayout,
	    ProgressBar photoProgressBar, RecyclerView photoRecyclerList,
	    ProgressBar progressThumbs, ImageView selectedImage,
	    RecyclerView stickerCategoryRecyclerList, LinearLayout stickerMenuLayout,
	    StickerView stickerView, RecyclerView stickersRecyclerList,
	    FrameLayout templateLayout, TextView textBackgroundError,
	    LineColorPicker textColorPicker, TextView textErrorThumbs,
	    TextView textFolderName, LinearLayout textMenuLayout,
	    LinearLayout textOptions, TextView textPhotoCount,
	    TextView textStickerError, RecyclerView thumbRecyclerList,
	    ConstraintLayout topBar, TextView txtHeader) {
		// Plain assignments with no checks; null rejection happens earlier in bind, which is the
		// only caller.
		this.rootView = rootView;
		this.albumListLayout = albumListLayout;
		this.albumProgressBar = albumProgressBar;
		this.albumRecyclerList = albumRecyclerList;
		this.backgroundCategoryRecyclerList = backgroundCategoryRecyclerList;
		this.backgroundMenuLayout = backgroundMenuLayout;
		this.backgroundRecyclerList = backgroundRecyclerList;
		this.bottomLayout = bottomLayout;
		this.btnApply = btnApply;
		this.btnBack = btnBack;
		this.btnBg = btnBg;
		this.btnChangeImage = btnChangeImage;
		this.btnCloseImageMenu = btnCloseImageMenu;
		this.btnCropImage = btnCropImage;
		this.btnFilter = btnFilter;
		this.btnFilterImage = btnFilterImage;
		this.btnFlipHorizontalImage = btnFlipHorizontalImage;
		this.btnFlipVerticalImage = btnFlipVerticalImage;
		this.btnFrames = btnFrames;
		this.btnGuide = btnGuide;
		this.btnResetImage = btnResetImage;
		this.btnRotateImage = btnRotateImage;
		this.btnSkip = btnSkip;
		this.btnSticker = btnSticker;
		this.btnSwapImage = btnSwapImage;
		this.btnText = btnText;
		this.btnTextColor = btnTextColor;
		this.btnTextFont = btnTextFont;
		this.colorPicker = colorPicker;
		this.filterMenuLayout = filterMenuLayout;
		this.folderNameLayout = folderNameLayout;
		this.fontTypeRecyclerList = fontTypeRecyclerList;
		this.frameImage = frameImage;
		this.frameView = frameView;
		this.guideLayout = guideLayout;
		this.imageMenuLayout = imageMenuLayout;
		this.imageMenuScrollView = imageMenuScrollView;
		this.imgCloseMenu = imgCloseMenu;
		this.imgFilterDone = imgFilterDone;
		this.imgFolderArrow = imgFolderArrow;
		this.imgPhotoSelectionDone = imgPhotoSelectionDone;
		this.loadingBar = loadingBar;
		this.loadingBar2 = loadingBar2;
		this.mainMenuLayout = mainMenuLayout;
		this.middleLayout = middleLayout;
		this.photoListLayout = photoListLayout;
		this.photoPickerHeader = photoPickerHeader;
		this.photoPickerLayout = photoPickerLayout;
		this.photoProgressBar = photoProgressBar;
		this.photoRecyclerList = photoRecyclerList;
		this.progressThumbs = progressThumbs;
		this.selectedImage = selectedImage;
		this.stickerCategoryRecyclerList = stickerCategoryRecyclerList;
		this.stickerMenuLayout = stickerMenuLayout;
		this.stickerView = stickerView;
		this.stickersRecyclerList = stickersRecyclerList;
		this.templateLayout = templateLayout;
		this.textBackgroundError = textBackgroundError;
		this.textColorPicker = textColorPicker;
		this.textErrorThumbs = textErrorThumbs;
		this.textFolderName = textFolderName;
		this.textMenuLayout = textMenuLayout;
		this.textOptions = textOptions;
		this.textPhotoCount = textPhotoCount;
		this.textStickerError = textStickerError;
		this.thumbRecyclerList = thumbRecyclerList;
		this.topBar = topBar;
		this.txtHeader = txtHeader;
	}

	/**
	 * Accepts a root that was inflated from activity_frame, or any tree holding the same ids. Each
	 * lookup uses ViewBindings.findChildViewById with the current id and casts the result; a found
	 * view of the wrong class throws ClassCastException at once, while an absent view leaves the
	 * labelled block. The root itself is cast to ConstraintLayout only after every child is found,
	 * so a root of another class fails only after all lookups succeed.
	 */
	public static ActivityFrameBinding bind(View rootView) {
		// Declared outside the labelled block so its value survives the break; it holds the id of
		// the lookup attempted last, which is the one the error message reports.
		int id;
		// Every view is required; the first missing one leaves the block and its id is reported.
		missingId:
		{
			// Each step assigns id before the lookup, not after, so that when the null check
			// breaks out, id already names the view that failed.
			id = R.id.albumListLayout;
			FrameLayout albumListLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
			// A null here means no view with this id exists under the root; the break skips every
			// later lookup, so only the first gap in the sequence is reported even when several
			// views are absent.
			if (albumListLayout == null) {
				break missingId;
			}

			id = R.id.albumProgressBar;
			ProgressBar albumProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
			// Worked case: with albumListLayout found and albumProgressBar missing, execution
			// reaches this break with id still equal to the albumProgressBar id, and the code
			// after the block turns that value into its resource name for the exception.
			if (albumProgressBar == null) {
				break missingId;
			}

			id = R.id.albumRecyclerList;
			RecyclerView albumRecyclerList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
			if (albumRecyclerList == null) {
				break missingId;
			}

			id = R.id.backgroundCategoryRecyclerList;
			RecyclerView backgroundCategoryRecyclerList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
			if (backgroundCategoryRecyclerList == null) {
				break missingId;
			}

			id = R.id.backgroundMenuLayout;
			LinearLayout backgroundMenuLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (backgroundMenuLayout == null) {
				break missingId;
			}

			id = R.id.backgroundRecyclerList;
			RecyclerView backgroundRecyclerList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
			if (backgroundRecyclerList == null) {
				break missingId;
			}

			id = R.id.bottomLayout;
			FrameLayout bottomLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
			if (bottomLayout == null) {
				break missingId;
			}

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

			id = R.id.btnBg;
			LinearLayout btnBg = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (btnBg == null) {
				break missingId;
			}

			id = R.id.btnChangeImage;
			LinearLayout btnChangeImage = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (btnChangeImage == null) {
				break missingId;
			}

			id = R.id.btnCloseImageMenu;
			CustomImageView btnCloseImageMenu = (CustomImageView) ViewBindings.findChildViewById(rootView, id);
			if (btnCloseImageMenu == null) {
				break missingId;
			}

			id = R.id.btnCropImage;
			LinearLayout btnCropImage = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (btnCropImage == null) {
				break missingId;
			}

			id = R.id.btnFilter;
			LinearLayout btnFilter = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (btnFilter == null) {
				break missingId;
			}

			id = R.id.btnFilterImage;
			LinearLayout btnFilterImage = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (btnFilterImage == null) {
				break missingId;
			}

			id = R.id.btnFlipHorizontalImage;
			LinearLayout btnFlipHorizontalImage = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (btnFlipHorizontalImage == null) {
				break missingId;
			}

			id = R.id.btnFlipVerticalImage;
			LinearLayout btnFlipVerticalImage = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (btnFlipVerticalImage == null) {
				break missingId;
			}

			id = R.id.btnFrames;
			LinearLayout btnFrames = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (btnFrames == null) {
				break missingId;
			}

			id = R.id.btnGuide;
			ImageView btnGuide = (ImageView) ViewBindings.findChildViewById(rootView, id);
			if (btnGuide == null) {
				break missingId;
			}

			id = R.id.btnResetImage;
			LinearLayout btnResetImage = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (btnResetImage == null) {
				break missingId;
			}

			id = R.id.btnRotateImage;
			LinearLayout btnRotateImage = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (btnRotateImage == null) {
				break missingId;
			}

			id = R.id.btnSkip;
			AppCompatImageView btnSkip = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
			if (btnSkip == null) {
				break missingId;
			}

			id = R.id.btnSticker;
			LinearLayout btnSticker = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (btnSticker == null) {
				break missingId;
			}

			id = R.id.btnSwapImage;
			LinearLayout btnSwapImage = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (btnSwapImage == null) {
				break missingId;
			}

			id = R.id.btnText;
			LinearLayout btnText = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (btnText == null) {
				break missingId;
			}

			id = R.id.btnTextColor;
			TextView btnTextColor = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (btnTextColor == null) {
				break missingId;
			}

			id = R.id.btnTextFont;
			TextView btnTextFont = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (btnTextFont == null) {
				break missingId;
			}

			// The id here is color_picker while the local and field are named colorPicker; the
			// lookup key is the resource id, not the field name.
			id = R.id.color_picker;
			LineColorPicker colorPicker = (LineColorPicker) ViewBindings.findChildViewById(rootView, id);
			if (colorPicker == null) {
				break missingId;
			}

			id = R.id.filterMenuLayout;
			LinearLayout filterMenuLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (filterMenuLayout == null) {
				break missingId;
			}

			id = R.id.folderNameLayout;
			LinearLayout folderNameLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (folderNameLayout == null) {
				break missingId;
			}

			id = R.id.fontTypeRecyclerList;
			RecyclerView fontTypeRecyclerList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
			if (fontTypeRecyclerList == null) {
				break missingId;
			}

			id = R.id.frameImage;
			ImageView frameImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
			if (frameImage == null) {
				break missingId;
			}

			id = R.id.frameView;
			// FrameContainerLayout, like CustomMiddleLayout below, is an app class, so a layout
			// that declares a different class under this id fails at the cast rather than at the
			// null check.
			FrameContainerLayout frameView = (FrameContainerLayout) ViewBindings.findChildViewById(rootView, id);
			if (frameView == null) {
				break missingId;
			}

			id = R.id.guideLayout;
			ConstraintLayout guideLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
			if (guideLayout == null) {
				break missingId;
			}

			id = R.id.imageMenuLayout;
			ConstraintLayout imageMenuLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
			if (imageMenuLayout == null) {
				break missingId;
			}

			id = R.id.imageMenuScrollView;
			HorizontalScrollView imageMenuScrollView = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
			if (imageMenuScrollView == null) {
				break missingId;
			}

			id = R.id.imgCloseMenu;
			CustomImageView imgCloseMenu = (CustomImageView) ViewBindings.findChildViewById(rootView, id);
			if (imgCloseMenu == null) {
				break missingId;
			}

			id = R.id.imgFilterDone;
			ImageView imgFilterDone = (ImageView) ViewBindings.findChildViewById(rootView, id);
			if (imgFilterDone == null) {
				break missingId;
			}

			id = R.id.imgFolderArrow;
			ImageView imgFolderArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
			if (imgFolderArrow == null) {
				break missingId;
			}

			id = R.id.imgPhotoSelectionDone;
			ImageView imgPhotoSelectionDone = (ImageView) ViewBindings.findChildViewById(rootView, id);
			if (imgPhotoSelectionDone == null) {
				break missingId;
			}

			id = R.id.loadingBar;
			ProgressBar loadingBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
			if (loadingBar == null) {
				break missingId;
			}

			id = R.id.loadingBar2;
			ProgressBar loadingBar2 = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
			if (loadingBar2 == null) {
				break missingId;
			}

			id = R.id.mainMenuLayout;
			LinearLayout mainMenuLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (mainMenuLayout == null) {
				break missingId;
			}

			id = R.id.middleLayout;
			CustomMiddleLayout middleLayout = (CustomMiddleLayout) ViewBindings.findChildViewById(rootView, id);
			if (middleLayout == null) {
				break missingId;
			}

			id = R.id.photoListLayout;
			LinearLayout photoListLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (photoListLayout == null) {
				break missingId;
			}

			id = R.id.photoPickerHeader;
			ConstraintLayout photoPickerHeader = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
			if (photoPickerHeader == null) {
				break missingId;
			}

			id = R.id.photoPickerLayout;
			ConstraintLayout photoPickerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
			if (photoPickerLayout == null) {
				break missingId;
			}

			id = R.id.photoProgressBar;
			ProgressBar photoProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
			if (photoProgressBar == null) {
				break missingId;
			}

			id = R.id.photoRecyclerList;
			RecyclerView photoRecyclerList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
			if (photoRecyclerList == null) {
				break missingId;
			}

			id = R.id.progressThumbs;
			ProgressBar progressThumbs = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
			if (progressThumbs == null) {
				break missingId;
			}

			id = R.id.selectedImage;
			ImageView selectedImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
			if (selectedImage == null) {
				break missingId;
			}

			id = R.id.stickerCategoryRecyclerList;
			RecyclerView stickerCategoryRecyclerList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
			if (stickerCategoryRecyclerList == null) {
				break missingId;
			}

			id = R.id.stickerMenuLayout;
			LinearLayout stickerMenuLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (stickerMenuLayout == null) {
				break missingId;
			}

			id = R.id.stickerView;
			// The lookups run in the same order as the fields; moving one changes which id is
			// reported when several are missing, but not the result when all are present.
			StickerView stickerView = (StickerView) ViewBindings.findChildViewById(rootView, id);
			if (stickerView == null) {
				break missingId;
			}

			id = R.id.stickersRecyclerList;
			RecyclerView stickersRecyclerList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
			if (stickersRecyclerList == null) {
				break missingId;
			}

			id = R.id.templateLayout;
			FrameLayout templateLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
			if (templateLayout == null) {
				break missingId;
			}

			id = R.id.textBackgroundError;
			TextView textBackgroundError = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (textBackgroundError == null) {
				break missingId;
			}

			id = R.id.textColorPicker;
			LineColorPicker textColorPicker = (LineColorPicker) ViewBindings.findChildViewById(rootView, id);
			if (textColorPicker == null) {
				break missingId;
			}

			id = R.id.textErrorThumbs;
			TextView textErrorThumbs = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (textErrorThumbs == null) {
				break missingId;
			}

			id = R.id.textFolderName;
			TextView textFolderName = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (textFolderName == null) {
				break missingId;
			}

			id = R.id.textMenuLayout;
			LinearLayout textMenuLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (textMenuLayout == null) {
				break missingId;
			}

			id = R.id.textOptions;
			LinearLayout textOptions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (textOptions == null) {
				break missingId;
			}

			id = R.id.textPhotoCount;
			TextView textPhotoCount = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (textPhotoCount == null) {
				break missingId;
			}

			id = R.id.textStickerError;
			TextView textStickerError = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (textStickerError == null) {
				break missingId;
			}

			id = R.id.thumbRecyclerList;
			RecyclerView thumbRecyclerList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
			if (thumbRecyclerList == null) {
				break missingId;
			}

			id = R.id.topBar;
			ConstraintLayout topBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
			if (topBar == null) {
				break missingId;
			}

			// Final lookup; if it succeeds, control falls through to the return, which is the only
			// way out of the block without an exception.
			id = R.id.txtHeader;
			TextView txtHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (txtHeader == null) {
				break missingId;
			}

			return new ActivityFrameBinding((ConstraintLayout)rootView, albumListLayout,
			    albumProgressBar, albumRecyclerList, backgroundCategoryRecyclerList,
			    backgroundMenuLayout, backgroundRecyclerList, bottomLayout, btnApply, btnBack,
			    btnBg, btnChangeImage, btnCloseImageMenu, btnCropImage, btnFilter, btnFilterImage,
			    btnFlipHorizontalImage, btnFlipVerticalImage, btnFrames, btnGuide,
			    btnResetImage, btnRotateImage, btnSkip, btnSticker, btnSwapImage, btnText,
			    btnTextColor, btnTextFont, colorPicker, filterMenuLayout, folderNameLayout,
			    fontTypeRecyclerList, frameImage, frameView, guideLayout, imageMenuLayout,
			    imageMenuScrollView, imgCloseMenu, imgFilterDone, imgFolderArrow,
			    imgPhotoSelectionDone, loadingBar, loadingBar2, mainMenuLayout, middleLayout,
			    photoListLayout, photoPickerHeader, photoPickerLayout, photoProgressBar,
			    photoRecyclerList, progressThumbs, selectedImage, stickerCategoryRecyclerList,
			    stickerMenuLayout, stickerView, stickersRecyclerList, templateLayout,
			    textBackgroundError, textColorPicker, textErrorThumbs, textFolderName,
			    textMenuLayout, textOptions, textPhotoCount, textStickerError, thumbRecyclerList,
			    topBar, txtHeader);
		}
		// Reached only through a break, since the block ends in a return. getResourceName turns
		// the numeric id into its full resource name, of the form package:id/name, so the message
		// shows a readable name rather than a number.
		String missingId = rootView.getResources().getResourceName(id);
		// No binding object is created on this path; callers that catch the exception see a
		// message built from the id that failed.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	/**
	 * Form with no parent: the view is not attached anywhere, and because no parent is given the
	 * inflater cannot build layout params for the root from one, so the caller must attach
	 * getRoot() itself.
	 */
	public static ActivityFrameBinding inflate(LayoutInflater inflater) {
		// Passing false means the null parent is never touched by the addView branch in the
		// overload below.
		return inflate(inflater, null, false);
	}

	/**
	 * parent may be null only when attachToParent is false; with true and a null parent,
	 * parent.addView throws NullPointerException.
	 */
	public static ActivityFrameBinding inflate(LayoutInflater inflater,
	    ViewGroup parent, boolean attachToParent) {
		// Always passes false to the inflater, because with true LayoutInflater.inflate returns
		// the parent instead of the inflated view, and bind needs the layout's own root. A
		// non-null parent still lets the inflater build layout params for the root that match the
		// parent's type.
		View root = inflater.inflate(R.layout.activity_frame, parent, false);
		// The view is added before bind runs, so by the time bind checks the children, the root is
		// already a child of parent.
		if (attachToParent) {
			// Attaching by hand gives the same tree as inflating with attachToRoot true, while
			// root keeps pointing at the inflated view rather than the parent.
			parent.addView(root);
		}
		// Every inflate path ends here, so missing or mistyped views in the layout surface as the
		// same exceptions as a direct bind call.
		return bind(root);
	}

	/**
	 * Returns the ConstraintLayout given to bind; it is the same object on every call, so it can
	 * be passed to setContentView or compared by reference.
	 */
	public ConstraintLayout getRoot() {
		return rootView;
	}
}
