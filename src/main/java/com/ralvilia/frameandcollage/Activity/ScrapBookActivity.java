/*
 * Builds a scrapbook editor. After the canvas is first laid out, the photo paths held by
 * MainActivity are decoded on a worker thread, framed, and added to a StickerView. The user can
 * then add text stickers, emoji stickers, filters, crops and backgrounds, and the canvas is
 * rendered to a JPEG. Most views sit in static fields so static helpers such as hideAllBorders can
 * reach them. Panels are switched by visibility and slide animations, and back closes open panels
 * before asking to exit. Sticker and background lists merge unzipped local folders with a server
 * catalog fetched through Volley.
 */
package com.ralvilia.frameandcollage.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.ralvilia.frameandcollage.R;
import com.ralvilia.frameandcollage.ColorPicker.LineColorPicker;
import com.ralvilia.frameandcollage.PhotoSticker.StickerView;
import com.ralvilia.frameandcollage.Utils.WrapContentLinearLayoutManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import gun0912.tedimagepicker.builder.TedImagePicker;
import gun0912.tedimagepicker.builder.type.MediaType;

import app.adapter.BackgroundAdapter;
import app.adapter.BackgroundCategoryAdapter;
import app.adapter.CategoryStickerAdapter;
import app.adapter.FilterAdapter;
import app.adapter.FontAdapter;
import app.adapter.StickerAdapter;

import app.model.Category;
import app.model.DownloadableItem;
import app.model.FrameFilter;

import app.sticker.DrawableSticker;
import app.sticker.Sticker;

import app.binding.DialogConfirmBinding;
import app.binding.ProgressDialogBinding;

import app.photo.AlbumLoader;
import app.photo.ApiConstants;
import app.photo.AssetUnzipper;
import app.photo.DownloadThread;
import app.photo.ExifRotator;
import app.photo.GalleryLoader;
import app.photo.PhotoUtils;
import app.photo.UriPathUtils;

import app.textsticker.TextStickerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ScrapBookActivity lets the user arrange photos and stickers on a scrapbook
 * canvas, add styled text, pick filters, backgrounds and stickers, and finally
 * save the result as a single JPEG.
 */
public class ScrapBookActivity extends AppCompatActivity implements StickerAdapter.StickerSelectListener,
        CategoryStickerAdapter.CategoryStickerSelectListener,
        FilterAdapter.FilterSelectListener,
        BackgroundCategoryAdapter.BackgroundCategoryListener,
        BackgroundAdapter.BackgroundSelectListener,
        FontAdapter.FontSelectListener {

    // ---------------------------------------------------------------------
    // Static references / flags
    // ---------------------------------------------------------------------
    public static ScrapBookActivity instance;
    /**
     * Set to TRUE in initViews and back to FALSE in onDestroy. It is static, so it can be read
     * without holding a reference to the activity.
     */
    public static Boolean isActive = Boolean.FALSE;

    // ---------------------------------------------------------------------
    // Static view references shared between helper methods
    // ---------------------------------------------------------------------
    public static RelativeLayout middleLayout; // Main canvas containing photo views and text stickers
    /**
     * Background color strip. Its palette comes from PhotoUtils.getPaletteColors and white is
     * preselected in initViews. Image backgrounds and cropped backgrounds call
     * setSelectedColor(-1) on it.
     */
    public static LineColorPicker colorPicker;
    public static LinearLayout textOptionLayout;
    public static LinearLayout textButtonLayout;
    public static LinearLayout stickerButtonLayout;
    public static LinearLayout backgroundButtonLayout;
    public static LinearLayout editPhotosButtonLayout;
    public static LinearLayout stickerLayout; // Stickers panel
    public static LinearLayout optionLayout; // Main option bar (Text / Stickers / Background / Edit)
    public static TextView styleTextView;
    public static TextView fontTextView;
    public static LineColorPicker textColorPicker;
    public static LinearLayout textStyleLayout;
    public static RecyclerView fontRecyclerView;
    public static ConstraintLayout imageOptionLayout; // Options for the selected image
    public static StickerView stickerView;
    /**
     * The text sticker created most recently by addTextSticker. The style, font and color handlers
     * all act on this one view, so they dereference it and need at least one text sticker to
     * exist.
     */
    public static TextStickerView selectedTextView;
    /**
     * Every text sticker placed on the canvas, in creation order. It is created in initViews, and
     * hideAllBorders walks it, so canvas touches before initViews would find it null.
     */
    public static ArrayList<TextStickerView> textViews;
    public static LinearLayout backgroundLayout;

    // ---------------------------------------------------------------------
    // Field references
    // ---------------------------------------------------------------------
    ProgressBar thumbProgress; // Filter thumbnail loading indicator
    /**
     * Output of the last GPUImage run. It is cleared when the no-filter entry is chosen.
     */
    Bitmap filterBitmap;
    TextView thumbErrorText; // Filter thumbnail error text
    TextView headerText;
    ArrayList<FrameFilter> filterList;
    SeekBar shadowSeekBar;
    FilterAdapter filterAdapter;
    SeekBar transparencySeekBar;
    WrapContentLinearLayoutManager filterLayoutManager;
    ImageView applyButton;
    ImageView filterDoneButton;
    ImageView closeButton;
    /**
     * A new GPUImage is created on every applyFilter call, so no filter state carries over between
     * choices.
     */
    GPUImage filterProcessor;
    public ConstraintLayout topLayout;
    RecyclerView backgroundCategoryList; // Background category chips
    ImageView backButton;
    RecyclerView backgroundList; // Backgrounds within a category
    LinearLayout changeImageButton;
    ProgressBar backgroundLoadingBar;
    LinearLayout filterOptionButton; // Opens the filter panel for the selected image
    TextView backgroundErrorText;
    LinearLayout cropButton; // Crops the selected image

    // Repositories / data holders
    GalleryLoader stickerRepository;
    LinearLayout horizontalFlipButton;
    AlbumLoader backgroundRepository;
    LinearLayout verticalFlipButton;
    /**
     * Registered in initViews for the system photo picker. Its result feeds cropPickedImage, which
     * is used only for Gallery backgrounds.
     */
    ActivityResultLauncher imagePickerLauncher; // Photo picker launcher
    /**
     * Shared by the photo crop and the background crop. The forBg extra in the returned Intent
     * tells onCropResult which flow produced the result.
     */
    ActivityResultLauncher cropLauncher; // CropActivity launcher
    FontAdapter fontAdapter;

    // Dialogs and ads
    Dialog editDialog; // Confirmation dialog
    DialogConfirmBinding editDialogBinding;
    Dialog progressDialog; // Progress dialog
    ProgressDialogBinding progressDialogBinding;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    Animation slideUpAnimation;
    Animation slideDownAnimation;
    ProgressBar stickerLoadingBar;
    TextView stickerErrorText;

    // Sticker category and sticker lists
    RecyclerView stickerCategoryList;
    RecyclerView stickerList;
    ArrayList<Category> stickerCategories;
    ArrayList<DownloadableItem> stickerItems;
    ArrayList<Category> backgroundCategories;
    ArrayList<DownloadableItem> backgroundItems;
    StickerAdapter stickerCategoryAdapter;
    CategoryStickerAdapter stickerAdapter;
    BackgroundCategoryAdapter backgroundCategoryAdapter;
    BackgroundAdapter backgroundAdapter;
    WrapContentLinearLayoutManager stickerCategoryLayoutManager;
    WrapContentLinearLayoutManager stickerLayoutManager;
    WrapContentLinearLayoutManager backgroundCategoryLayoutManager;
    WrapContentLinearLayoutManager backgroundLayoutManager;

    // Local storage directories for stickers and backgrounds
    File stickerDir;
    File backgroundDir;
    /**
     * The selected sticker's drawable, captured when the filter panel opens. Each filter is
     * applied to this copy, not to the already filtered drawable, so filters replace one another
     * instead of stacking. The no-filter entry restores it.
     */
    Drawable originalDrawable;
    LinearLayout filterLayout;
    RecyclerView thumbList;

    // ---------------------------------------------------------------------
    // Fields (canvas / state)
    // ---------------------------------------------------------------------
    int canvasWidth = 0;
    int canvasHeight = 0;
    /**
     * Reset to 1 together with slotX, slotY, imageCount and photoStickers whenever the editor is
     * left by saving, editing or exiting.
     */
    int nextSlot = 1;
    /**
     * Alias of the activity itself. It is used wherever a Context is needed, including inside
     * anonymous listener classes.
     */
    Context context = this;
    ArrayList<String> fontNames = new ArrayList<>();
    /**
     * Rebuilt by showTextDialog on every open. The back handler checks whether it is showing to
     * decide between closing it and closing panels.
     */
    Dialog textDialog = null; // Dialog used to type text for a new text sticker
    /**
     * The back handler dismisses this first whenever it is showing.
     */
    Dialog secondaryDialog = null;
    ArrayList<Sticker> photoStickers = new ArrayList<>();
    int slotX = 0;
    int slotY = 0;
    /**
     * Set by loadImages to the number of selected photo paths.
     */
    int imageCount = 0; // Number of selected photos
    /**
     * Starts at 2.0 and is raised by loadImages as the photo count grows. Crop and image-change
     * replacements reuse it together with stickerScaleY, so a replaced photo gets the same scale
     * arguments.
     */
    float stickerScaleX = 2.0f; // Initial sticker scale X
    float stickerScaleY = 2.0f; // Initial sticker scale Y
    /**
     * When false, saveImage paints the canvas white before capturing it, so the JPEG has a solid
     * backdrop. A None background sets it back to false.
     */
    boolean hasCustomBackground = false; // Whether a background has been applied
    int textCount = 0; // Number of text stickers
    /**
     * -1 marks that no solid color is active. The int value of Color.WHITE (0xFFFFFFFF) is also
     * -1, so the checks below treat a white pick the same as no pick.
     */
    int selectedBackgroundColor = -1;
    /**
     * Cleared once a background category or a cropped image is applied. The shown code only ever
     * writes it.
     */
    boolean usesDefaultBackground = true;
    /**
     * True while a cropped gallery image is the canvas background. While it is true,
     * showBackgroundPanel neither reselects a color nor reloads a category, so reopening the panel
     * leaves the cropped image alone.
     */
    boolean hasCroppedBackground = false;

    /**
     * Turns the dialog's trimmed text into a black text sticker in the first bundled font. The
     * sticker is added to the canvas and to textViews, and the bottom area switches to the text
     * panel with the Style tab selected. Blank or whitespace-only input adds nothing but still
     * closes the dialog. fontNames.get(0) needs at least one font under assets/applyfont/font.
     */
    private void addTextSticker(EditText text, View view) {

        String textStr = text.getText().toString().trim();
        if (!textStr.isEmpty()) {
            // The keyboard is forced hidden here because showTextDialog set the dialog's input
            // mode to always visible.
            textDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            selectedTextView = new TextStickerView(context);
            selectedTextView.setText(textStr);
            selectedTextView.setColorText(Color.BLACK); // Black text Color
            // The same asset path is stored just below, so showFontOptions can highlight this font
            // later.
            selectedTextView.textView.setTypeface(Typeface.createFromAsset(getAssets(), fontNames.get(0))); // Set First Font
            selectedTextView.setSelectedFont(fontNames.get(0));
            textCount++;
            // The new view also becomes selectedTextView, so later color and font changes apply to
            // it until another text sticker is added.
            textViews.add(selectedTextView);
            middleLayout.addView(selectedTextView);
            optionLayout.setVisibility(View.GONE);
            imageOptionLayout.setVisibility(View.GONE);
            stickerLayout.setVisibility(View.GONE);
            textOptionLayout.setVisibility(View.VISIBLE);
            textStyleLayout.setVisibility(View.VISIBLE);
            textColorPicker.setVisibility(View.VISIBLE);
            // The color strip is reset to its first entry for the new sticker.
            textColorPicker.setSelectedColorPosition(0);
            styleTextView.setBackground(getResources().getDrawable(R.drawable.btn_bg_selected, null));
            fontTextView.setBackground(getResources().getDrawable(R.drawable.btn_bg, null));
            fontRecyclerView.setVisibility(View.GONE);
        }
        textDialog.dismiss();
        // Frames and icons on any photo sticker are hidden while the text panel is in front.
        if (stickerView.getStickerCount() > 0) {
            stickerView.setShowBorder(false);
            stickerView.setShowIcons(false);
        }
    }

    /**
     * Opens a full-screen dialog with a 0.95 dim and an EditText. The Done button starts hidden
     * and is handed to a DoneButtonWatcher attached to the field. A new Dialog is built on each
     * call and stored in textDialog, which addTextSticker, dismissTextDialog and the back handler
     * all read.
     */
    private void showTextDialog(View view) {
        // Clears the current photo sticker selection before the dialog covers the canvas.
        stickerView.deselectAll();
        textDialog = new Dialog(context);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.setContentView(R.layout.dialog_edittext);
        textDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textDialog.getWindow().getAttributes().windowAnimations = R.style.animation;
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textDialog.getWindow().setDimAmount(0.95f);
        ImageView cancelBtn = (ImageView) textDialog.findViewById(R.id.imageCancel);
        ImageView doneBtn = (ImageView) textDialog.findViewById(R.id.imageDone);
        EditText text = (EditText) textDialog.findViewById(R.id.editTextSticker);
        cancelBtn.setOnClickListener(button -> {
            dismissTextDialog(button);
        });
        doneBtn.setOnClickListener(button -> {
            addTextSticker(text, button);
        });
        // The watcher is attached before the field is cleared, so the setText(null) below also
        // passes through it.
        text.addTextChangedListener(new DoneButtonWatcher(this,doneBtn));
        doneBtn.setVisibility(View.GONE);
        text.setText(null);
        text.requestFocus();
        // The always-visible mode brings the keyboard up with the dialog. addTextSticker and
        // dismissTextDialog switch it back to hidden.
        textDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        textDialog.show();
    }

    /**
     * Selects the Style tab: the style sliders and color strip are shown and the font list is
     * hidden. A stored color of 0 is treated as never chosen, so the strip falls back to its first
     * entry. Otherwise the strip reselects the stored color.
     */
    private void showTextStyleOptions(View view) {
        styleTextView.setBackground(getResources().getDrawable(R.drawable.btn_bg_selected));
        fontTextView.setBackground(getResources().getDrawable(R.drawable.btn_bg));
        fontRecyclerView.setVisibility(View.GONE);
        textStyleLayout.setVisibility(View.VISIBLE);
        textColorPicker.setVisibility(View.VISIBLE);
        if (selectedTextView.getSelectedColor() == 0) {
            textColorPicker.setSelectedColorPosition(0);
        } else {
            textColorPicker.setSelectedColor(selectedTextView.getSelectedColor());
        }
    }

    /**
     * Selects the Font tab. An empty stored font clears the adapter's highlight. Otherwise the
     * adapter is given that font, the list scrolls to its index in fontNames, and every row is
     * rebound. If the font is not found (index -1), selectedFont still changes but no row is
     * redrawn.
     */
    private void showFontOptions(View view) {
        fontTextView.setBackground(getResources().getDrawable(R.drawable.btn_bg_selected));
        styleTextView.setBackground(getResources().getDrawable(R.drawable.btn_bg));
        textStyleLayout.setVisibility(View.GONE);
        fontRecyclerView.setVisibility(View.VISIBLE);
        if (selectedTextView.getSelectedFont().equals("")) {
            fontAdapter.selectedFont = "";
            fontAdapter.notifyDataSetChanged();
        } else {
            fontAdapter.selectedFont = selectedTextView.getSelectedFont();
            int fontIndex = fontNames.indexOf(fontAdapter.selectedFont);
            if (fontIndex != -1) {
                fontRecyclerView.scrollToPosition(fontIndex);
                fontAdapter.notifyItemChanged(fontIndex);
                // Rebinding the full range, not only fontIndex, also redraws the row that held the
                // previous highlight.
                fontAdapter.notifyItemRangeChanged(0, fontAdapter.getItemCount());
            }
        }
    }

    /**
     * Close button handler. It slides the image option bar away, brings back the main bar unless
     * the sticker panel is open, and hides photo sticker frames.
     */
    private void showMainOptions(View view) {
        if (imageOptionLayout.getVisibility() == View.VISIBLE) {
            imageOptionLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_down));
            imageOptionLayout.setVisibility(View.GONE);
        }
        // The main bar returns only while the sticker panel is gone, so the two bars are never
        // shown together.
        if (stickerLayout.getVisibility() == View.GONE) {
            optionLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_up));
            optionLayout.setVisibility(View.VISIBLE);
        }
        if (stickerView.getStickerCount() > 0) {
            stickerView.setShowIcons(false);
            stickerView.setShowBorder(false);
        }
    }

    /**
     * Shows the sticker panel at once when the unpacked sticker folder exists. Otherwise it
     * unpacks the bundled zip in the background and hands this activity to a StickerLoadCallback.
     * The background panel uses the same archive and target folder name.
     */
    private void openStickerPanel(View view) {
        stickerView.setShowBorder(false);
        stickerView.setShowIcons(false);
        if (stickerDir.exists()) {
            showStickerPanel();
        } else {
            // A one-off executor runs the single unzip task. shutdown lets the submitted task
            // finish and then lets the thread end.
            ExecutorService executor = Executors.newCachedThreadPool();
            executor.submit(new AssetUnzipper(context, "data.zip", "data341", new StickerLoadCallback(this)));
            executor.shutdown();
        }
    }

    private void openBackgroundPanel(View view) {
        stickerView.setShowBorder(false);
        stickerView.setShowIcons(false);
        // Same as for stickers: unpack first only when the backgrounds folder does not exist yet.
        if (backgroundDir.exists()) {
            showBackgroundPanel();
        } else {
            ExecutorService executor = Executors.newCachedThreadPool();
            executor.submit(new AssetUnzipper(context, "data.zip", "data341", new BackgroundLoadCallback(this)));
            executor.shutdown();
        }
    }

    /**
     * A touch-down on the canvas hides the controls of every text sticker. Returning true consumes
     * the whole gesture, so the canvas's own touch handling does not run.
     */
    private static boolean onCanvasTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideAllBorders();
        }
        return true;
    }

    /**
     * Sends the toolbar back button through the dispatcher, so it follows the same
     * close-panels-then-confirm logic as the system back key.
     */
    private void goBack(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    private static void flipStickerVertically(View view) {
        // The vertical button passes 2 and flipStickerHorizontally passes 1. Both act on whichever
        // sticker StickerView reports as current.
        stickerView.flip(stickerView.getCurrentSticker(), 2);
    }

    private static void flipStickerHorizontally(View view) {
        stickerView.flip(stickerView.getCurrentSticker(), 1);
    }

    // ---------------------------------------------------------------------
    // Filter helpers
    // ---------------------------------------------------------------------

    /**
     * Loads the preset filter list and highlights the current sticker's filter.
     */
    private void loadFilters() {
        // The spinner is shown and the list hidden while the preset list is rebuilt.
        thumbProgress.setVisibility(View.VISIBLE);
        thumbErrorText.setVisibility(View.GONE);
        thumbList.setVisibility(View.GONE);
        // Rebuilds the preset list on every open. Entries are matched by id and name below, so a
        // filter stored on a sticker still lines up with a newly built list.
        filterList = PhotoUtils.getFilterEntries();
        thumbProgress.setVisibility(View.GONE);
        if (!filterList.isEmpty()) {
            int selectedIndex;
            // A sticker with no filter yet gets the first entry, so the highlight always has a
            // target.
            FrameFilter currentFilter = stickerView.getCurrentSticker().getFilter();
            if (currentFilter == null) {
                currentFilter = filterList.get(0);
                stickerView.getCurrentSticker().setFilter(currentFilter);
            }
            if (currentFilter != null) {
                // Scans the whole list for the entry whose id and name match the current filter
                // and keeps the index of the last match. With no match, the first entry is
                // highlighted. For example, a sticker holding the entry at index 3 ends with
                // selectedIndex 3, so that row is highlighted and scrolled to.
                Iterator<FrameFilter> it = filterList.iterator();
                next:
                while (true) {
                    selectedIndex = 0;
                    while (it.hasNext()) {
                        FrameFilter frameFilter = it.next();
                        if (frameFilter.getId() == currentFilter.getId() && frameFilter.getName().equals(currentFilter.getName())) {
                            selectedIndex = filterList.indexOf(frameFilter);
                            if (selectedIndex == -1) {
                                continue next;
                            }
                        }
                    }
                    // The outer labeled loop ends at the break once the highlight has been set.
                    filterAdapter.selectedFilter = filterList.get(selectedIndex);
                    filterAdapter.notifyItemChanged(selectedIndex);
                    // Rebinding every row also clears the highlight on the previously selected
                    // thumbnail.
                    filterAdapter.notifyItemRangeChanged(0, filterAdapter.getItemCount());
                    break;
                }
            } else {
                selectedIndex = 0;
            }
            // StickerView stays in interactive mode while filtering. hideFilterPanel and the back
            // handler switch it off again.
            stickerView.setInteractive(true);
            thumbErrorText.setVisibility(View.GONE);
            thumbList.setVisibility(View.VISIBLE);
            filterDoneButton.setVisibility(View.VISIBLE);
            thumbList.scrollToPosition(selectedIndex);
            return;
        }
        // An empty preset list shows the error text instead of thumbnails.
        thumbList.setVisibility(View.GONE);
        thumbErrorText.setVisibility(View.VISIBLE);
    }

    /**
     * Needs a selected sticker, otherwise it only shows a toast. It stores that sticker's drawable
     * as originalDrawable before any filter is applied and swaps the image option bar for the
     * filter bar. It then posts loadFilters so the list is built after this click has been
     * handled.
     */
    private void openFilterPanel(View view) {
        if (stickerView.getCurrentSticker() != null) {
            originalDrawable = stickerView.getCurrentSticker().getDrawable();
            if (imageOptionLayout.getVisibility() == View.VISIBLE) {
                imageOptionLayout.startAnimation(slideDownAnimation);
                imageOptionLayout.setVisibility(View.GONE);
            }
            if (filterLayout.getVisibility() == View.GONE) {
                filterLayout.startAnimation(slideUpAnimation);
                filterLayout.setVisibility(View.VISIBLE);
            }
            // Posting defers the list setup until after this click and the start of the slide-up
            // animation.
            new Handler().post(() -> {
                loadFilters();
            });
        } else {
            Toast.makeText(context, "Please select any image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Done button on the filter bar. It leaves interactive mode and brings back the image option
     * bar. The filtered drawable has already replaced the sticker, so nothing is reverted here.
     */
    private void hideFilterPanel(View view) {
        stickerView.setInteractive(false);
        if (filterLayout.getVisibility() == View.VISIBLE) {
            filterLayout.startAnimation(slideDownAnimation);
            filterLayout.setVisibility(View.GONE);
        }
        if (imageOptionLayout.getVisibility() == View.GONE) {
            imageOptionLayout.startAnimation(slideUpAnimation);
            imageOptionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the chosen GPUImage filter over a bitmap of originalDrawable and swaps the current
     * sticker for the result. Because a new DrawableSticker replaces the old one, the image URI is
     * read before and copied back afterwards. The filter is recorded so loadFilters can highlight
     * it. It runs on the main thread from onFilterSelected's post and dismisses that call's
     * progress dialog at the end.
     */
    private void applyFilter(FrameFilter filter) {
        filterProcessor = new GPUImage(context);
        filterProcessor.setFilter(filter.getFilter());
        filterProcessor.setImage(PhotoUtils.drawableToBitmap(originalDrawable));
        filterBitmap = filterProcessor.getBitmapWithFilterApplied();
        Uri imageUri = stickerView.getCurrentSticker().getImageUri();
        BitmapDrawable drawable = new BitmapDrawable(getResources(), filterBitmap);
        // Passes 0 for both scale arguments, while crop and image change pass stickerScaleX and
        // stickerScaleY.
        stickerView.replaceSticker(new DrawableSticker(drawable), 0.0f, 0.0f);
        stickerView.getCurrentSticker().setImageUri(imageUri);
        stickerView.getCurrentSticker().setFilter(filter);
        // A full rebind refreshes which thumbnail is highlighted.
        filterAdapter.notifyDataSetChanged();
        dismissProgressDialog();
    }

    /**
     * Parses the server catalog: a JSON array of categories, each with a name and a dir array of
     * {file, url} objects. Only the category whose name equals the given one is used. Its files
     * are appended with a null bitmap and their url unless an item with the same category and file
     * name, ignoring case, is already listed. Example: with local [autumn/a.png] and server dir
     * [a.png, b.png], only b.png is added.
     */
    private void parseBackgrounds(String category, String json) {

        String categoryName;
        boolean isNotAdded;
        try {
            JSONArray catArray = new JSONArray(json);
            if (catArray.length() > 0) {
                for (int i = 0; i < catArray.length(); i++) {
                    JSONObject object = catArray.getJSONObject(i);
                    categoryName = object.getString("name");
                    // The category match is case-sensitive, while the duplicate check below
                    // ignores case.
                    if (categoryName.equals(category)) {
                        JSONArray imageArray = object.getJSONArray("dir");
                        if (imageArray.length() > 0) {
                            for (int k = 0; k < imageArray.length(); k++) {
                                JSONObject imgObj = imageArray.getJSONObject(k);
                                String fileName = imgObj.getString("file");
                                isNotAdded = true;
                                // Linear scan, so merging n server files into m listed items costs
                                // up to n×m comparisons.
                                for (int l = 0; l < backgroundItems.size(); l++) {
                                    if (backgroundItems.get(l).getCategory().equalsIgnoreCase(category) && backgroundItems.get(l).getFileName().equalsIgnoreCase(fileName)) {
                                        isNotAdded = false;
                                        break;
                                    }
                                }
                                if (isNotAdded) {
                                    DownloadableItem item = new DownloadableItem(categoryName, fileName, null, imgObj.getString("url"));
                                    backgroundItems.add(item);
                                }
                            }
                        }
                        backgroundAdapter.setItems(backgroundItems);
                        // Stops at the first matching category, so later entries with the same
                        // name are ignored.
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            // On malformed JSON the items gathered so far are kept and only a log line is written.
            e.printStackTrace();
            Log.d("ScrapBookActivity", "" + e.getLocalizedMessage());
        }
        // Runs after success and after a parse failure alike, so the spinner always stops and
        // either the list or the error text appears.
        refreshBackgroundList();
    }

    /**
     * Volley error handler for background downloads. Ends the loading state so the
     * local backgrounds still show when the server cannot be reached.
     */
    private void onBackgroundsError(VolleyError error) {
        // backgroundItems still holds the files read from disk by loadBackgroundItems, so those
        // are what the refresh shows.
        refreshBackgroundList();
    }

    /**
     * Same merge as parseBackgrounds, applied to stickerItems and the sticker adapter. Entries of
     * the matching category are added with a null bitmap and their url unless the same category
     * and file name, ignoring case, is already present.
     */
    private void parseStickers(String category, String json) {
        String categoryName;
        boolean isNotAdded;
        try {
            JSONArray catArray = new JSONArray(json);
            if (catArray.length() > 0) {
                for (int i = 0; i < catArray.length(); i++) {
                    JSONObject object = catArray.getJSONObject(i);
                    categoryName = object.getString("name");
                    if (categoryName.equals(category)) {
                        JSONArray imageArray = object.getJSONArray("dir");
                        if (imageArray.length() > 0) {
                            for (int k = 0; k < imageArray.length(); k++) {
                                JSONObject imgObj = imageArray.getJSONObject(k);
                                String fileName = imgObj.getString("file");
                                isNotAdded = true;
                                for (int l = 0; l < stickerItems.size(); l++) {
                                    // Duplicate check ignores case. For example, a local
                                    // Love/Heart.png blocks a server entry love/heart.png when the
                                    // requested category is Love.
                                    if (stickerItems.get(l).getCategory().equalsIgnoreCase(category) && stickerItems.get(l).getFileName().equalsIgnoreCase(fileName)) {
                                        isNotAdded = false;
                                        break;
                                    }
                                }
                                if (isNotAdded) {
                                    DownloadableItem item = new DownloadableItem(categoryName, imgObj.getString("file"), null, imgObj.getString("url"));
                                    stickerItems.add(item);
                                }
                            }
                        }
                        stickerAdapter.setItems(stickerItems);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("ScrapBookActivity", "" + e.getLocalizedMessage());
        }
        // Called after success or a JSON failure, so the sticker spinner never stays up.
        refreshStickerList();
    }

    /**
     * Volley error handler for sticker downloads. Ends the loading state so the
     * local stickers still show when the server cannot be reached.
     */
    private void onStickersError(VolleyError error) {
        // stickerItems still holds the local files for the category, so those remain visible when
        // the server call fails.
        refreshStickerList();
    }

    /**
     * Replaces stickerItems with the files already stored under stickerDir for this category.
     * Online, it then merges in the server list. Offline, it shows the local files at once with a
     * toast.
     */
    private void loadStickerItems(Category category) {
        stickerItems = stickerRepository.listImages(stickerDir, category.getName());
        if (PhotoUtils.isNetworkConnected(context)) {
            downloadStickers(category.getName());
        } else {
            refreshStickerList();
            Toast.makeText(context, "Please connect to the internet to download more stickers", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the adaptive banner size for the current screen width before loadAd, because an AdView
     * needs its size set before it loads.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getBannerSize();
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);
    }

    /**
     * Reads the font file names bundled under assets/applyfont/font and shows
     * them in the font picker strip.
     */
    private void setupFontList() {
        try {
            // A new list replaces the field before the assets are read, so a failure leaves
            // fontNames empty rather than holding old entries.
            fontNames = new ArrayList<>();
            String[] fonts = getAssets().list("applyfont/font");
            if (fonts.length > 0) {
                for (String fileName : fonts) {
                    // Stored as full asset paths, so a file f.ttf becomes applyfont/font/f.ttf.
                    // Typeface.createFromAsset can use these directly, and fontNames.get(0) in
                    // addTextSticker is the first listed file.
                    fontNames.add("applyfont/font/" + fileName);
                }
            }
            fontRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            fontAdapter = new FontAdapter(context, fontNames, this);
            fontRecyclerView.setAdapter(fontAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders middleLayout to a bitmap and writes it as a quality-100 JPEG named scrapbook_
     * followed by the current milliseconds. The media file is then handed to
     * PhotoUtils.scanMediaFile. Data is written only when the file returned by getAppMediaFile
     * already exists on disk. A null file, a missing file or an I/O error all return false.
     */
    private boolean saveImage() {
        String fileName = "scrapbook_" + System.currentTimeMillis() + ".jpg";
        File file = PhotoUtils.getAppMediaFile(context, fileName);
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            try {
                // With no chosen background, the canvas is painted white first so the capture has
                // a solid backdrop.
                if (!hasCustomBackground) {
                    middleLayout.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.white, getTheme()));
                }
                // Whatever is drawn inside middleLayout at this moment is what ends up in the
                // file.
                Bitmap bitmap = PhotoUtils.viewToBitmap(middleLayout);
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                PhotoUtils.scanMediaFile(context, file);
                // Only this path reports success, and saveAndFinish uses it to decide whether to
                // leave the screen.
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.d("ScrapBookActivity", "" + e.getLocalizedMessage());
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("ScrapBookActivity", "" + e.getLocalizedMessage());
            }
        }
        return false;
    }

    /**
     * Lists the unpacked background folders as categories. With none, only a toast appears.
     * Otherwise the main bar gives way to the background panel. Unless a cropped image is the
     * background, either the remembered color is reselected or the selected category's images are
     * loaded. Only the first branch also picks the first category when none is selected yet; after
     * that, both branches take the same steps.
     */
    void showBackgroundPanel() {
        // Everything starts hidden, and the branches below show only what applies.
        backgroundLayout.setVisibility(View.GONE);
        backgroundCategoryList.setVisibility(View.GONE);
        backgroundList.setVisibility(View.GONE);
        backgroundErrorText.setVisibility(View.GONE);
        backgroundLoadingBar.setVisibility(View.GONE);
        backgroundCategories = backgroundRepository.listFolders(backgroundDir);
        if (backgroundCategories.isEmpty()) {
            Toast.makeText(context, "No backgrounds available", Toast.LENGTH_SHORT).show();
        } else if (backgroundCategoryAdapter.selectedCategory == null) {
            backgroundCategoryAdapter.selectedCategory = backgroundCategories.get(0);
            backgroundCategoryAdapter.setItems(backgroundCategories);
            optionLayout.startAnimation(slideDownAnimation);
            optionLayout.setVisibility(View.GONE);
            backgroundLayout.startAnimation(slideUpAnimation);
            backgroundLayout.setVisibility(View.VISIBLE);
            backgroundCategoryList.setVisibility(View.VISIBLE);
            // Scrolling relies on indexOf finding the selected Category among the freshly listed
            // folders.
            backgroundCategoryList.scrollToPosition(backgroundCategories.indexOf(backgroundCategoryAdapter.selectedCategory));
            if (!hasCroppedBackground) {
                // A remembered solid color takes priority: image selection is cleared and the
                // strip shows that color.
                if (selectedBackgroundColor != -1) {
                    backgroundAdapter.clearSelection();
                    colorPicker.setSelectedColor(selectedBackgroundColor);
                } else if (!(backgroundCategoryAdapter.selectedCategory.getName()).equalsIgnoreCase("color") && !(backgroundCategoryAdapter.selectedCategory.getName()).equalsIgnoreCase("gallery")) {
                    loadBackgroundCategory(backgroundCategoryAdapter.selectedCategory);
                }
            }
        } else {
            backgroundCategoryAdapter.setItems(backgroundCategories);
            optionLayout.startAnimation(slideDownAnimation);
            optionLayout.setVisibility(View.GONE);
            backgroundLayout.startAnimation(slideUpAnimation);
            backgroundLayout.setVisibility(View.VISIBLE);
            backgroundCategoryList.setVisibility(View.VISIBLE);
            backgroundCategoryList.scrollToPosition(backgroundCategories.indexOf(backgroundCategoryAdapter.selectedCategory));
            if (!hasCroppedBackground) {
                if (selectedBackgroundColor != -1) {
                    backgroundAdapter.clearSelection();
                    colorPicker.setSelectedColor(selectedBackgroundColor);
                } else if (!(backgroundCategoryAdapter.selectedCategory.getName()).equalsIgnoreCase("color") && !(backgroundCategoryAdapter.selectedCategory.getName()).equalsIgnoreCase("gallery")) {
                    loadBackgroundCategory(backgroundCategoryAdapter.selectedCategory);
                }
            }
        }
    }

    /**
     * Shows the spinner, forgets any solid color or cropped image, then posts loadBackgroundItems.
     * The visibility changes are therefore handled before the folder is read on the main thread.
     */
    private void loadBackgroundCategory(Category category) {
        backgroundLoadingBar.setVisibility(View.VISIBLE);
        backgroundErrorText.setVisibility(View.GONE);
        backgroundList.setVisibility(View.GONE);
        // Once a category's image list is in use, the color and crop states no longer apply.
        // showBackgroundPanel reads these flags on the next open.
        selectedBackgroundColor = -1;
        hasCroppedBackground = false;
        usesDefaultBackground = false;
        new Handler().post(() -> {
            loadBackgroundItems(category);
        });
    }

    /**
     * Reloads the category's local files, then merges the server list when online. Offline, it
     * shows the local files with a toast.
     */
    private void loadBackgroundItems(Category category) {
        backgroundItems = backgroundRepository.listImages(backgroundDir, category.getName());
        if (PhotoUtils.isNetworkConnected(context)) {
            downloadBackgrounds(category.getName());
        } else {
            refreshBackgroundList();
            Toast.makeText(context, "Please connect to the internet to download more backgrounds", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the spinner and shows either the error text, for an empty list, or the list. The list
     * is scrolled to the static BackgroundAdapter.selectedItem. Example: a selected item at index
     * 4 scrolls to 4; an item from another category gives -1 from indexOf and scrolls to 0.
     */
    private void refreshBackgroundList() {
        View infoView;
        backgroundLoadingBar.setVisibility(View.GONE);
        if (backgroundItems.isEmpty()) {
            infoView = backgroundErrorText;
        } else {
            backgroundAdapter.setItems(backgroundItems);
            int selectedIndex = 0;
            // The assignment inside the condition runs only when a selected item exists. Otherwise
            // selectedIndex stays 0.
            if (BackgroundAdapter.selectedItem != null && (selectedIndex = backgroundItems.indexOf(BackgroundAdapter.selectedItem)) == -1) {
                selectedIndex = 0;
            }
            backgroundList.scrollToPosition(selectedIndex);
            infoView = backgroundList;
        }
        infoView.setVisibility(View.VISIBLE);
    }

    // ---------------------------------------------------------------------
    // Listener / lifecycle wiring
    // ---------------------------------------------------------------------

    /**
     * Wires view click listeners, records the canvas size once layout is ready
     * and starts loading the selected photos.
     */
    private void setupListeners() {
        // The canvas width and height are 0 until the first layout pass, so loading waits for it.
        // The listener removes itself so photos are loaded only once.
        middleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                middleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Read from MainActivity's static field. A null or empty list leaves the canvas
                // blank and never opens the progress dialog.
                ArrayList photoPaths = MainActivity.selectedPhotoPaths;
                if (photoPaths != null && !photoPaths.isEmpty()) {
                    // Recorded before loading begins, so the fields hold the laid-out canvas size.
                    canvasWidth = middleLayout.getWidth();
                    canvasHeight = middleLayout.getHeight();
                    loadImagesAsync();
                }
            }
        });
        // Forwards to the static onCanvasTouch, which hides text sticker controls on each
        // touch-down.
        middleLayout.setOnTouchListener((view, event) -> onCanvasTouch(view, event));
        backButton.setOnClickListener(view -> goBack(view));
        verticalFlipButton.setOnClickListener(view -> flipStickerVertically(view));
        horizontalFlipButton.setOnClickListener(view -> flipStickerHorizontally(view));
        filterOptionButton.setOnClickListener(view -> openFilterPanel(view));
        filterDoneButton.setOnClickListener(view -> hideFilterPanel(view));
        cropButton.setOnClickListener(view -> onCropClick(view));
        changeImageButton.setOnClickListener(view -> openImagePicker(view));
        editPhotosButtonLayout.setOnClickListener(view -> showEditConfirm(view));
        // The check-mark button starts the save flow.
        applyButton.setOnClickListener(view -> onSaveClick(view));
        textButtonLayout.setOnClickListener(view -> showTextDialog(view));
        styleTextView.setOnClickListener(view -> showTextStyleOptions(view));
        fontTextView.setOnClickListener(view -> showFontOptions(view));
        closeButton.setOnClickListener(view -> showMainOptions(view));
        stickerButtonLayout.setOnClickListener(view -> openStickerPanel(view));
        backgroundButtonLayout.setOnClickListener(view -> openBackgroundPanel(view));
    }

    /**
     * Binds every layout view, loads animations, assigns adapters, and creates the
     * edit/progress dialogs plus the background, font and color pickers.
     */
    private void initViews() {
        slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down);
        // textViews must exist before hideAllBorders runs, for example on the first canvas touch
        // or the first back press.
        textViews = new ArrayList<>();
        // init sticker category layout
        stickerLayout = (LinearLayout) findViewById(R.id.ll_sticker);
        stickerCategoryList = (RecyclerView) findViewById(R.id.stickerCategoryRecyclerList);
        stickerList = (RecyclerView) findViewById(R.id.stickersRecyclerList);
        stickerLoadingBar = (ProgressBar) findViewById(R.id.loadingBar);
        stickerErrorText = (TextView) findViewById(R.id.textStickerError);
        stickerCategories = new ArrayList<>();
        stickerItems = new ArrayList<>();
        stickerCategoryLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        stickerLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // The adapters are built over the initial empty lists. setItems replaces their contents
        // later as categories and files load.
        stickerCategoryAdapter = new StickerAdapter(context, stickerCategories, this);
        stickerAdapter = new CategoryStickerAdapter(context, stickerItems, this);
        stickerCategoryList.setAdapter(stickerCategoryAdapter);
        stickerList.setAdapter(stickerAdapter);
        stickerCategoryList.setLayoutManager(stickerCategoryLayoutManager);
        stickerList.setLayoutManager(stickerLayoutManager);

        // Unpacked sticker folders live under the app's private files directory. openStickerPanel
        // checks whether this folder exists to decide whether to unzip.
        stickerDir = new File(getFilesDir(), "sticker");
        stickerRepository = new GalleryLoader(context);
        // init background category layout
        backgroundLayout = (LinearLayout) findViewById(R.id.ll_background);
        backgroundCategoryList = (RecyclerView) findViewById(R.id.backgroundCategoryRecyclerList);
        backgroundList = (RecyclerView) findViewById(R.id.backgroundRecyclerList);
        backgroundLoadingBar = (ProgressBar) findViewById(R.id.loadingBar2);
        backgroundErrorText = (TextView) findViewById(R.id.textBackgroundError);
        backgroundCategories = new ArrayList<>();
        backgroundItems = new ArrayList<>();
        backgroundCategoryLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        backgroundLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        backgroundCategoryAdapter = new BackgroundCategoryAdapter(context, backgroundCategories, this);
        backgroundAdapter = new BackgroundAdapter(context, backgroundItems, this);
        backgroundCategoryList.setAdapter(backgroundCategoryAdapter);
        backgroundList.setAdapter(backgroundAdapter);
        backgroundCategoryList.setLayoutManager(backgroundCategoryLayoutManager);
        backgroundList.setLayoutManager(backgroundLayoutManager);
        // Folder that openBackgroundPanel checks before deciding whether to unzip. Category names
        // are its subfolders.
        backgroundDir = new File(getFilesDir(), "backgrounds");
        backgroundRepository = new AlbumLoader(context);
        // init text layout
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        textOptionLayout = (LinearLayout) findViewById(R.id.ll_text);
        textButtonLayout = (LinearLayout) findViewById(R.id.btn_text);
        stickerButtonLayout = (LinearLayout) findViewById(R.id.btn_sticker);
        backgroundButtonLayout = (LinearLayout) findViewById(R.id.btn_background);
        headerText = (TextView) findViewById(R.id.txt_header);
        editPhotosButtonLayout = (LinearLayout) findViewById(R.id.btn_edit_photos);
        optionLayout = (LinearLayout) findViewById(R.id.option_layout);
        textColorPicker = (LineColorPicker) findViewById(R.id.txt_color_picker);
        styleTextView = (TextView) findViewById(R.id.txt_style);
        fontTextView = (TextView) findViewById(R.id.txt_font);
        textStyleLayout = (LinearLayout) findViewById(R.id.ll_txt_style);
        shadowSeekBar = (SeekBar) findViewById(R.id.seek_shadow);
        transparencySeekBar = (SeekBar) findViewById(R.id.seek_trans);
        applyButton = (ImageView) findViewById(R.id.btnapply);
        // binding items with sticker view
        imageOptionLayout = (ConstraintLayout) findViewById(R.id.image_option_layout);
        closeButton = (ImageView) findViewById(R.id.btn_close);
        optionLayout = (LinearLayout) findViewById(R.id.option_layout);
        middleLayout = (RelativeLayout) findViewById(R.id.middle_ly);
        fontRecyclerView = (RecyclerView) findViewById(R.id.font_type_view);
        changeImageButton = (LinearLayout) findViewById(R.id.changeimage_option);
        filterOptionButton = (LinearLayout) findViewById(R.id.filter_b_option);
        cropButton = (LinearLayout) findViewById(R.id.crop_option);
        horizontalFlipButton = (LinearLayout) findViewById(R.id.horizontal_option);
        verticalFlipButton = (LinearLayout) findViewById(R.id.vertical_option);
        backButton = (ImageView) findViewById(R.id.btnBack);
        middleLayout = (RelativeLayout) findViewById(R.id.middle_ly);
        fontRecyclerView = (RecyclerView) findViewById(R.id.font_type_view);
        topLayout = (ConstraintLayout) findViewById(R.id.top);
        // init filter layout
        filterLayout = (LinearLayout) findViewById(R.id.filter_layout);
        thumbList = (RecyclerView) findViewById(R.id.thumbRecyclerList);
        thumbProgress = (ProgressBar) findViewById(R.id.progressThumbs);
        thumbErrorText = (TextView) findViewById(R.id.textErrorThumbs);
        filterDoneButton = (ImageView) findViewById(R.id.imgFilterDone);
        // The adapter gets this initial preset list. loadFilters fetches the list again on every
        // open.
        filterList = PhotoUtils.getFilterEntries();
        filterAdapter = new FilterAdapter(context, filterList, this);
        filterLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        thumbList.setLayoutManager(filterLayoutManager);
        thumbList.setAdapter(filterAdapter);

        // Init the confirmation and progress dialogs
        createEditDialog();
        createProgressDialog();
        // Marked active only after the dialogs exist, since other code may call showProgressDialog
        // through the static instance.
        isActive = Boolean.TRUE;
        colorPicker = (LineColorPicker) findViewById(R.id.color_picker);
        // Both strips parse the same hex strings from PhotoUtils. Color.parseColor throws
        // IllegalArgumentException on a malformed entry, which would stop initViews.
        int[] backgroundColors = new int[PhotoUtils.getPaletteColors().length];
        for (int i = 0; i < backgroundColors.length; i++) {
            backgroundColors[i] = Color.parseColor(PhotoUtils.getPaletteColors()[i]);
        }
        colorPicker.setColors(backgroundColors);
        // Select white by default
        colorPicker.setSelectedColor(Color.WHITE);
        // Each color pick replaces the canvas background with that solid color.
        colorPicker.setOnColorChangedListener(color -> onBackgroundColorChanged(color));
        int[] textColors = new int[PhotoUtils.getPaletteColors().length];
        for (int i = 0; i < textColors.length; i++) {
            textColors[i] = Color.parseColor(PhotoUtils.getPaletteColors()[i]);
        }
        textColorPicker.setColors(textColors);
        // The text color strip starts on the palette's first color, which addTextSticker also
        // reselects for every new sticker.
        textColorPicker.setSelectedColor(textColors[0]);
        textColorPicker.setOnColorChangedListener(color -> onTextColorChanged(color));
        // Needs fontRecyclerView, which was bound above.
        setupFontList();
        shadowSeekBar = (SeekBar) findViewById(R.id.seek_shadow);
        transparencySeekBar = (SeekBar) findViewById(R.id.seek_trans);
        // registerForActivityResult must be called before the activity is started. Calling it
        // here, inside onCreate, meets that rule.
        imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            cropPickedImage(uri);
        });
        // A single launcher serves both crop flows. onCropResult reads forBg from the returned
        // Intent to tell them apart.
        cropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            onCropResult(result);
        });
    }

    // ---------------------------------------------------------------------
    // Download helpers (sticker / background repositories from the server)
    // ---------------------------------------------------------------------

    /**
     * Requests the background catalog and merges the category's entries into the list.
     */
    private void downloadBackgrounds(String category) {
        backgroundLoadingBar.setVisibility(View.VISIBLE);
        // POSTs the single form field tag=getbgs to getbgs.php under ApiConstants.BASE_URL. Volley
        // delivers both callbacks on the main thread, so they can update views directly.
        StringRequest request = new StringRequest(Request.Method.POST, ApiConstants.BASE_URL + "getbgs.php", response -> parseBackgrounds(category, response), error -> onBackgroundsError(error)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("tag", "getbgs");
                return params;
            }
        };
        PhotoUtils.sendRequest(context, request);
    }

    /**
     * Converts the screen width from pixels to dp, because the adaptive banner API takes dp.
     * Example: 1080 px at density 2.75 gives 392.7, cast to 392 dp.
     */
    private AdSize getBannerSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (widthPixels / density));
    }

    private void downloadStickers(String category) {
        stickerLoadingBar.setVisibility(View.VISIBLE);
        // Same request shape as downloadBackgrounds, but with getstickers.php and tag=getstickers.
        StringRequest request = new StringRequest(Request.Method.POST, ApiConstants.BASE_URL + "getstickers.php", response -> parseStickers(category, response), error -> onStickersError(error)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("tag", "getstickers");
                return params;
            }
        };
        PhotoUtils.sendRequest(context, request);
    }

    /**
     * Hides zoom/edit/outline/close/rotate buttons on every text sticker and makes
     * their text non-focusable - called when the canvas background is tapped.
     */
    public static void hideAllBorders() {
        // Touches only static fields, so the static touch handler can call it. It needs textViews
        // to have been created by initViews.
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).zoomButton.setVisibility(View.GONE);
            textViews.get(i).editButton.setVisibility(View.GONE);
            textViews.get(i).outlineRing.setVisibility(View.GONE);
            textViews.get(i).closeButton.setVisibility(View.GONE);
            textViews.get(i).rotateButton.setVisibility(View.GONE);
            // Making the text non-focusable stops each text field from holding focus after
            // controls are hidden.
            textViews.get(i).textView.setFocusable(false);
        }
    }

    // ---------------------------------------------------------------------
    // Panel helpers (stickers / backgrounds)
    // ---------------------------------------------------------------------

    void showStickerPanel() {
        // Unlike the background panel, this one always resets to the first category and reloads
        // it, so the last chosen sticker category is not kept between opens. With no folders, it
        // shows a toast and leaves the panel hidden.
        stickerLayout.setVisibility(View.GONE);
        stickerCategoryList.setVisibility(View.GONE);
        stickerList.setVisibility(View.GONE);
        stickerErrorText.setVisibility(View.GONE);
        stickerLoadingBar.setVisibility(View.GONE);
        stickerCategories = stickerRepository.listFolders(stickerDir);
        if (stickerCategories.isEmpty()) {
            Toast.makeText(context, "No sticker available", Toast.LENGTH_SHORT).show();
            return;
        }
        stickerCategoryAdapter.selectedCategory = stickerCategories.get(0);
        stickerCategoryAdapter.setItems(stickerCategories);
        optionLayout.startAnimation(slideDownAnimation);
        optionLayout.setVisibility(View.GONE);
        stickerLayout.startAnimation(slideUpAnimation);
        stickerLayout.setVisibility(View.VISIBLE);
        stickerCategoryList.setVisibility(View.VISIBLE);
        stickerCategoryList.scrollToPosition(0);
        loadStickerCategory(stickerCategoryAdapter.selectedCategory);
    }

    /**
     * Shows the spinner and posts the disk read, so the visibility changes are handled before
     * loadStickerItems runs on the main thread.
     */
    private void loadStickerCategory(Category category) {
        stickerLoadingBar.setVisibility(View.VISIBLE);
        stickerErrorText.setVisibility(View.GONE);
        stickerList.setVisibility(View.GONE);
        new Handler().post(() -> loadStickerItems(category));
    }

    /**
     * Builds the reusable confirmation dialog once. It is 320 dp wide with wrap-content height,
     * has a transparent window and a 0.95 dim, and cannot be cancelled, so only its buttons close
     * it. Callers set the title, message and button listeners before each show.
     */
    private void createEditDialog() {
        editDialogBinding = DialogConfirmBinding.inflate(getLayoutInflater());
        editDialog = new Dialog(context);
        editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editDialog.setCancelable(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) PhotoUtils.dpToPixels(getResources(), 320.0f), LinearLayout.LayoutParams.WRAP_CONTENT);
        editDialog.setContentView(editDialogBinding.getRoot(), params);
        editDialog.getWindow().setLayout((int) PhotoUtils.dpToPixels(getResources(), 320.0f), LinearLayout.LayoutParams.WRAP_CONTENT);
        editDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        editDialog.getWindow().setDimAmount(0.95f);
    }

    /**
     * Builds the reusable progress dialog once: 300 dp square and not cancellable. Each caller
     * sets textMessage before showing it.
     */
    private void createProgressDialog() {
        progressDialogBinding = ProgressDialogBinding.inflate(getLayoutInflater());
        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) PhotoUtils.dpToPixels(getResources(), 300.0f), (int) PhotoUtils.dpToPixels(getResources(), 300.0f));
        progressDialog.setContentView(progressDialogBinding.getRoot(), params);
        progressDialog.getWindow().setLayout((int) PhotoUtils.dpToPixels(getResources(), 300.0f), (int) PhotoUtils.dpToPixels(getResources(), 300.0f));
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.getWindow().setWindowAnimations(R.style.animation);
        progressDialog.getWindow().setDimAmount(0.95f);
    }

    /**
     * Hides the spinner and shows either the error text or the list. Unlike refreshBackgroundList,
     * it always scrolls back to the first sticker.
     */
    private void refreshStickerList() {
        View infoView;
        stickerLoadingBar.setVisibility(View.GONE);
        if (stickerItems.isEmpty()) {
            infoView = stickerErrorText;
        } else {
            stickerAdapter.setItems(stickerItems);
            stickerList.scrollToPosition(0);
            infoView = stickerList;
        }
        infoView.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the picked color as the solid canvas background and remembers it.
     */
    private void onBackgroundColorChanged(int selectedColor) {
        // Marks a custom background, so saveImage does not paint white over the chosen color.
        hasCustomBackground = true;
        selectedBackgroundColor = selectedColor;
        middleLayout.setBackgroundColor(selectedColor);
    }

    /**
     * Colors selectedTextView, the most recently added text sticker. The stored value is what
     * showTextStyleOptions reselects later.
     */
    private static void onTextColorChanged(int selectedColor) {
        selectedTextView.setColorText(selectedColor);
        selectedTextView.setSelectedColor(selectedColor);
    }

    // ---------------------------------------------------------------------
    // Photo loading
    // ---------------------------------------------------------------------

    private void addPhotoSticker(LayerDrawable drawable, String path) {
        // Called on the UI thread once per decoded photo. A new StickerLayoutPlacer is given this
        // activity and the photo's path for that sticker.
        stickerView.setLoadingImages(true);
        stickerView.addImageSticker(new DrawableSticker(drawable), stickerScaleX, stickerScaleY, new StickerLayoutPlacer(this, path));
    }

    /**
     * Posted after every addPhotoSticker post from the same thread, so the main queue's order runs
     * it after the last sticker has been added. It closes the loading dialog and clears any
     * sticker selection.
     */
    private void onImagesLoaded() {
        dismissProgressDialog();
        if (stickerView.getStickerCount() > 0) {
            stickerView.deselectAll();
        }
    }

    /**
     * Decodes every selected photo, adds a black border to it and places it on
     * the canvas; the initial sticker scale grows with the number of photos.
     */
    private void loadImages() {
        int size = MainActivity.selectedPhotoPaths.size();
        imageCount = size;
        // Scale by photo count: 1–3 keep 2.0; 4–6 use 2.5; 7–9 use 3.5; 10–12 use 4.0; 13–15 use
        // 4.5. Counts of 16 or more keep the value the fields already hold. Example: 8 photos give
        // 3.5 on both axes.
        if (size >= 4 && size <= 6) {
            stickerScaleY = 2.5f;
            stickerScaleX = 2.5f;
        } else if (size >= 7 && size <= 9) {
            stickerScaleY = 3.5f;
            stickerScaleX = 3.5f;
        } else if (size >= 10 && size <= 12) {
            stickerScaleY = 4.0f;
            stickerScaleX = 4.0f;
        } else if (size >= 13 && size <= 15) {
            stickerScaleY = 4.5f;
            stickerScaleX = 4.5f;
        }
        for (String path : (ArrayList<String>) MainActivity.selectedPhotoPaths) {
            File file = new File(path);
            if (file.exists()) {
                // Decoded at full size, then made upright by ExifRotator from the file's EXIF
                // data. Files that do not exist, and null results, are skipped silently.
                Bitmap bitmap = ExifRotator.rotateByExif(file, BitmapFactory.decodeFile(file.getAbsolutePath()));
                if (bitmap != null) {
                    // When either side is 1500 px or more, the image is resized to 1000 px wide
                    // with the aspect ratio kept. Example: 4000×3000 becomes 1000×750, and a tall
                    // 1200×1600 becomes 1000×1333.
                    if (bitmap.getHeight() >= 1500 || bitmap.getWidth() >= 1500) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, 1000, (int) (bitmap.getHeight() * (1000.0 / bitmap.getWidth())), true);
                    }
                    Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                    // A transparent shape with a 15 px black stroke is layered over the photo to
                    // draw its frame.
                    GradientDrawable border = new GradientDrawable();
                    border.setColor(Color.TRANSPARENT);
                    border.setStroke(15, Color.BLACK);
                    Drawable[] layers = {drawable, border};
                    LayerDrawable layerDrawable = new LayerDrawable(layers);
                    // Left and top are offset by the 15 px stroke width, while right and bottom
                    // stay at the photo's intrinsic size.
                    layerDrawable.setBounds(15, 15, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    // Views may only change on the UI thread, so each add is posted from this
                    // worker thread.
                    runOnUiThread(() -> addPhotoSticker(layerDrawable, path));
                }
            }
        }
        // Posted even when no photo decoded, so the progress dialog always closes.
        runOnUiThread(() -> onImagesLoaded());
    }

    /**
     * Shows the progress dialog, then runs loadImages as a single background task. onImagesLoaded
     * dismisses the dialog at the end. It is started from the canvas's first layout pass.
     */
    public void loadImagesAsync() {
        progressDialogBinding.textMessage.setText("Loading images...");
        showProgressDialog();
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.execute(() -> loadImages());
        executor.shutdown();
    }

    // ---------------------------------------------------------------------
    // Ads
    // ---------------------------------------------------------------------

    void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.full_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }
        });
    }

    /**
     * Shows the ad only if one has loaded. The field is cleared once the ad is displayed, so the
     * same ad object is not shown twice. saveAndFinish calls this just before finish().
     */
    void showInterstitialAndFinish() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    interstitialAd = null;
                }
            });
        }
    }

    // ---------------------------------------------------------------------
    // Activity lifecycle
    // ---------------------------------------------------------------------
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the sticker category and background selections, so a new editor instance does not
        // start with them highlighted.
        isActive = Boolean.FALSE;
        stickerCategoryAdapter.selectedCategory = null;
        backgroundAdapter.clearSelection();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // ---------------------------------------------------------------------
    // Save flow
    // ---------------------------------------------------------------------
    public void showProgressDialog() {
        // The guard lets the loading, filter and save flows call this freely without stacking show
        // calls.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // The guard makes repeated dismiss calls harmless, for example after a failed save.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs on the main thread from onSaveClick's post. On success it opens PreviewPagerActivity,
     * resets the slot counters, sets MainActivity.resumeToPicker to false, shows a loaded
     * interstitial and finishes. On failure the apply button hidden by onSaveClick comes back with
     * a toast.
     */
    private void saveAndFinish() {
        progressDialogBinding.textMessage.setText("Saving image...");
        showProgressDialog();
        // Frames, icons and text controls are hidden before capture, because saveImage draws the
        // canvas exactly as it appears.
        stickerView.setShowBorder(false);
        stickerView.setShowIcons(false);
        hideAllBorders();
        if (saveImage()) {
            startActivity(new Intent(context, PreviewPagerActivity.class));
            photoStickers.clear();
            nextSlot = 1;
            slotX = 0;
            slotY = 0;
            imageCount = 0;
            // Set to false here, whereas the edit-images and exit-without-saving paths set it to
            // true together with pendingPickerClass.
            MainActivity.resumeToPicker = false;
            showInterstitialAndFinish();
            finish();
        } else {
            applyButton.setVisibility(View.VISIBLE);
            Toast.makeText(context, "Failed to save image", Toast.LENGTH_SHORT).show();
        }
        dismissProgressDialog();
    }

    private void onSaveClick(View view) {
        // Only stickerView's count is checked. Text stickers are separate views added to
        // middleLayout and are not part of that count.
        if (stickerView.getStickerCount() == 0) {
            Toast.makeText(context, "Can not save blank image", Toast.LENGTH_SHORT).show();
            return;
        }
        // The button is hidden before the save is posted, so a second tap cannot queue another
        // save.
        applyButton.setVisibility(View.INVISIBLE);
        new Handler().post(() -> saveAndFinish());
    }

    // ---------------------------------------------------------------------
    // Edit images confirmation
    // ---------------------------------------------------------------------

    private void cancelEditImages(View view) {
        editDialog.dismiss();
    }

    /**
     * Resets the slot state, then sets MainActivity.resumeToPicker to true with this class as
     * pendingPickerClass before finishing. The back handler's confirmEditAndExit repeats exactly
     * these steps.
     */
    private void confirmEditImages(View view) {
        editDialog.dismiss();
        photoStickers.clear();
        nextSlot = 1;
        slotX = 0;
        slotY = 0;
        imageCount = 0;
        MainActivity.resumeToPicker = true;
        MainActivity.pendingPickerClass = ScrapBookActivity.class;
        finish();
    }

    /**
     * Reuses the shared confirmation dialog. The listeners are replaced on each call because the
     * back handler installs different ones on the same buttons.
     */
    private void showEditConfirm(View view) {
        editDialogBinding.textTitle.setVisibility(View.VISIBLE);
        editDialogBinding.textTitle.setText("Edit Image(s)");
        editDialogBinding.textMessage.setText("Do you really want to edit image(s)?");
        editDialogBinding.btnNo.setOnClickListener(button -> cancelEditImages(button));
        editDialogBinding.btnYes.setOnClickListener(button -> confirmEditImages(button));
        editDialog.show();
    }

    private void dismissTextDialog(View view) {
        // Undoes the always-visible keyboard mode set by showTextDialog before closing.
        textDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        textDialog.dismiss();
    }

    // ---------------------------------------------------------------------
    // Cropping and image replacement
    // ---------------------------------------------------------------------

    /**
     * Resolves the picked image's path and launches CropActivity so the user can
     * crop it as a background image.
     */
    private void cropPickedImage(Uri uri) {
        // PickVisualMedia returns null when the picker is closed without a choice. That case gets
        // the same corrupted-image toast.
        if (uri == null) {
            Toast.makeText(context, "Image is corrupted", Toast.LENGTH_SHORT).show();
            return;
        }
        String cachedPath = UriPathUtils.getPathFromUri(context, uri);
        // A URI whose path cannot be resolved does nothing and shows no message.
        if (cachedPath != null && !cachedPath.isEmpty()) {
            Intent intent = new Intent(context, CropActivity.class);
            intent.putExtra("originalFilePath", cachedPath);
            intent.putExtra("forBg", true);
            cropLauncher.launch(intent);
        }
    }

    /**
     * Applies the cropped image either as the canvas background or as the
     * replacement of the selected photo.
     */
    private void onCropResult(ActivityResult result) {
        if (result != null && result.getResultCode() == RESULT_OK && result.getData() != null) {
            // CropActivity returns the cropped file's path in the cropFile extra, alongside the
            // forBg flag read below.
            String cropFilePath = result.getData().getStringExtra("cropFile");
            Log.d("ScrapBookActivity", "" + cropFilePath);
            if (cropFilePath != null && !cropFilePath.isEmpty()) {
                File file = new File(cropFilePath);
                if (file.exists() && file.length() > 0L) {
                    Bitmap bitmap = BitmapFactory.decodeFile(cropFilePath);
                    if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                        // Large crops, with height of 1000 or more or width of 2000 or more, are
                        // reduced to 300 px wide with the aspect ratio kept. Example: 2400×1200
                        // becomes 300×150, while 800×600 is used as is.
                        Bitmap scaledBitmap = bitmap.getHeight() >= 1000 || bitmap.getWidth() >= 2000
                                ? Bitmap.createScaledBitmap(bitmap, 300, (int) (bitmap.getHeight() * (300.0 / bitmap.getWidth())), true)
                                : bitmap;
                        BitmapDrawable drawable = new BitmapDrawable(getResources(), scaledBitmap);
                        // Photo crop: the current sticker is replaced and keeps its image URI.
                        // This flow started from onCropClick, which needed a current sticker.
                        if (!result.getData().getBooleanExtra("forBg", false)) {
                            Uri imageUri = stickerView.getCurrentSticker().getImageUri();
                            stickerView.replaceSticker(new DrawableSticker(drawable), stickerScaleX, stickerScaleY);
                            stickerView.getCurrentSticker().setImageUri(imageUri);
                        } else {
                            // Background crop: the color and image selections are cleared, and the
                            // cropped state that showBackgroundPanel reads is set.
                            usesDefaultBackground = false;
                            hasCroppedBackground = true;
                            selectedBackgroundColor = -1;
                            backgroundAdapter.clearSelection();
                            colorPicker.setSelectedColor(-1);
                            hasCustomBackground = true;
                            middleLayout.setBackground(drawable);
                        }
                    } else {
                        Toast.makeText(context, "Unable to crop the image.", Toast.LENGTH_SHORT).show();
                    }
                    // The temporary crop file is deleted once it has been read, whether or not
                    // decoding succeeded.
                    file.delete();
                    return;
                }
            }
        }
        // Reached on cancel, on a missing path, or on a missing or empty file.
        Toast.makeText(context, "Unable to crop the image.", Toast.LENGTH_SHORT).show();
    }

    private void onCropClick(View view) {
        // Uses the current sticker's drawable, which for a freshly loaded photo includes the black
        // frame layer and any applied filter.
        Bitmap bitmap = PhotoUtils.drawableToBitmap(stickerView.getCurrentSticker().getDrawable());
        // The bitmap is written to a file via PhotoUtils.saveBitmapToFile because CropActivity
        // takes a file path, not a bitmap.
        File file = PhotoUtils.saveBitmapToFile(context, bitmap);
        Intent intent = new Intent(context, CropActivity.class);
        intent.putExtra("originalFilePath", file.getAbsolutePath());
        intent.putExtra("forBg", false);
        cropLauncher.launch(intent);
    }

    /**
     * Swaps the selected photo for a newly picked one and keeps MainActivity's shared selections
     * in step. The old URI leaves selectedPhotoUris, and the new path takes the old path's index
     * in selectedPhotoPaths. The new bitmap is scaled so its shorter side is 1000 px, enlarging
     * small images. Example: 3000×2000 becomes 1500×1000, and 2000×3000 becomes 1000×1500.
     */
    private void onImageChanged(Uri uri) {
        if (uri != null) {
            // This decode only checks that the file is readable. The file is decoded again below
            // after EXIF rotation.
            if (BitmapFactory.decodeFile(UriPathUtils.getPathFromUri(context, uri)) == null) {
                Toast.makeText(context, "Image is corrupted", Toast.LENGTH_SHORT).show();
                return;
            }
            Uri oldUri = stickerView.getCurrentSticker().getImageUri();
            MainActivity.selectedPhotoUris.remove(oldUri);
            MainActivity.selectedPhotoUris.add(uri);
            String oldPath = UriPathUtils.getPathFromUri(context, oldUri);
            // The index is read before the old path is removed, so the new path lands in the same
            // position.
            int index = MainActivity.selectedPhotoPaths.indexOf(oldPath);
            MainActivity.selectedPhotoPaths.remove(oldPath);
            String newPath = UriPathUtils.getPathFromUri(context, uri);
            MainActivity.selectedPhotoPaths.add(index, newPath);
            File file = new File(newPath);
            Bitmap bitmap = ExifRotator.rotateByExif(file, BitmapFactory.decodeFile(file.getAbsolutePath()));
            if (bitmap != null) {
                Bitmap scaledBitmap = bitmap.getWidth() > bitmap.getHeight()
                        ? Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * (1000.0 / bitmap.getHeight())), 1000, true)
                        : Bitmap.createScaledBitmap(bitmap, 1000, (int) (bitmap.getHeight() * (1000.0 / bitmap.getWidth())), true);
                BitmapDrawable drawable = new BitmapDrawable(getResources(), scaledBitmap);
                stickerView.replaceSticker(new DrawableSticker(drawable), stickerScaleX, stickerScaleY);
                stickerView.getCurrentSticker().setImageUri(uri);
            }
        }
    }

    private void openImagePicker(View view) {
        ArrayList<Uri> selected = new ArrayList<>();
        // The current photo's URI is passed as preselected, so the picker opens with it marked.
        selected.add(stickerView.getCurrentSticker().getImageUri());
        // Single-image picker with album drop-down and no camera tile. The chosen URI goes to
        // onImageChanged.
        TedImagePicker.with(context)
                .mediaType(MediaType.IMAGE)
                .dropDownAlbum()
                .showCameraTile(false)
                .title(context.getString(R.string.change_image))
                .buttonBackground(R.color.colorPrimary)
                .savedDirectoryName(context.getString(R.string.dir_name))
                .buttonText(context.getString(R.string.text_button_done))
                .selectedUri(selected)
                .startAnimation(R.anim.slide_up, R.anim.slide_down)
                .start(uri -> onImageChanged(uri));
    }

    // ---------------------------------------------------------------------
    // Sticker / background / filter / font selection callbacks
    // ---------------------------------------------------------------------

    /**
     * Downloads the tapped sticker and refreshes its tile once it is stored.
     */
    @Override
    public void onStickerItemSelected(DownloadableItem item, int position) {
        String category = item.getCategory();
        String url = item.getUrl();
        // The saved file name is derived from the URL, so it can differ from item.getFileName().
        // The rebuilt item keeps item.getFileName().
        String filename = URLUtil.guessFileName(url, null, null);
        JSONArray downloads = new JSONArray();
        JSONObject downloadEntry = new JSONObject();
        try {
            downloadEntry.put("path", context.getFilesDir() + "/sticker/" + category + "/" + filename);
            downloadEntry.put("url", url);
            downloads.put(downloadEntry);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // DownloadThread takes a JSON array of {path, url} jobs. Here the array holds one job.
        DownloadThread download = new DownloadThread(downloads);
        download.setListener(new DownloadThread.DownloadListener() {
            @Override
            public void onFinish() {
                // Clears the whole static downloading set, not just this item. This runs on the
                // download thread.
                CategoryStickerAdapter.downloadingItems.clear();
                // View and list updates are moved to the UI thread.
                runOnUiThread(() -> updateStickerItem(category, filename, item, position));
            }

            @Override
            public void onError(String msg) {
                // The tile leaves its downloading state, so it can be tapped again.
                CategoryStickerAdapter.downloadingItems.clear();
                runOnUiThread(() -> stickerAdapter.notifyDataSetChanged());
            }

            private void updateStickerItem(String category, String filename, DownloadableItem item, int position) {
                try {
                    // Decodes the saved file and puts an item with that bitmap and an empty url at
                    // the tapped row's position, then rebinds the list.
                    Bitmap bitmap = BitmapFactory.decodeFile(ScrapBookActivity.this.context.getFilesDir() + "/sticker/" + category + "/" + filename);
                    DownloadableItem downloadedItem = new DownloadableItem(category, item.getFileName(), bitmap, "");
                    ScrapBookActivity.this.stickerItems.set(position, downloadedItem);
                    ScrapBookActivity.this.stickerAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // The tile is redrawn without its downloading mark, so it can be tapped again.
                    ScrapBookActivity.this.stickerAdapter.notifyDataSetChanged();
                }
            }
        });
        download.start();
    }

    /**
     * Downloads the tapped background and refreshes its tile once it is stored.
     */
    @Override
    public void onBackgroundItemSelected(DownloadableItem item, int position) {
        String category = item.getCategory();
        String url = item.getUrl();
        String filename = URLUtil.guessFileName(url, null, null);
        JSONArray downloads = new JSONArray();
        JSONObject downloadEntry = new JSONObject();
        try {
            downloadEntry.put("path", context.getFilesDir() + "/backgrounds/" + category + "/" + filename);
            downloadEntry.put("url", url);
            downloads.put(downloadEntry);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DownloadThread download = new DownloadThread(downloads);
        download.setListener(new DownloadThread.DownloadListener() {
            @Override
            public void onFinish() {
                // Clears the static downloading set on the download thread before handing the
                // refresh to the UI thread.
                BackgroundAdapter.downloadingItems.clear();
                runOnUiThread(() -> updateBackgroundItem(category, filename, item, position));
            }

            @Override
            public void onError(String msg) {
                // The tile leaves its downloading state, so it can be tapped again.
                BackgroundAdapter.downloadingItems.clear();
                runOnUiThread(() -> backgroundAdapter.notifyDataSetChanged());
            }

            private void updateBackgroundItem(String category, String filename, DownloadableItem item, int position) {
                try {
                    // Replaces the tapped row with a decoded, downloaded item and an empty url,
                    // then redraws the list.
                    Bitmap bitmap = BitmapFactory.decodeFile(ScrapBookActivity.this.context.getFilesDir() + "/backgrounds/" + category + "/" + filename);
                    DownloadableItem downloadedItem = new DownloadableItem(category, item.getFileName(), bitmap, "");
                    ScrapBookActivity.this.backgroundItems.set(position, downloadedItem);
                    ScrapBookActivity.this.backgroundAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // The tile is redrawn without its downloading mark, so it can be tapped again.
                    ScrapBookActivity.this.backgroundAdapter.notifyDataSetChanged();
                }
            }
        });
        download.start();
    }

    @Override
    public void onEmojiSelected(DownloadableItem item) {
        // Uses the bitmap already held by the tapped item. Unlike photos, it is added through
        // addSticker without scale or placer, and tagged emoji.
        BitmapDrawable drawable = new BitmapDrawable(getResources(), item.getBitmap());
        Sticker sticker = new DrawableSticker(drawable);
        sticker.setTag("emoji");
        stickerView.addSticker(sticker);
    }

    @Override
    public void onFilterSelected(FrameFilter filter, int position) {
        // Entries with a GPUImage filter show the progress dialog and post applyFilter so the
        // dialog can appear first. The entry whose filter is null clears the sticker's filter and
        // restores originalDrawable at once.
        if (filter.getFilter() != null) {
            progressDialogBinding.textMessage.setText("Applying filter...");
            showProgressDialog();
            new Handler().post(() -> {
                applyFilter(filter);
            });
            return;
        }
        stickerView.getCurrentSticker().setFilter(null);
        filterBitmap = null;
        // Restores the drawable captured when the filter panel opened, with both scale arguments
        // at 0 as in applyFilter.
        stickerView.replaceSticker(new DrawableSticker(originalDrawable), 0.0f, 0.0f);
    }

    @Override
    public void onStickerCategorySelected(Category category) {
        // notifyDataSetChanged redraws every chip, so the old highlight clears before the new
        // category's items load.
        stickerCategoryAdapter.selectedCategory = category;
        stickerCategoryAdapter.notifyDataSetChanged();
        loadStickerCategory(category);
    }

    @Override
    public void onBackgroundCategorySelected(Category category) {
        // Image selection is cleared only when a solid color was active.
        if (selectedBackgroundColor != -1) {
            backgroundAdapter.clearSelection();
        }
        // Switches the lower area between three modes by category name, ignoring case. Color shows
        // the color strip. Gallery opens the system photo picker, whose result goes through
        // cropPickedImage into CropActivity with forBg=true. Any other name loads that folder's
        // images. All views are hidden first, so only the chosen mode shows.
        backgroundCategoryAdapter.selectedCategory = category;
        backgroundCategoryAdapter.notifyDataSetChanged();
        backgroundLoadingBar.setVisibility(View.GONE);
        backgroundErrorText.setVisibility(View.GONE);
        backgroundList.setVisibility(View.GONE);
        colorPicker.setVisibility(View.GONE);
        if (category.getName().equalsIgnoreCase("Color")) {
            colorPicker.setVisibility(View.VISIBLE);
        } else if (category.getName().equalsIgnoreCase("Gallery")) {
            PickVisualMediaRequest request = new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                    .build();
            imagePickerLauncher.launch(request);
        } else {
            loadBackgroundCategory(category);
        }
    }

    @Override
    public void onBackgroundSelected(DownloadableItem backgroundItem) {
        // A None item removes the canvas background and marks the canvas as uncustomized, so
        // saveImage fills it with white. Any other item becomes the background and its category is
        // recorded as selected. Both cases clear the color and crop states.
        BitmapDrawable itemDrawable = new BitmapDrawable(getResources(), backgroundItem.getBitmap());
        BitmapDrawable background = null;
        selectedBackgroundColor = -1;
        colorPicker.setSelectedColor(-1);
        hasCroppedBackground = false;
        if (backgroundItem.getCategory().equalsIgnoreCase("None")) {
            hasCustomBackground = false;
        } else {
            // A new Category built from the name. showBackgroundPanel's indexOf scroll depends on
            // it matching a listed folder under Category's equality.
            backgroundCategoryAdapter.selectedCategory = new Category(backgroundItem.getCategory());
            hasCustomBackground = true;
            background = itemDrawable;
        }
        middleLayout.setBackground(background);
    }

    @Override
    public void onFontSelected(String assetFontPath, int position) {
        // Applies the asset font to the latest text sticker and stores its path for
        // showFontOptions to highlight.
        selectedTextView.textView.setTypeface(Typeface.createFromAsset(getAssets(), assetFontPath));
        selectedTextView.setSelectedFont(assetFontPath);
    }

    public void setSelectedFont(String font) {
        // Only updates the adapter's field. A caller must notify the adapter for rows to redraw.
        fontAdapter.selectedFont = font;
    }

    // ---------------------------------------------------------------------
    // onCreate
    // ---------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each call sets the window's whole soft-input mode, so after both lines the mode is
        // adjust-nothing and the keyboard neither resizes nor pans the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setContentView(R.layout.activity_scrap_book);
        // Banner Ad Setup
        if (PhotoUtils.isNetworkConnected(this)) {
            findViewById(R.id.adlayout).setVisibility(View.VISIBLE);
            loadInterstitialAd();
            bannerAd = new AdView(this);
            bannerAd.setAdUnitId(getString(R.string.banner_id));
            FrameLayout adContainerView = findViewById(R.id.ad_view_container);
            adContainerView.addView(bannerAd);
            loadBannerAd();
        } else {
            findViewById(R.id.adlayout).setVisibility(View.GONE);
        }
        // Registered with this activity as lifecycle owner, so it is active only while the
        // activity is started. A showing secondary dialog closes first. If the text dialog is
        // showing, it closes instead. Otherwise marks are hidden and open panels close, and the
        // exit dialog appears only when none was open.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (secondaryDialog != null && secondaryDialog.isShowing()) {
                    secondaryDialog.dismiss();
                } else if (textDialog == null || !textDialog.isShowing()) {
                    if (stickerView.getStickerCount() > 0) {
                        stickerView.setShowBorder(false);
                        stickerView.setShowIcons(false);
                    }
                    hideAllBorders();
                    // Records whether this press closed any panel. One press closes panels; a
                    // second press, with none open, asks to exit.
                    boolean isEditing = false;
                    if (stickerLayout.getVisibility() == View.VISIBLE) {
                        stickerLayout.setVisibility(View.GONE);
                        isEditing = true;
                    }
                    if (backgroundLayout.getVisibility() == View.VISIBLE) {
                        backgroundLayout.setVisibility(View.GONE);
                        isEditing = true;
                    }
                    if (textOptionLayout.getVisibility() == View.VISIBLE) {
                        textOptionLayout.setVisibility(View.GONE);
                        isEditing = true;
                    }
                    if (imageOptionLayout.getVisibility() == View.VISIBLE) {
                        imageOptionLayout.setVisibility(View.GONE);
                        isEditing = true;
                    }
                    if (filterLayout.getVisibility() == View.VISIBLE) {
                        filterLayout.setVisibility(View.GONE);
                        // Leaving the filter bar this way also ends StickerView's interactive
                        // mode, as hideFilterPanel does.
                        stickerView.setInteractive(false);
                        isEditing = true;
                    }
                    // The main bar is always restored, even when the exit dialog follows.
                    optionLayout.setVisibility(View.VISIBLE);
                    // Ask before leaving only when no panel was open
                    if (!isEditing) {
                        editDialogBinding.textTitle.setVisibility(View.GONE);
                        editDialogBinding.textMessage.setText("Do you want to exit the editing screen without saving image?");
                        // Overwrites any listeners showEditConfirm set earlier on the shared
                        // buttons.
                        editDialogBinding.btnNo.setOnClickListener(view -> dismissEditDialog(view));
                        editDialogBinding.btnYes.setOnClickListener(view -> confirmEditAndExit(view));
                        editDialog.show();
                    }
                } else {
                    textDialog.dismiss();
                    // topLayout is shown again when the text dialog is closed by back.
                    topLayout.setVisibility(View.VISIBLE);
                }
            }

            private void dismissEditDialog(View view) {
                editDialog.dismiss();
            }

            // Exiting without saving returns the same way as Edit Images: slot state is reset and
            // MainActivity is told to resume the picker for this class.
            private void confirmEditAndExit(View view) {
                editDialog.dismiss();
                photoStickers.clear();
                nextSlot = 1;
                slotX = 0;
                slotY = 0;
                imageCount = 0;
                MainActivity.resumeToPicker = true;
                MainActivity.pendingPickerClass = ScrapBookActivity.class;
                finish();
            }
        });
        // Set before initViews. It is static and refers to this activity until another instance
        // replaces it.
        instance = this;
        // initViews must run first, because setupListeners attaches to the views it binds and,
        // through loadImagesAsync, uses progressDialogBinding.
        initViews();
        setupListeners();
    }
}
