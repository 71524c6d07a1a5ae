/*
 * Runs the frame editor. It reads the chosen frame's JSON list of slots, builds one touchable
 * container per slot over the frame artwork, and lets the user fill slots with gallery photos and
 * then move, swap, crop, rotate, flip or filter them. The user can also add stickers, text and a
 * background, and finally render the middle layout to a JPEG. Much of the state is static so
 * helper classes can reach it: binding, the selected view and drawable, the slot id, swap mode and
 * the text stickers. Setup order is fixed: back handling, then initFrameEditor, then
 * setupListeners, whose first-layout callback builds the slots.
 */
package com.ralvilia.frameandcollage.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralvilia.frameandcollage.R;
import com.ralvilia.frameandcollage.Utils.WrapContentLinearLayoutManager;
import com.google.android.material.snackbar.Snackbar;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import app.adapter.AlbumAdapter;
import app.adapter.BackgroundAdapter;
import app.adapter.BackgroundCategoryAdapter;
import app.adapter.CategoryStickerAdapter;
import app.adapter.FilterAdapter;
import app.adapter.FontAdapter;
import app.adapter.ImageAdapter;
import app.adapter.StickerAdapter;

import app.binding.ActivityFrameBinding;
import app.binding.DialogConfirmBinding;
import app.binding.DialogEdittextBinding;
import app.binding.ProgressDialogBinding;

import app.frame.FrameListFragment;

import listeners.ImageTouchListener;

import app.model.Album;
import app.model.Category;
import app.model.DownloadableItem;
import app.model.FrameFilter;
import app.model.FrameLayoutItem;

import app.sticker.DrawableSticker;
import app.sticker.Sticker;

import app.textsticker.TextStickerView;

import app.photo.AlbumLoader;
import app.photo.ApiConstants;
import app.photo.AssetUnzipper;
import app.photo.DownloadThread;
import app.photo.ExifRotator;
import app.photo.GalleryLoader;
import app.photo.MediaStoreLoader;
import app.photo.PhotoUtils;
import app.photo.UriPathUtils;

import views.FrameImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrameActivity extends AppCompatActivity implements FilterAdapter.FilterSelectListener, StickerAdapter.StickerSelectListener, CategoryStickerAdapter.CategoryStickerSelectListener, AlbumAdapter.AlbumSelectListener, ImageAdapter.ImageSelectListener, BackgroundCategoryAdapter.BackgroundCategoryListener, BackgroundAdapter.BackgroundSelectListener, FontAdapter.FontSelectListener {
    /**
     * Opened in initFrameEditor on the SAVED_DATA file. Only the one-time guide flag is read and
     * written through them, inside the slot touch listener.
     */
    private static SharedPreferences.Editor prefsEditor;
    private static SharedPreferences prefs;

    /**
     * Set to the running editor in initFrameEditor together with frameSessionActive. onDestroy
     * sets frameSessionActive back to false.
     */
    public static FrameActivity instance;
    public static Boolean frameSessionActive = false;
    /**
     * Raw text of the frame's slot file, filled by loadFrameLayout. It is null when reading the
     * file fails, and loadFrameLayout then builds no slots.
     */
    public String frameJson = "";
    /**
     * Both come from the launching intent. initFrameEditor finishes the activity when either is
     * missing, and confirming the discard dialog on back resets both to empty.
     */
    public static String frameId = "";
    public static String frameCategory = "";
    /**
     * canvasWidth and canvasHeight are the measured size of the frame artwork, set once on its
     * first layout and used by scaleCoordinate. selectedFrameId is the view id of the tapped slot,
     * which is that slot's SN from the JSON. 0 means no slot is selected, which is why every check
     * tests for a value greater than 0.
     */
    public static int canvasHeight = 0, canvasWidth = 0, selectedFrameId = 0;
    /**
     * Set by the swap button once it has highlighted the other slots. The next tap on a
     * highlighted slot that holds a photo exchanges images. A canvas tap, the menu buttons,
     * closing the image menu and back all turn it off.
     */
    public static boolean isSwapMode = false;
    /**
     * Image of the selected slot before any filter. Filters are rendered from it so they replace
     * one another instead of stacking, and choosing no filter puts it back. Flip and crop replace
     * it with their result.
     */
    public static Drawable selectedDrawable;
    /**
     * Last bitmap produced by GPUImage, either for the selected slot or for the last slot filtered
     * in an all-slot pass.
     */
    public static Bitmap filteredBitmap;
    /**
     * Image view inside the selected slot. The image menu actions, crop and swap act on it, and it
     * is null when no slot holding a photo is selected.
     */
    public static FrameImageView selectedImageView;
    /**
     * Toggled by the flip buttons: a horizontal flip toggles both values, a vertical flip toggles
     * only isFlipped.
     */
    public boolean isFlipped = false, isMirrored = false;
    DialogConfirmBinding discardDialogBinding;
    Dialog discardDialog;
    /**
     * Every text sticker added in this session, so hideTextStickerControls can hide the handles on
     * all of them. selectedTextView is the sticker that the color and font controls change.
     */
    public static ArrayList<TextStickerView> textStickers;
    public static TextStickerView selectedTextView;
    public Album selectedAlbum = null;
    /**
     * Static so helper callbacks and static methods such as fitSelectedToFrame and
     * hideTextStickerControls can reach the views.
     */
    public static ActivityFrameBinding binding;
    Animation slideUpAnim, slideDownAnim;
    /**
     * filterList holds the entries of the filter strip and is rebuilt each time a filter panel
     * opens. frameList keeps one FrameLayoutItem per slot parsed from the frame JSON.
     */
    ArrayList filterList, frameList;
    FilterAdapter filterAdapter;
    WrapContentLinearLayoutManager filterLayoutManager;
    GPUImage gpuImage;
    private InterstitialAd interstitialAd;

    /**
     * Rebuilt each time the text button is tapped. TextFieldWatcher reads it to toggle the done
     * button, so it must point at the dialog that is currently open.
     */
    DialogEdittextBinding textDialogBinding = null;
    ProgressDialogBinding loadingBinding;
    Dialog textDialog = null, loadingDialog;
    /**
     * Snapshot of the set photos in slot order, taken when the whole-canvas filter panel opens.
     * applyFilterToAllFrames renders every filter from these originals by walking the slots in the
     * same order.
     */
    ArrayList<Drawable> selectedDrawables;

    MediaStoreLoader albumRepository;
    ImageAdapter imageAdapter;

    /**
     * The activity itself, kept as a field so inner classes and helper callbacks can use it as a
     * Context.
     */
    Context context = FrameActivity.this;

    FontAdapter fontAdapter;
    ArrayList<String> fontPaths = new ArrayList<>();
    /**
     * Category lists for the two left-hand strips, read from the folder names of the extracted
     * sticker and background directories.
     */
    ArrayList stickerMenuItems, backgroundMenuItems;

    /**
     * Items of the open sticker category: local files first, then server entries not already
     * present. StickerDecodeTask replaces entries in place by their list position after a
     * download.
     */
    ArrayList categoryStickers;
    StickerAdapter localStickerAdapter;
    CategoryStickerAdapter categoryStickerAdapter;
    WrapContentLinearLayoutManager localStickerLayoutManager, categoryStickerLayoutManager;
    GalleryLoader stickerRepository;
    /**
     * Folder that holds the extracted stickers in internal storage. If it does not exist, tapping
     * the sticker button unzips the bundled archive first.
     */
    File stickerDir;

    /**
     * Items of the open background category, built like categoryStickers: local files first, then
     * new server entries.
     */
    ArrayList categoryBackgrounds;
    AlbumLoader backgroundRepository;

    BackgroundCategoryAdapter localBackgroundAdapter;
    WrapContentLinearLayoutManager localBgLayoutManager, categoryBgLayoutManager;

    BackgroundAdapter categoryBackgroundAdapter;
    LinearLayoutManager albumLayoutManager;

    AlbumAdapter albumAdapter;
    ArrayList albumItems;
    File backgroundDir;
    GridLayoutManager imageLayoutManager;
    /**
     * Incremented once for each text sticker added.
     */
    int textStickerCount = 0;

    ArrayList imageItems;
    /**
     * Cached copy of the stored guide flag, refreshed on every tap on an unselected slot.
     */
    boolean hasGuideShown = false;
    /**
     * Palette color currently used as the canvas background, or -1 when the background is an image
     * or nothing. showBackgroundPanel uses it to reselect the palette swatch.
     */
    int pendingColor = -1;
    /**
     * hasBgImage becomes true once a cropped gallery photo is the background. It stops
     * showBackgroundPanel from loading a category over that photo. Picking a category or a
     * category image sets it back to false.
     */
    boolean showBackgroundOptions = true, hasBgImage = false;
    /**
     * Both are registered in initFrameEditor. The gallery picker hands its result to
     * startCropFromUri, and the crop launcher hands its result to onCropResult.
     */
    ActivityResultLauncher galleryLauncher, cropLauncher;
    /**
     * Filter last applied to all slots at once, used to reselect it when the whole-canvas panel
     * reopens. A null filter clears it while applyFilterToAllFrames restores the originals.
     */
    private FrameFilter lastFilter;

    /**
     * Sets both the displayed color and the remembered one. onTextColorClicked reads the
     * remembered color back to position the picker.
     */
    private static void setTextColor(int color) {
        selectedTextView.setColorText(color);
        selectedTextView.setSelectedColor(color);
    }

    /**
     * Sends the top bar back button through the dispatcher, so it runs the same callback as a
     * system back press.
     */
    private void onBackClicked(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Tapping empty canvas returns the editor to its idle state. Swap mode ends, every panel and
     * the close button hide, sticker and text handles disappear, and all slots lose their border
     * and dimming. selectedImageView is left as it is. Returning true consumes the touch so it
     * goes no further.
     */
    private boolean onCanvasTouched(View view, MotionEvent motionEvent) {
        if (isSwapMode) {
            isSwapMode = false;
        }
        binding.topBar.setVisibility(View.VISIBLE);
        hideView(binding.stickerMenuLayout);
        hideView(binding.backgroundMenuLayout);
        hideView(binding.filterMenuLayout);
        hideView(binding.textMenuLayout);
        hideView(binding.imgCloseMenu);
        hideView(binding.photoPickerLayout);
        hideView(binding.imageMenuLayout);
        binding.stickerView.setShowBorder(false);
        binding.stickerView.setShowIcons(false);
        hideTextStickerControls();
        if (binding.frameView.getChildCount() > 0) {
            for (int a = 0; a < binding.frameView.getChildCount(); a++) {
                ConstraintLayout frame = (ConstraintLayout) binding.frameView.getChildAt(a);
                frame.setBackground(null);
                frame.setAlpha(1.0F);
            }
        }
        showView(binding.mainMenuLayout);
        return true;
    }

    /**
     * Reset button. It recentres the selected image in its slot, removes any rotation and rescales
     * the image to cover the slot. The scale is the larger of the width and height ratios,
     * counting only the sides where the slot is at least as large as the image, plus 0.16. For
     * example, a 400x300 slot with a 200x250 image gives max(2.0, 1.2) + 0.16 = 2.16 on both axes.
     */
    private static void fitSelectedToFrame(View view) {
        if (selectedFrameId > 0 && selectedImageView != null) {
            for (int a = 0; a < binding.frameView.getChildCount(); a++) {
                if (binding.frameView.getChildAt(a).getId() == selectedFrameId) {
                    ConstraintLayout frame = (ConstraintLayout) binding.frameView.getChildAt(a);
                    selectedImageView.setX((frame.getWidth() / 2) - (selectedImageView.getWidth() / 2));
                    selectedImageView.setY((frame.getHeight() / 2) - (selectedImageView.getHeight() / 2));
                    float frameWidth = frame.getWidth();
                    float frameHeight = frame.getHeight();
                    float imageWidth = selectedImageView.getWidth();
                    float imageHeight = selectedImageView.getHeight();
                    selectedImageView.setScaleX((float) (Math.max(frameWidth >= imageWidth ? frameWidth / imageWidth : 0.0f, frameHeight >= imageHeight ? frameHeight / imageHeight : 0.0f) + 0.16d));
                    selectedImageView.setScaleY(selectedImageView.getScaleX());
                    selectedImageView.setRotation(0.0F);
                    return;
                }
            }
        }
    }

    /**
     * Enters swap mode. Every slot except the selected one is dimmed to half opacity and given a
     * border, and the bordered-slot branch of FrameTouchListener then does the exchange.
     * isSwapMode is set only inside the loop, so a frame with a single slot never enters swap
     * mode, although the hint is still shown.
     */
    private void onSwapClicked(View view) {
        if (selectedFrameId > 0 && selectedImageView != null) {
            for (int a = 0; a < binding.frameView.getChildCount(); a++) {
                if (binding.frameView.getChildAt(a).getId() != selectedFrameId) {
                    binding.frameView.getChildAt(a).setAlpha(0.5F);
                    binding.frameView.getChildAt(a).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.image_border, getTheme()));
                    isSwapMode = true;
                }
            }
        }
        hideView(binding.imageMenuLayout);
        showView(binding.mainMenuLayout);
        Snackbar.make(binding.getRoot(), "Click on any image to swap current image", Snackbar.LENGTH_LONG).show();
    }

    /**
     * Adds a quarter turn on each tap. The rotation value is not wrapped, so repeated taps give
     * 90, 180, 270, 360 and so on.
     */
    private static void rotateSelected(View view) {
        if (selectedImageView != null) {
            selectedImageView.setRotation(selectedImageView.getRotation() + 90.0F);
        }
    }

    /**
     * Type 1 mirrors top to bottom by scaling y by -1, and type 2 mirrors left to right by scaling
     * x by -1. Any other type returns null. The copy keeps the source's width and height, and
     * filtering is enabled when it is drawn.
     */
    public Bitmap flipBitmap(Bitmap bitmap, int type) {
        Matrix matrix = new Matrix();
        if (type == 1) {
            matrix.preScale(1.0f, -1.0f);
        } else if (type == 2) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Replaces the image with a left-to-right mirrored copy and makes that copy the new
     * selectedDrawable. Later filters and crops therefore start from the flipped image.
     */
    private void flipHorizontal(View view) {
        if (selectedImageView != null) {
            Bitmap flippedBmp = flipBitmap(PhotoUtils.drawableToBitmap(selectedImageView.getDrawable()), 2);
            selectedImageView.setImageBitmap(flippedBmp);
            selectedDrawable = selectedImageView.getDrawable();
            isFlipped = !isFlipped;
            isMirrored = !isMirrored;
        }
    }

    /**
     * Same as flipHorizontal but mirrors top to bottom. Only isFlipped is toggled.
     */
    private void flipVertical(View view) {
        if (selectedImageView != null) {
            Bitmap flippedBmp = flipBitmap(PhotoUtils.drawableToBitmap(selectedImageView.getDrawable()), 1);
            selectedImageView.setImageBitmap(flippedBmp);
            selectedDrawable = selectedImageView.getDrawable();
            isFlipped = !isFlipped;
        }
    }

    /**
     * A palette pick paints the canvas and is remembered so the background panel can reselect it
     * when it reopens.
     */
    private void onBgColorChanged(int color) {
        binding.frameView.setBackgroundColor(color);
        pendingColor = color;
    }

    /**
     * The background panel needs the extracted backgrounds folder. When the folder is missing, the
     * bundled archive is unzipped on a single-use thread pool and BackgroundExtractCallback opens
     * the panel when the unzip ends. shutdown lets the submitted task finish and then releases the
     * pool.
     */
    private void onBackgroundsClicked(View view) {
        if (isSwapMode) {
            clearFrameHighlights();
        }
        binding.imgCloseMenu.setVisibility(View.VISIBLE);
        if (backgroundDir.exists()) {
            showBackgroundPanel();
        } else {
            ExecutorService executor = Executors.newCachedThreadPool();
            executor.submit(new AssetUnzipper(context, "data.zip", "data341", new BackgroundExtractCallback(FrameActivity.this)));
            executor.shutdown();
        }
    }

    /**
     * Done button of the photo picker. It closes the picker and the image menu, brings back the
     * top bar and main menu, and clears all slot highlights.
     */
    private void onCloseOptionsClicked(View view) {
        binding.topBar.setVisibility(View.VISIBLE);
        hideView(binding.photoPickerLayout);
        binding.imageMenuLayout.setVisibility(View.GONE);
        showView(binding.mainMenuLayout);
        if (binding.frameView.getChildCount() > 0) {
            for (int a = 0; a < binding.frameView.getChildCount(); a++) {
                ConstraintLayout frame = (ConstraintLayout) binding.frameView.getChildAt(a);
                frame.setBackground(null);
                frame.setAlpha(1.0F);
            }
        }
    }

    /**
     * Saves the selected image as it currently appears, including flips and filters, to a file and
     * opens the crop screen on it. forBg false tells onCropResult to put the result back into the
     * slot rather than onto the background.
     */
    private void onCropClicked(View view) {
        if (selectedDrawable != null) {
            File file = PhotoUtils.saveBitmapToFile(context, PhotoUtils.drawableToBitmap(selectedImageView.getDrawable()));
            Intent intent = new Intent(context, CropActivity.class);
            intent.putExtra("originalFilePath", file.getAbsolutePath());
            intent.putExtra("forBg", false);
            cropLauncher.launch(intent);
        }
    }

    /**
     * Shared result handler for both crop sources; the forBg extra returned by the crop screen
     * picks the target. A cancelled result, a missing or empty path, a missing or zero-length file
     * and an undecodable image all end with the same toast.
     */
    private void onCropResult(ActivityResult result) {
        if (result == null || result.getResultCode() != RESULT_OK || result.getData() == null) {
            Toast.makeText(context, "Unable to crop the image.", Toast.LENGTH_SHORT).show();
            return;
        }
        String fileNameCropped = result.getData().getStringExtra("cropFile");
        if (fileNameCropped == null || fileNameCropped.isEmpty()) {
            Toast.makeText(context, "Unable to crop the image.", Toast.LENGTH_SHORT).show();
            return;
        }
        File cropFile = new File(fileNameCropped);
        if (!cropFile.exists() || cropFile.length() <= 0) {
            Toast.makeText(context, "Unable to crop the image.", Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(fileNameCropped);
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            Toast.makeText(context, "Unable to crop the image.", Toast.LENGTH_SHORT).show();
        } else {
            // Large results are shrunk to 300 px wide with the aspect ratio kept. For example,
            // 2400x1800 meets the width limit of 2000 and becomes 300x225.
            if (bitmap.getHeight() >= 1000 || bitmap.getWidth() >= 2000) {
                bitmap = Bitmap.createScaledBitmap(bitmap, 300, (int) (bitmap.getHeight() * (300.0d / bitmap.getWidth())), true);
            }
            if (!result.getData().getBooleanExtra("forBg", false)) {
                selectedImageView.setImageBitmap(bitmap);
                selectedDrawable = selectedImageView.getDrawable();
            } else {
                // A cropped photo used as background replaces any color or category choice. The
                // list selection and palette swatch are cleared, and hasBgImage keeps the panel
                // from loading a category over the photo.
                showBackgroundOptions = false;
                hasBgImage = true;
                pendingColor = -1;
                categoryBackgroundAdapter.clearSelection();
                binding.colorPicker.setSelectedColor(0);
                binding.frameView.setBackground(new BitmapDrawable(getResources(), bitmap));
            }
        }
        // Reached after a decode attempt, whether or not it succeeded; the early returns above
        // leave the file in place.
        cropFile.delete();
    }

    /**
     * Close button shared by the sticker, background, filter and text menus. It hides them all and
     * returns to the main menu, and unlike a canvas tap it leaves slot highlights and swap mode
     * unchanged.
     */
    private void onCloseMenuClicked(View view) {
        hideView(binding.stickerMenuLayout);
        hideView(binding.backgroundMenuLayout);
        hideView(binding.filterMenuLayout);
        hideView(binding.textMenuLayout);
        hideView(binding.imgCloseMenu);
        binding.stickerView.setShowBorder(false);
        binding.stickerView.setShowIcons(false);
        hideTextStickerControls();
        showView(binding.mainMenuLayout);
    }

    /**
     * Reads the frame identity from the intent. Only when both extras exist does it build the
     * editor: shared statics, prefs, animations, every list with its adapter and layout manager,
     * the sticker and background folders, both color pickers, fonts, dialogs and the two result
     * launchers. If either extra is missing the activity finishes and all of these fields stay
     * null.
     */
    private void initFrameEditor() {
        frameId = getIntent().getStringExtra("frameId");
        frameCategory = getIntent().getStringExtra("frameCategory");
        if (!(frameId == null || frameCategory == null)) {
            textStickers = new ArrayList<>();
            instance = this;
            frameSessionActive = true;
            // The frame artwork arrives through a static field on the list fragment; onDestroy
            // clears that field again.
            binding.frameImage.setImageBitmap(FrameListFragment.selectedBitmap);
            prefs = context.getSharedPreferences("SAVED_DATA", MODE_PRIVATE);
            prefsEditor = prefs.edit();
            slideUpAnim = AnimationUtils.loadAnimation(context, R.anim.slide_up);
            slideDownAnim = AnimationUtils.loadAnimation(context, R.anim.slide_down);
            albumRepository = new MediaStoreLoader(context);
            filterList = PhotoUtils.getFilterEntries();
            filterAdapter = new FilterAdapter(context, filterList, this);
            filterLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            binding.thumbRecyclerList.setLayoutManager(filterLayoutManager);
            binding.thumbRecyclerList.setAdapter(filterAdapter);
            stickerMenuItems = new ArrayList();
            categoryStickers = new ArrayList();
            localStickerLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            categoryStickerLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            localStickerAdapter = new StickerAdapter(context, stickerMenuItems, this);
            categoryStickerAdapter = new CategoryStickerAdapter(context, categoryStickers, this);
            binding.stickerCategoryRecyclerList.setAdapter(localStickerAdapter);
            binding.stickersRecyclerList.setAdapter(categoryStickerAdapter);
            binding.stickerCategoryRecyclerList.setLayoutManager(localStickerLayoutManager);
            binding.stickersRecyclerList.setLayoutManager(categoryStickerLayoutManager);
            stickerDir = new File(getFilesDir(), "sticker");
            stickerRepository = new GalleryLoader(context);
            backgroundMenuItems = new ArrayList();
            categoryBackgrounds = new ArrayList();
            localBgLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            categoryBgLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            localBackgroundAdapter = new BackgroundCategoryAdapter(context, backgroundMenuItems, this);
            categoryBackgroundAdapter = new BackgroundAdapter(context, categoryBackgrounds, this);
            binding.backgroundCategoryRecyclerList.setAdapter(localBackgroundAdapter);
            binding.backgroundRecyclerList.setAdapter(categoryBackgroundAdapter);
            binding.backgroundCategoryRecyclerList.setLayoutManager(localBgLayoutManager);
            binding.backgroundRecyclerList.setLayoutManager(categoryBgLayoutManager);
            backgroundDir = new File(getFilesDir(), "backgrounds");
            backgroundRepository = new AlbumLoader(context);
            // Palette entries are color strings; Color.parseColor turns each one into an int, and
            // the same list feeds both the background and text pickers.
            int[] colors = new int[PhotoUtils.getPaletteColors().length];
            for (int a = 0; a < colors.length; a++) {
                colors[a] = Color.parseColor(PhotoUtils.getPaletteColors()[a]);
            }
            binding.colorPicker.setColors(colors);
            binding.textColorPicker.setColors(colors);
            loadFonts();
            albumItems = new ArrayList();
            albumLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            albumAdapter = new AlbumAdapter(context, albumItems, this);
            DividerItemDecoration albumDivider = new DividerItemDecoration(binding.albumRecyclerList.getContext(), albumLayoutManager.getOrientation());
            binding.albumRecyclerList.setLayoutManager(albumLayoutManager);
            binding.albumRecyclerList.setAdapter(albumAdapter);
            binding.albumRecyclerList.addItemDecoration(albumDivider);
            binding.albumRecyclerList.setHasFixedSize(true);
            binding.albumRecyclerList.setItemAnimator(null);
            imageItems = new ArrayList();
            // Three-column photo grid. Prefetch and item animations are off, and the list has a
            // fixed size.
            imageLayoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
            imageLayoutManager.setItemPrefetchEnabled(false);
            imageAdapter = new ImageAdapter(context, imageItems, this);
            binding.photoRecyclerList.setLayoutManager(imageLayoutManager);
            binding.photoRecyclerList.setAdapter(imageAdapter);
            binding.photoRecyclerList.setHasFixedSize(true);
            binding.photoRecyclerList.setItemAnimator(null);
            binding.stickerView.setConstrained(true);
            initLoadingDialog();
            initDiscardDialog();
            // androidx requires launchers to be registered before the activity is started, which
            // is why this happens during onCreate. A gallery pick goes straight to cropping as a
            // background.
            galleryLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> startCropFromUri(uri));
            cropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), cropResult -> onCropResult(cropResult));
        } else {
            finish();
        }
    }

    /**
     * Builds the confirm dialog once, 320 dp wide. Each caller (frame change, back) sets the
     * message and both buttons before showing it. It cannot be cancelled, so only its buttons
     * close it.
     */
    private void initDiscardDialog() {
        discardDialogBinding = DialogConfirmBinding.inflate(getLayoutInflater());
        discardDialog = new Dialog(context);
        discardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        discardDialog.setCancelable(false);
        discardDialog.setContentView(discardDialogBinding.getRoot(), new LinearLayout.LayoutParams((int) PhotoUtils.dpToPixels(getResources(), 320.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
        discardDialog.getWindow().setLayout((int) PhotoUtils.dpToPixels(getResources(), 320.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        discardDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        discardDialog.getWindow().setDimAmount(0.95F);
    }

    /**
     * Builds the one 300 dp square loading dialog, reused for extraction, photo setup and saving.
     * Callers set its message first. It cannot be cancelled, so it stays up until dismissLoading
     * is called.
     */
    private void initLoadingDialog() {
        loadingBinding = ProgressDialogBinding.inflate(getLayoutInflater());
        loadingDialog = new Dialog(context);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(loadingBinding.getRoot(), new LinearLayout.LayoutParams((int) PhotoUtils.dpToPixels(getResources(), 300.0F), (int) PhotoUtils.dpToPixels(getResources(), 300.0F)));
        loadingDialog.getWindow().setLayout((int) PhotoUtils.dpToPixels(getResources(), 300.0F), (int) PhotoUtils.dpToPixels(getResources(), 300.0F));
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.getWindow().setWindowAnimations(R.style.animation);
        loadingDialog.getWindow().setDimAmount(0.95F);
    }

    /**
     * Leaves swap mode by removing the slot borders. Slot opacity is not reset here.
     */
    private void clearFrameHighlights() {
        if (binding.frameView.getChildCount() > 0) {
            for (int a = 0; a < binding.frameView.getChildCount(); a++) {
                ConstraintLayout constraintLayout = (ConstraintLayout) binding.frameView.getChildAt(a);
                constraintLayout.setBackground(null);
            }
        }
        isSwapMode = false;
    }

    /**
     * Asks for confirmation before leaving for the frame list, because switching frames drops all
     * edits.
     */
    private void onChangeFrameClicked(View view) {
        if (isSwapMode) {
            clearFrameHighlights();
        }
        discardDialogBinding.textTitle.setVisibility(View.GONE);
        discardDialogBinding.textMessage.setText("If you change frame, your current data will be lost. Do you want to continue ?");
        discardDialogBinding.btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onChangeFrameCancelled(view);
            }
        });
        discardDialogBinding.btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onChangeFrameConfirmed(view);
            }
        });
        discardDialog.show();
    }

    private void onChangeFrameCancelled(View view) {
        discardDialog.dismiss();
    }

    /**
     * Opens the frame list and finishes this editor; onDestroy then clears the static state handed
     * over from the list fragment.
     */
    private void onChangeFrameConfirmed(View view) {
        discardDialog.dismiss();
        startActivity(new Intent(context, FrameListActivity.class));
        finish();
    }

    /**
     * Sets a category image as the canvas background, replacing any color or gallery photo. An
     * item whose category is None clears the background instead. Otherwise its category becomes
     * the selected one, so the panel reopens on that category.
     */
    @Override
    public void onBackgroundSelected(DownloadableItem backgroundItem) {
        Drawable background = new BitmapDrawable(getResources(), backgroundItem.getBitmap());
        pendingColor = -1;
        binding.colorPicker.setSelectedColor(-1);
        hasBgImage = false;
        if (backgroundItem.getCategory().equalsIgnoreCase("None")) {
            background = null;
            binding.frameView.setBackground(null);
        } else {
            localBackgroundAdapter.selectedCategory = new Category(backgroundItem.getCategory());
            binding.frameView.setBackground(background);
        }
    }

    /**
     * Returns from the photo grid to the album list and forgets the chosen album, so the next tap
     * on an empty slot starts at the album list.
     */
    private void onSelectFolderClicked(View view) {
        hideView(binding.photoListLayout);
        if (binding.albumListLayout.getVisibility() == View.GONE) {
            showView(binding.albumListLayout);
            binding.textFolderName.setText("Select Folder");
            binding.textPhotoCount.setText("");
            selectedAlbum = null;
        }
    }

    /**
     * A null uri, which is what the picker returns when nothing is chosen, shows a toast. A uri
     * that cannot be resolved to a file path returns silently. Otherwise the file is opened in the
     * crop screen marked as a background.
     */
    private void startCropFromUri(Uri selectedImageUri) {
        if (selectedImageUri == null) {
            Toast.makeText(context, "Image is corrupted", Toast.LENGTH_SHORT).show();
            return;
        }
        String imagePath = UriPathUtils.getPathFromUri(context, selectedImageUri);
        if (imagePath == null || imagePath.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, CropActivity.class);
        intent.putExtra("originalFilePath", imagePath);
        intent.putExtra("forBg", true);
        cropLauncher.launch(intent);
    }

    /**
     * Renders the whole middle layout (frame, photos, stickers, text) to a bitmap. It writes the
     * bitmap as a quality-100 JPEG to a file named frame_<current millis>.jpg from
     * getAppMediaFile, then has the media scanner index it. The file must already exist when
     * returned. A null or missing file returns false, and so does any write error after logging
     * it.
     */
    private boolean saveFrameToGallery() {
        String fileName = "frame_" + System.currentTimeMillis() + ".jpg";
        File frameFile = PhotoUtils.getAppMediaFile(context, fileName);
        if (frameFile != null && frameFile.exists()) {
            try {
                Bitmap bitmap = PhotoUtils.viewToBitmap(binding.middleLayout);
                FileOutputStream out = new FileOutputStream(frameFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                PhotoUtils.scanMediaFile(context, frameFile);
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.d("FrameActivity", "" + e.getLocalizedMessage());
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("FrameActivity", "" + e.getLocalizedMessage());
            }
        }
        return false;
    }

    /**
     * Same flow as the backgrounds button: if the sticker folder is missing, the archive is
     * unzipped first and StickerExtractCallback opens the panel when it is done.
     */
    private void onStickersClicked(View view) {
        if (isSwapMode) {
            clearFrameHighlights();
        }
        binding.imgCloseMenu.setVisibility(View.VISIBLE);
        if (stickerDir.exists()) {
            showStickerPanel();
        } else {
            ExecutorService executor = Executors.newCachedThreadPool();
            executor.submit(new AssetUnzipper(context, "data.zip", "data341", new StickerExtractCallback(FrameActivity.this)));
            executor.shutdown();
        }
    }

    /**
     * Done button of the filter strip. It returns to the image menu when a slot photo is selected,
     * and to the main menu otherwise.
     */
    private void onSelectorBackClicked(View view) {
        hideView(binding.filterMenuLayout);
        if (selectedImageView == null) {
            showView(binding.mainMenuLayout);
        } else {
            showView(binding.imageMenuLayout);
        }
    }

    /**
     * Hides the keyboard before closing, so it does not stay open over the editor.
     */
    private void onTextDialogCancel(View view) {
        textDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        textDialog.dismiss();
    }

    /**
     * Builds a new full-screen dialog and binding on every tap, so TextFieldWatcher always reads
     * the current textDialogBinding. The done button starts hidden and appears once text is typed,
     * and the keyboard is forced open with focus in the field.
     */
    private void onTextClicked(View view) {
        if (isSwapMode) {
            clearFrameHighlights();
        }
        binding.stickerView.setShowIcons(false);
        binding.stickerView.setShowBorder(false);
        textDialogBinding = DialogEdittextBinding.inflate(getLayoutInflater());
        textDialog = new Dialog(context);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.setContentView(textDialogBinding.getRoot());
        textDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textDialog.getWindow().getAttributes().windowAnimations = R.style.animation;
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textDialog.getWindow().setDimAmount(0.95F);
        textDialogBinding.imageCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onTextDialogCancel(view);
            }
        });
        textDialogBinding.imageDone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onTextConfirmed(view);
            }
        });
        textDialogBinding.editTextSticker.addTextChangedListener(new TextFieldWatcher(this));
        textDialogBinding.imageDone.setVisibility(View.GONE);
        textDialogBinding.editTextSticker.setText(null);
        textDialogBinding.editTextSticker.requestFocus();
        textDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        textDialog.show();
    }

    /**
     * Input that is empty after trimming just closes the dialog. Otherwise a new black text
     * sticker using the first bundled font is added on top of the middle layout and becomes
     * selectedTextView. The text menu then opens on its color tab with the first swatch selected.
     */
    private void onTextConfirmed(View view) {
        String text = textDialogBinding.editTextSticker.getText().toString().trim();
        if (!text.isEmpty()) {
            textDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            selectedTextView = new TextStickerView(context);
            selectedTextView.setText(text);
            selectedTextView.setColorText(Color.BLACK);
            selectedTextView.textView.setTypeface(Typeface.createFromAsset(getAssets(), fontPaths.get(0)));
            selectedTextView.setSelectedFont(fontPaths.get(0));
            textStickerCount++;
            textStickers.add(selectedTextView);
            binding.middleLayout.addView(selectedTextView);
            binding.imgCloseMenu.setVisibility(View.VISIBLE);
            hideView(binding.mainMenuLayout);
            hideView(binding.imageMenuLayout);
            showView(binding.textMenuLayout);
            binding.btnTextColor.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_bg_selected, getTheme()));
            binding.btnTextFont.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_bg, getTheme()));
            binding.fontTypeRecyclerList.setVisibility(View.GONE);
            binding.textColorPicker.setVisibility(View.VISIBLE);
            binding.textColorPicker.setSelectedColorPosition(0);
        }
        textDialog.dismiss();
    }

    /**
     * A remembered color of 0 means the sticker's color has not been chosen yet, so the first
     * palette entry is shown selected.
     */
    private void onTextColorClicked(View view) {
        binding.btnTextColor.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_bg_selected, getTheme()));
        binding.btnTextFont.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_bg, getTheme()));
        binding.fontTypeRecyclerList.setVisibility(View.GONE);
        binding.textColorPicker.setVisibility(View.VISIBLE);
        if (selectedTextView.getSelectedColor() == 0) {
            binding.textColorPicker.setSelectedColorPosition(0);
        } else {
            binding.textColorPicker.setSelectedColor(selectedTextView.getSelectedColor());
        }
    }

    /**
     * An empty font path clears the highlight. Otherwise the font is marked selected, and if it is
     * in the list, the list scrolls to it and every row is redrawn so only that row shows as
     * selected.
     */
    private void onFontClicked(View view) {
        binding.btnTextFont.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_bg_selected, getTheme()));
        binding.btnTextColor.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_bg, getTheme()));
        binding.textColorPicker.setVisibility(View.GONE);
        binding.fontTypeRecyclerList.setVisibility(View.VISIBLE);
        binding.fontTypeRecyclerList.smoothScrollToPosition(0);
        if (selectedTextView.getSelectedFont().equals("")) {
            fontAdapter.selectedFont = "";
            fontAdapter.notifyDataSetChanged();
            return;
        }
        fontAdapter.selectedFont = selectedTextView.getSelectedFont();
        int fontIndex = fontPaths.indexOf(fontAdapter.selectedFont);
        if (fontIndex != -1) {
            binding.fontTypeRecyclerList.scrollToPosition(fontIndex);
            fontAdapter.notifyItemChanged(fontIndex);
            fontAdapter.notifyItemRangeChanged(0, fontAdapter.getItemCount());
        }
    }

    /**
     * Closes the image menu and drops the whole selection: the view, the unfiltered drawable, the
     * last filtered bitmap and swap mode. All slots lose their border and dimming.
     */
    private void onCloseImageMenuClicked(View view) {
        selectedImageView = null;
        selectedDrawable = null;
        filteredBitmap = null;
        isSwapMode = false;
        if (binding.frameView.getChildCount() > 0) {
            for (int a = 0; a < binding.frameView.getChildCount(); a++) {
                ConstraintLayout frame = (ConstraintLayout) binding.frameView.getChildAt(a);
                frame.setBackground(null);
                frame.setAlpha(1.0F);
            }
        }
        if (binding.imageMenuLayout.getVisibility() == View.VISIBLE) {
            binding.imageMenuLayout.startAnimation(slideDownAnim);
            binding.imageMenuLayout.setVisibility(View.GONE);
        }
        showView(binding.mainMenuLayout);
    }

    /**
     * Whole-canvas filter. It collects, in slot order, the drawable of every slot holding a chosen
     * photo into selectedDrawables; these become the originals that applyFilterToAllFrames renders
     * from. The selection is then cleared so onFilterSelected takes the all-slots path. With no
     * photos set, only a toast is shown.
     */
    private void onFilterClicked(View view) {
        if (isSwapMode) {
            clearFrameHighlights();
        }
        if (binding.frameView.getChildCount() > 0) {
            selectedDrawables = new ArrayList<>();
            for (int a = 0; a < binding.frameView.getChildCount(); a++) {
                ConstraintLayout frame = (ConstraintLayout) binding.frameView.getChildAt(a);
                if (frame.getChildCount() == 1) {
                    FrameImageView imageView = (FrameImageView) frame.getChildAt(0);
                    if (imageView.getImageHasSet() && imageView.getDrawable() != null) {
                        selectedDrawables.add(imageView.getDrawable());
                    }
                }
            }
            if (!selectedDrawables.isEmpty()) {
                binding.imgCloseMenu.setVisibility(View.GONE);
                hideView(binding.mainMenuLayout);
                hideView(binding.imageMenuLayout);
                showView(binding.filterMenuLayout);
                binding.progressThumbs.setVisibility(View.VISIBLE);
                binding.textErrorThumbs.setVisibility(View.GONE);
                binding.thumbRecyclerList.setVisibility(View.GONE);
                filterList = PhotoUtils.getFilterEntries();
                binding.progressThumbs.setVisibility(View.GONE);
                if (!filterList.isEmpty()) {
                    int position = 0;
                    // Reselects the last all-slot filter by matching id and name. With no last
                    // filter, or a last filter named Reset, position stays 0.
                    if (lastFilter != null && !lastFilter.getName().equals("Reset")) {
                        Iterator it = filterList.iterator();
                        while (it.hasNext()) {
                            FrameFilter filter = (FrameFilter) it.next();
                            if (filter.getId() == lastFilter.getId() && filter.getName().equals(lastFilter.getName())) {
                                position = filterList.indexOf(filter);
                            }
                        }
                    }
                    if (position != -1) {
                        filterAdapter.selectedFilter = (FrameFilter) filterList.get(position);
                    }
                    binding.textErrorThumbs.setVisibility(View.GONE);
                    binding.thumbRecyclerList.setVisibility(View.VISIBLE);
                    binding.thumbRecyclerList.smoothScrollToPosition(position);
                } else {
                    binding.thumbRecyclerList.setVisibility(View.GONE);
                    binding.textErrorThumbs.setVisibility(View.VISIBLE);
                }
                selectedImageView = null;
                selectedDrawable = null;
                selectedFrameId = 0;
                return;
            }
        }
        Toast.makeText(context, "First set images to apply filter", Toast.LENGTH_SHORT).show();
    }

    /**
     * Parses the server reply, an array of {name, dir: [{file, url}]}, and finds the group whose
     * name equals the category. Each of its files not already listed for that category (file names
     * compared ignoring case) is appended with a null bitmap and its URL, to be downloaded when
     * tapped. For example, with a.png on disk and a.png and b.png on the server, only b.png is
     * added. Parse errors are logged, and showCategoryBackgrounds always ends the loading state.
     */
    private void addDownloadedBackgrounds(String category, String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            if (jsonArray.length() > 0) {
                for (int a = 0; a < jsonArray.length(); a++) {
                    JSONObject bgGroup = jsonArray.getJSONObject(a);
                    String bgName = bgGroup.getString("name");
                    if (bgName.equals(category)) {
                        JSONArray bgArr = bgGroup.getJSONArray("dir");
                        if (bgArr.length() > 0) {
                            for (int b = 0; b < bgArr.length(); b++) {
                                JSONObject bg = bgArr.getJSONObject(b);
                                String fileName = bg.getString("file");
                                boolean isNew = true;
                                for (int c = 0; c < categoryBackgrounds.size(); c++) {
                                    DownloadableItem backgroundItem = (DownloadableItem) categoryBackgrounds.get(c);
                                    if (backgroundItem.getCategory().equalsIgnoreCase(category) && backgroundItem.getFileName().equalsIgnoreCase(fileName)) {
                                        isNew = false;
                                        break;
                                    }
                                }
                                if (isNew) {
                                    DownloadableItem backgroundItem = new DownloadableItem(bgName, fileName, null, bg.getString("url"));
                                    categoryBackgrounds.add(backgroundItem);
                                }
                            }
                        }
                        categoryBackgroundAdapter.setItems(categoryBackgrounds);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("FrameActivity", "" + e.getLocalizedMessage());
        }
        showCategoryBackgrounds();
    }

    private void onGuideClicked(View view) {
        showView(binding.guideLayout);
    }

    private void onGuideHidden(View view) {
        hideView(binding.guideLayout);
    }

    /**
     * Shows the dialog only if it is not already up, so repeated calls are harmless.
     */
    public void showLoadingDialog() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * The static binding is inflated before anything else because initFrameEditor and every
     * listener read it. An interstitial ad is requested only while a network is connected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFrameBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (PhotoUtils.isNetworkConnected(this)) {
            loadInterstitialAd();
        }
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Every back press resets the canvas to the main menu and clears the selection,
                // then closes whatever panels are open. The discard dialog appears only when
                // nothing had to be closed. Its message depends on whether any slot holds a chosen
                // photo.
                boolean showDialog = false;
                binding.topBar.setVisibility(View.VISIBLE);
                binding.mainMenuLayout.setVisibility(View.VISIBLE);
                binding.imgCloseMenu.setVisibility(View.GONE);
                binding.stickerView.setShowIcons(false);
                binding.stickerView.setShowBorder(false);
                hideTextStickerControls();
                // Stays true only while no panel had to be closed by this back press.
                boolean noPanelClosed = true;
                String message = "Do you want to go back without editing this frame ?";
                if (binding.frameView.getChildCount() > 0) {
                    for (int a = 0; a < binding.frameView.getChildCount(); a++) {
                        ConstraintLayout frame = (ConstraintLayout) binding.frameView.getChildAt(a);
                        frame.setBackground(null);
                        frame.setAlpha(1.0F);
                        if (frame.getChildCount() == 1) {
                            FrameImageView imageView = (FrameImageView) frame.getChildAt(0);
                            if (imageView.getImageHasSet()) {
                                message = "Do you want to go back without saving this frame ?";
                            }
                        }
                    }
                }
                isSwapMode = false;
                selectedImageView = null;
                selectedDrawable = null;
                selectedFrameId = 0;
                if (binding.guideLayout.getVisibility() == View.VISIBLE) {
                    binding.guideLayout.setVisibility(View.GONE);
                    noPanelClosed = false;
                }
                if (binding.stickerMenuLayout.getVisibility() == View.VISIBLE) {
                    binding.stickerMenuLayout.setVisibility(View.GONE);
                    noPanelClosed = false;
                }
                if (binding.backgroundMenuLayout.getVisibility() == View.VISIBLE) {
                    binding.backgroundMenuLayout.setVisibility(View.GONE);
                    noPanelClosed = false;
                }
                if (binding.filterMenuLayout.getVisibility() == View.VISIBLE) {
                    binding.filterMenuLayout.setVisibility(View.GONE);
                    noPanelClosed = false;
                }
                if (binding.textMenuLayout.getVisibility() == View.VISIBLE) {
                    binding.textMenuLayout.setVisibility(View.GONE);
                    noPanelClosed = false;
                }
                if (binding.imageMenuLayout.getVisibility() == View.VISIBLE) {
                    binding.imageMenuLayout.setVisibility(View.GONE);
                    noPanelClosed = false;
                }
                // An open photo picker is simply closed and never leads to the dialog, even when
                // no other panel was open.
                if (binding.photoPickerLayout.getVisibility() == View.VISIBLE) {
                    binding.photoPickerLayout.setVisibility(View.GONE);
                } else {
                    showDialog = noPanelClosed;
                }
                if (showDialog) {
                    discardDialogBinding.textTitle.setVisibility(View.GONE);
                    discardDialogBinding.textMessage.setText(message);
                    discardDialogBinding.btnNo.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            discardDialog.dismiss();
                        }
                    });
                    discardDialogBinding.btnYes.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // Clearing the frame identity before leaving means a later editor must
                            // receive new extras.
                            discardDialog.dismiss();
                            frameId = "";
                            frameCategory = "";
                            startActivity(new Intent(context, FrameListActivity.class));
                            finish();
                        }
                    });
                    discardDialog.show();
                }
            }
        });
        initFrameEditor();
        setupListeners();
    }

    /**
     * Binds each button to its handler. The last step waits for the frame artwork to be laid out
     * before any slots are built.
     */
    private void setupListeners() {
        binding.frameView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return onCanvasTouched(view, motionEvent);
            }
        });

        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackClicked(view);
            }
        });

        binding.btnGuide.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onGuideClicked(view);
            }
        });

        binding.btnSkip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onGuideHidden(view);
            }
        });

        binding.folderNameLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onSelectFolderClicked(view);
            }
        });

        binding.imgPhotoSelectionDone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onCloseOptionsClicked(view);
            }
        });

        binding.imgCloseMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onCloseMenuClicked(view);
            }
        });

        binding.btnFrames.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onChangeFrameClicked(view);
            }
        });

        binding.btnSticker.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onStickersClicked(view);
            }
        });

        binding.btnBg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackgroundsClicked(view);
            }
        });

        binding.btnFilter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onFilterClicked(view);
            }
        });

        binding.btnText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onTextClicked(view);
            }
        });

        binding.btnCloseImageMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onCloseImageMenuClicked(view);
            }
        });

        binding.btnChangeImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onPhotoSourceClicked(view);
            }
        });

        binding.btnResetImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                fitSelectedToFrame(view);
            }
        });

        binding.btnSwapImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onSwapClicked(view);
            }
        });

        binding.btnFilterImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onFilterPanelTapped(view);
            }
        });

        binding.imgFilterDone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onSelectorBackClicked(view);
            }
        });

        binding.btnCropImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onCropClicked(view);
            }
        });

        binding.btnRotateImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                rotateSelected(view);
            }
        });

        binding.btnFlipHorizontalImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                flipHorizontal(view);
            }
        });

        binding.btnFlipVerticalImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                flipVertical(view);
            }
        });

        binding.colorPicker.setOnColorChangedListener(color -> onBgColorChanged(color));

        binding.textColorPicker.setOnColorChangedListener(color -> setTextColor(color));

        binding.btnTextColor.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onTextColorClicked(view);
            }
        });

        binding.btnTextFont.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onFontClicked(view);
            }
        });

        binding.btnApply.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onSaveRequested(view);
            }
        });

        // Slots are scaled from the artwork's measured size, so they are built only after its
        // first layout. The listener removes itself so this runs once, and the frame and middle
        // layouts are sized to match the artwork before loadFrameLayout runs.
        binding.frameImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.frameImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                canvasWidth = binding.frameImage.getMeasuredWidth();
                canvasHeight = binding.frameImage.getMeasuredHeight();
                binding.frameView.setSize(canvasWidth, canvasHeight);
                binding.middleLayout.setSize(canvasWidth, canvasHeight);
                loadFrameLayout();
            }
        });
    }

    /**
     * Reads the selected frame's JSON array of slots {SN, startX, startY, width, height, optional
     * rotation}, given in 720x1080 units. For each slot it adds a ConstraintLayout with id SN and
     * the scaled position, size and rotation, holding an add-photo placeholder image. SN must be
     * positive for the selectedFrameId checks to accept the slot. Any error is logged and leaves
     * the slots built so far.
     */
    private void loadFrameLayout() {
        JSONArray jsonArray;
        try {
            frameJson = readFileAsString(FrameListFragment.selectedFile);
            if (frameJson != null) {
                jsonArray = new JSONArray(frameJson);
                if (jsonArray.length() > 0) {
                    frameList = new ArrayList();
                    for (int a = 0; a < jsonArray.length(); a++) {
                        JSONObject slot = jsonArray.getJSONObject(a);
                        int id = slot.getInt("SN");
                        int startX = slot.getInt("startX");
                        int startY = slot.getInt("startY");
                        int width = slot.getInt("width");
                        int height = slot.getInt("height");
                        int rotation;
                        if (slot.has("rotation")) {
                            rotation = slot.getInt("rotation");
                        } else {
                            rotation = 0;
                        }
                        FrameLayoutItem item = new FrameLayoutItem(id, startX, startY, width, height, rotation, null);
                        frameList.add(item);
                        final ConstraintLayout frameLayout = new ConstraintLayout(context);
                        frameLayout.setId(id);
                        frameLayout.setX(scaleCoordinate(startX, "x"));
                        frameLayout.setY(scaleCoordinate(startY, "y"));
                        frameLayout.setLayoutParams(new ConstraintLayout.LayoutParams(scaleCoordinate(width, "x"), scaleCoordinate(height, "y")));
                        frameLayout.setRotation(rotation);
                        frameLayout.setOnTouchListener(new FrameTouchListener());
                        binding.frameView.addView(frameLayout);
                        final FrameImageView imageView = new FrameImageView(context);
                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.frame_add_photo, getTheme()));
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setImageHasSet(false);
                        frameLayout.addView(imageView);
                        // The placeholder's size is known only after layout, so it is centred in
                        // its slot once, then the listener removes itself.
                        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                imageView.setX((frameLayout.getWidth() / 2) - (imageView.getWidth() / 2));
                                imageView.setY((frameLayout.getHeight() / 2) - (imageView.getHeight() / 2));
                            }
                        });
                    }
                    return;
                }
                return;
            }
            return;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("FrameActivity", "" + e.getLocalizedMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("FrameActivity", "" + e.getLocalizedMessage());
        }
    }

    /**
     * Reads the whole file with one read into a buffer sized by available() and decodes it as
     * UTF-8. An IOException is printed and returns null, and loadFrameLayout then builds no slots.
     */
    public String readFileAsString(File file) {
        try {
            FileInputStream fis = new FileInputStream(file);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Frame coordinates are given for a 720x1080 canvas.
    private int scaleCoordinate(int value, String type) {
        if (type.equals("x")) {
            // Multiplying before dividing keeps integer truncation under one pixel. For example, x
            // = 100 on a 1080-wide canvas gives 100 * 1080 / 720 = 150.
            return (value * canvasWidth) / 720;
        }
        return (value * canvasHeight) / 1080;
    }

    /**
     * Walks the slots in the same order onFilterClicked used. drawableIndex counts only slots
     * holding a set photo, so it picks that slot's original from selectedDrawables. A real filter
     * renders from the original with a new GPUImage each time, so filters replace each other. A
     * null filter restores the originals and forgets lastFilter.
     */
    private void applyFilterToAllFrames(FrameFilter frameFilter) {
        int drawableIndex = 0;
        for (int a = 0; a < binding.frameView.getChildCount(); a++) {
            ConstraintLayout frame = (ConstraintLayout) binding.frameView.getChildAt(a);
            if (frame.getChildCount() == 1) {
                FrameImageView imageView = (FrameImageView) frame.getChildAt(0);
                if (imageView.getImageHasSet() && imageView.getDrawable() != null) {
                    if (frameFilter.getFilter() != null) {
                        gpuImage = new GPUImage(context);
                        gpuImage.setFilter(frameFilter.getFilter());
                        gpuImage.setImage(PhotoUtils.drawableToBitmap(selectedDrawables.get(drawableIndex)));
                        filteredBitmap = gpuImage.getBitmapWithFilterApplied();
                        imageView.setImageBitmap(filteredBitmap);
                    } else {
                        lastFilter = null;
                        imageView.setImageDrawable(selectedDrawables.get(drawableIndex));
                    }
                    drawableIndex++;
                }
            }
        }
    }

    /**
     * Renders the filter over selectedDrawable, the unfiltered image, and stores the filter on the
     * view so showFilterPanel can highlight it next time. The adapter is redrawn to show the new
     * choice.
     */
    private void applyFilterToSelected(FrameFilter frameFilter) {
        gpuImage = new GPUImage(context);
        gpuImage.setFilter(frameFilter.getFilter());
        gpuImage.setImage(PhotoUtils.drawableToBitmap(selectedDrawable));
        filteredBitmap = gpuImage.getBitmapWithFilterApplied();
        selectedImageView.setImageBitmap(filteredBitmap);
        selectedImageView.setFrameImageFilter(frameFilter);
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * Posting defers the panel until the current click has finished dispatching.
     */
    private void onFilterPanelTapped(View view) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                showFilterPanel();
            }
        });
    }

    /**
     * Opens the filter strip for the selected slot. A slot with no stored filter is given the
     * first list entry. The entry matching the stored filter by id and name is highlighted and
     * scrolled to, and with no match the position stays 0. Without a selected slot photo, only a
     * toast is shown.
     */
    private void showFilterPanel() {
        if (selectedDrawable != null) {
            hideView(binding.mainMenuLayout);
            hideView(binding.imageMenuLayout);
            showView(binding.filterMenuLayout);
            binding.progressThumbs.setVisibility(View.VISIBLE);
            binding.textErrorThumbs.setVisibility(View.GONE);
            binding.thumbRecyclerList.setVisibility(View.GONE);
            filterList = PhotoUtils.getFilterEntries();
            binding.progressThumbs.setVisibility(View.GONE);
            if (!filterList.isEmpty()) {
                int position = 0;
                FrameFilter frameFilter = selectedImageView.getFrameImageFilter();
                if (frameFilter == null) {
                    frameFilter = (FrameFilter) filterList.get(0);
                    selectedImageView.setFrameImageFilter(frameFilter);
                }
                if (frameFilter != null) {
                    Iterator it = filterList.iterator();
                    while (it.hasNext()) {
                        FrameFilter filter = (FrameFilter) it.next();
                        if (filter.getId() == frameFilter.getId() && filter.getName().equals(frameFilter.getName())) {
                            position = filterList.indexOf(filter);
                            if (position == -1) {
                                position = 0;
                            }
                        }
                    }
                    filterAdapter.selectedFilter = (FrameFilter) filterList.get(position);
                    filterAdapter.notifyItemChanged(position);
                    filterAdapter.notifyItemRangeChanged(0, filterAdapter.getItemCount());
                }
                binding.textErrorThumbs.setVisibility(View.GONE);
                binding.thumbRecyclerList.setVisibility(View.VISIBLE);
                binding.thumbRecyclerList.smoothScrollToPosition(position);
            } else {
                binding.thumbRecyclerList.setVisibility(View.GONE);
                binding.textErrorThumbs.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(context, "Please select image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lets other code set which font the font list shows as selected.
     */
    public void setFontPath(String fontPath) {
        fontAdapter.selectedFont = fontPath;
    }

    /**
     * Change-photo button: hides the top bar and opens the picker at the album list.
     */
    private void onPhotoSourceClicked(View view) {
        binding.topBar.setVisibility(View.GONE);
        binding.photoPickerLayout.setVisibility(View.VISIBLE);
        binding.albumListLayout.setVisibility(View.VISIBLE);
        showAlbumList();
    }

    /**
     * Shows the album list with a spinner and loads the folders on a single-use pool, because the
     * media query runs off the UI thread. loadAlbums then posts back to fill the list.
     */
    private void showAlbumList() {
        binding.albumRecyclerList.setVisibility(View.GONE);
        binding.photoListLayout.setVisibility(View.GONE);
        showView(binding.photoPickerLayout);
        showView(binding.albumListLayout);
        showView(binding.albumProgressBar);
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.execute(new Runnable() {
            public void run() {
                loadAlbums();
            }
        });
        executor.shutdown();
    }

    /**
     * Runs on the worker thread. albumItems is replaced here and read only in the UI-thread
     * runnable that follows.
     */
    private void loadAlbums() {
        albumItems = albumRepository.loadFolders();
        runOnUiThread(new Runnable() {
            public void run() {
                updateAlbumList();
            }
        });
    }

    /**
     * Remembers the album so the next tap on an empty slot opens straight into its photos.
     */
    @Override
    public void onAlbumSelected(Album album) {
        selectedAlbum = album;
        binding.textFolderName.setText(album.getName());
        showImagePanel(album);
    }

    /**
     * Switches the picker to the photo grid with a spinner and loads the album's images off the UI
     * thread.
     */
    private void showImagePanel(Album album) {
        binding.albumListLayout.setVisibility(View.GONE);
        binding.photoRecyclerList.setVisibility(View.GONE);
        showView(binding.photoPickerLayout);
        showView(binding.photoListLayout);
        showView(binding.photoProgressBar);
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.execute(new Runnable() {
            public void run() {
                loadAlbumImages(album);
            }
        });
        executor.shutdown();
    }

    /**
     * Caches the image list on the album, so opening the same album again skips the media store
     * query.
     */
    private void loadAlbumImages(Album album) {
        if (album.getImages() == null) {
            imageItems = albumRepository.loadImages(album.getPath());
            album.setImages(imageItems);
        } else {
            imageItems = album.getImages();
        }
        runOnUiThread(new Runnable() {
            public void run() {
                updateImageList();
            }
        });
    }

    /**
     * An empty result replaces the folder title with a message and hides the header and list; the
     * spinner is hidden in both cases.
     */
    private void updateAlbumList() {
        albumAdapter.updateList(albumItems);
        if (!albumItems.isEmpty()) {
            showView(binding.photoPickerHeader);
            showView(binding.albumRecyclerList);
        } else {
            binding.textFolderName.setText("No Album Available");
            hideView(binding.photoPickerHeader);
            hideView(binding.albumRecyclerList);
        }
        hideView(binding.albumProgressBar);
    }

    /**
     * Shows the photo count next to the folder name and scrolls the grid back to the top for the
     * new album.
     */
    private void updateImageList() {
        imageAdapter.updateList(imageItems);
        binding.textPhotoCount.setText("(" + imageItems.size() + ")");
        hideView(binding.albumListLayout);
        showView(binding.photoListLayout);
        hideView(binding.photoProgressBar);
        showView(binding.photoRecyclerList);
        binding.photoRecyclerList.scrollToPosition(0);
    }

    /**
     * Puts the picked file into the selected slot; it needs an existing file, a selected slot and
     * built slots. The bitmap is rotated by its EXIF data, and if either side is at least 1500 px
     * it is scaled to 1000 px wide with the aspect kept, so 3000x2000 becomes 1000x666. The slot's
     * old views are replaced by a bordered, draggable image view. That view stays invisible until
     * its first layout, when it is centred and scaled to cover the slot as in fitSelectedToFrame.
     */
    @Override
    public void onImageSelected(File file) {
        if (file.exists() && selectedFrameId > 0 && binding.frameView.getChildCount() > 0) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Bitmap imageBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (imageBitmap == null) {
                        Toast.makeText(context, "Image not supported", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    loadingBinding.textMessage.setText("Setting up frame...");
                    showLoadingDialog();
                    Bitmap photoBitmap = ExifRotator.rotateByExif(file, imageBitmap);
                    if (photoBitmap.getHeight() >= 1500 || photoBitmap.getWidth() >= 1500) {
                        photoBitmap = Bitmap.createScaledBitmap(photoBitmap, 1000, (int) (photoBitmap.getHeight() * (1000.0d / photoBitmap.getWidth())), true);
                    }
                    for (int a = 0; a < binding.frameView.getChildCount(); a++) {
                        final ConstraintLayout frame = (ConstraintLayout) binding.frameView.getChildAt(a);
                        if (frame.getId() == selectedFrameId) {
                            if (frame.getChildCount() > 0) {
                                frame.removeAllViews();
                                // Moving the slot to the end of frameView's children draws it
                                // above the other slots. Later loops over the slots see this new
                                // order.
                                frame.bringToFront();
                            }
                            selectedDrawable = new BitmapDrawable(getResources(), photoBitmap);
                            final FrameImageView imageView = new FrameImageView(context);
                            imageView.setImageDrawable(selectedDrawable);
                            imageView.setAdjustViewBounds(true);
                            imageView.setImageHasSet(true);
                            imageView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.image_border, getTheme()));
                            imageView.setOnTouchListener(new ImageTouchListener());
                            imageView.setVisibility(View.INVISIBLE);
                            frame.addView(imageView);
                            selectedImageView = imageView;
                            imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    imageView.setX((frame.getWidth() / 2) - (imageView.getWidth() / 2));
                                    imageView.setY((frame.getHeight() / 2) - (imageView.getHeight() / 2));
                                    float frameWidth = frame.getWidth();
                                    float frameHeight = frame.getHeight();
                                    float imageWidth = imageView.getWidth();
                                    float imageHeight = imageView.getHeight();
                                    imageView.setScaleX((float) (Math.max(frameWidth >= imageWidth ? frameWidth / imageWidth : 0.0f, frameHeight >= imageHeight ? frameHeight / imageHeight : 0.0f) + 0.16d));
                                    imageView.setScaleY(imageView.getScaleX());
                                    imageView.setVisibility(View.VISIBLE);
                                }
                            });
                            break;
                        }
                    }
                    dismissLoading();
                }
            });
        } else {
            Toast.makeText(context, "Unable to set image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts a request tagged getstickers. The reply lists every sticker group and is filtered to
     * this category in addDownloadedStickers. Both the success and error paths end by showing the
     * list.
     */
    private void fetchStickerCategory(final String category) {
        binding.loadingBar.setVisibility(View.VISIBLE);
        StringRequest stickerRequest = new StringRequest(Request.Method.POST, ApiConstants.BASE_URL + "getstickers.php", response -> addDownloadedStickers(category, response), error -> onStickerFetchError(error)) {
            // Volley sends these values as the POST form body.
            @Override
            protected Map getParams() {
                Map<String, String> params = new HashMap();
                params.put("tag", "getstickers");
                return params;
            }
        };
        PhotoUtils.sendRequest(context, stickerRequest);
    }

    /**
     * Same as fetchStickerCategory but for backgrounds, tagged getbgs, and using the second
     * loading bar.
     */
    private void fetchBackgroundCategoryFromServer(final String category) {
        binding.loadingBar2.setVisibility(View.VISIBLE);
        StringRequest backgroundRequest = new StringRequest(Request.Method.POST, ApiConstants.BASE_URL + "getbgs.php", response -> addDownloadedBackgrounds(category, response), error -> onBgFetchError(error)) {
            @Override
            protected Map getParams() {
                Map<String, String> params = new HashMap();
                params.put("tag", "getbgs");
                return params;
            }
        };
        PhotoUtils.sendRequest(context, backgroundRequest);
    }

    /**
     * A failed request still shows whatever stickers were found on disk.
     */
    private void onStickerFetchError(VolleyError volleyError) {
        showCategoryStickers();
    }

    /**
     * A failed request still shows whatever backgrounds were found on disk.
     */
    private void onBgFetchError(VolleyError volleyError) {
        showCategoryBackgrounds();
    }

    /**
     * Same merge as addDownloadedBackgrounds. Server files whose names are not yet listed for the
     * category (ignoring case) are appended as undownloaded items with a null bitmap and their
     * URL.
     */
    private void addDownloadedStickers(String categoryLabel, String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            if (jsonArray.length() > 0) {
                for (int a = 0; a < jsonArray.length(); a++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(a);
                    String categoryName = jsonObject.getString("name");
                    if (categoryName.equals(categoryLabel)) {
                        JSONArray stickerArray = jsonObject.getJSONArray("dir");
                        if (stickerArray.length() > 0) {
                            for (int b = 0; b < stickerArray.length(); b++) {
                                JSONObject stickerObject = stickerArray.getJSONObject(b);
                                String fileName = stickerObject.getString("file");
                                boolean isNew = true;
                                for (int c = 0; c < categoryStickers.size(); c++) {
                                    DownloadableItem stickerItem = (DownloadableItem) categoryStickers.get(c);
                                    if (stickerItem.getCategory().equalsIgnoreCase(categoryLabel) && stickerItem.getFileName().equalsIgnoreCase(fileName)) {
                                        isNew = false;
                                        break;
                                    }
                                }
                                if (isNew) {
                                    DownloadableItem stickerItem = new DownloadableItem(categoryName, stickerObject.getString("file"), null, stickerObject.getString("url"));
                                    categoryStickers.add(stickerItem);
                                }
                            }
                        }
                        categoryStickerAdapter.setItems(categoryStickers);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("FrameActivity", "" + e.getLocalizedMessage());
        }
        showCategoryStickers();
    }

    /**
     * Local files come first; when online, the server list is merged in afterwards. Offline, only
     * the local files are shown, with a toast asking for a connection.
     */
    private void loadStickerCategory(Category category) {
        categoryStickers = stickerRepository.listImages(stickerDir, category.getName());
        if (PhotoUtils.isNetworkConnected(context)) {
            fetchStickerCategory(category.getName());
        } else {
            showCategoryStickers();
            Toast.makeText(context, "Please connect to the internet to download more stickers", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lists the background category folders from disk. An empty list shows a toast and leaves the
     * panel closed. The first category is chosen only when none is remembered, so later openings
     * keep the last one. Content reloads only when no gallery photo is the background: a pending
     * color reselects its swatch, and the Color and Gallery categories load nothing. Any other
     * category fetches its images.
     */
    void showBackgroundPanel() {
        binding.backgroundMenuLayout.setVisibility(View.GONE);
        binding.backgroundCategoryRecyclerList.setVisibility(View.GONE);
        binding.backgroundRecyclerList.setVisibility(View.GONE);
        binding.textBackgroundError.setVisibility(View.GONE);
        binding.loadingBar2.setVisibility(View.GONE);
        backgroundMenuItems = backgroundRepository.listFolders(backgroundDir);
        if (backgroundMenuItems.isEmpty()) {
            Toast.makeText(context, "No backgrounds available", Toast.LENGTH_SHORT).show();
            return;
        }
        if (localBackgroundAdapter.selectedCategory == null) {
            localBackgroundAdapter.selectedCategory = (Category) backgroundMenuItems.get(0);
        }
        localBackgroundAdapter.setItems(backgroundMenuItems);
        hideView(binding.mainMenuLayout);
        hideView(binding.imageMenuLayout);
        showView(binding.backgroundMenuLayout);
        binding.backgroundCategoryRecyclerList.setVisibility(View.VISIBLE);
        binding.backgroundCategoryRecyclerList.scrollToPosition(backgroundMenuItems.indexOf(localBackgroundAdapter.selectedCategory));
        if (!hasBgImage) {
            if (pendingColor != -1) {
                categoryBackgroundAdapter.clearSelection();
                binding.colorPicker.setSelectedColor(pendingColor);
            } else if (!(localBackgroundAdapter.selectedCategory.getName().equalsIgnoreCase("color") || localBackgroundAdapter.selectedCategory.getName().equalsIgnoreCase("gallery"))) {
                fetchBackgroundCategory(localBackgroundAdapter.selectedCategory);
            }
        }
    }

    /**
     * Color shows the palette, Gallery opens the system image picker, and any other category loads
     * its images. A pending color clears the image selection first.
     */
    @Override
    public void onBackgroundCategorySelected(Category category) {
        if (pendingColor != -1) {
            categoryBackgroundAdapter.clearSelection();
        }
        localBackgroundAdapter.selectedCategory = category;
        localBackgroundAdapter.notifyDataSetChanged();
        binding.loadingBar2.setVisibility(View.GONE);
        binding.textBackgroundError.setVisibility(View.GONE);
        binding.backgroundRecyclerList.setVisibility(View.GONE);
        binding.colorPicker.setVisibility(View.GONE);
        if (category.getName().equalsIgnoreCase("Color")) {
            binding.colorPicker.setVisibility(View.VISIBLE);
        } else if (category.getName().equalsIgnoreCase("Gallery")) {
            galleryLauncher.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
        } else {
            fetchBackgroundCategory(category);
        }
    }

    /**
     * Choosing an image category drops any color or gallery state. The load is posted so the
     * spinner is drawn before the folder is listed.
     */
    private void fetchBackgroundCategory(Category category) {
        binding.loadingBar2.setVisibility(View.VISIBLE);
        binding.textBackgroundError.setVisibility(View.GONE);
        binding.backgroundRecyclerList.setVisibility(View.GONE);
        pendingColor = -1;
        hasBgImage = false;
        showBackgroundOptions = false;
        new Handler().post(new Runnable() {
            public void run() {
                loadBackgroundCategory(category);
            }
        });
    }

    /**
     * Same local-then-server flow as loadStickerCategory, using the background folder and request.
     */
    private void loadBackgroundCategory(Category category) {
        categoryBackgrounds = backgroundRepository.listImages(backgroundDir, category.getName());
        if (PhotoUtils.isNetworkConnected(context)) {
            fetchBackgroundCategoryFromServer(category.getName());
        } else {
            showCategoryBackgrounds();
            Toast.makeText(context, "Please connect to the internet to download more backgrounds", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scrolls to the item the adapter last marked as selected if it is in this category; otherwise
     * it scrolls to the top. An empty category shows the error text.
     */
    private void showCategoryBackgrounds() {
        binding.loadingBar2.setVisibility(View.GONE);
        if (categoryBackgrounds.isEmpty()) {
            binding.textBackgroundError.setVisibility(View.VISIBLE);
        } else {
            categoryBackgroundAdapter.setItems(categoryBackgrounds);
            int position = 0;
            if (!(BackgroundAdapter.selectedItem == null || categoryBackgrounds.indexOf(BackgroundAdapter.selectedItem) == -1)) {
                position = categoryBackgrounds.indexOf(BackgroundAdapter.selectedItem);
            }
            binding.backgroundRecyclerList.scrollToPosition(position);
            binding.backgroundRecyclerList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Downloads one background to files/backgrounds/<category>/<name guessed from the URL> on a
     * DownloadThread. On finish the file is decoded on the UI thread, and the item at the tapped
     * position is replaced by one holding the bitmap and an empty URL. Either outcome clears the
     * adapter's set of items being downloaded.
     */
    @Override
    public void onBackgroundItemSelected(DownloadableItem backgroundItem, int position) {
        String category = backgroundItem.getCategory();
        String fileUrl = backgroundItem.getUrl();
        String fileName = URLUtil.guessFileName(fileUrl, null, null);
        JSONArray jsonArray = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("path", context.getFilesDir() + "/backgrounds/" + category + "/" + fileName);
            object.put("url", fileUrl);
            jsonArray.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DownloadThread downloadThread = new DownloadThread(jsonArray);
        downloadThread.setListener(new DownloadThread.DownloadListener() {
            @Override
            public void onFinish() {
                BackgroundAdapter.downloadingItems.clear();
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            Bitmap decodedBitmap = BitmapFactory.decodeFile(context.getFilesDir() + "/backgrounds/" + category + "/" + fileName);
                            DownloadableItem downloadedItem = new DownloadableItem(category, backgroundItem.getFileName(), decodedBitmap, "");
                            categoryBackgrounds.set(position, downloadedItem);
                            categoryBackgroundAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            // The tile is redrawn without its downloading mark, so it can be tapped again.
                            categoryBackgroundAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onError(String message) {
                // The tile leaves its downloading state, so it can be tapped again.
                BackgroundAdapter.downloadingItems.clear();
                runOnUiThread(() -> categoryBackgroundAdapter.notifyDataSetChanged());
            }
        });
        downloadThread.start();
    }

    /**
     * Marks the tapped sticker category and loads its stickers.
     */
    @Override
    public void onStickerCategorySelected(Category category) {
        localStickerAdapter.selectedCategory = category;
        localStickerAdapter.notifyDataSetChanged();
        loadCategoryStickers(category);
    }

    /**
     * Animates only views that are GONE, so calling it on a visible view does nothing and does not
     * replay the slide.
     */
    private void showView(View view) {
        if (view.getVisibility() == View.GONE) {
            view.startAnimation(slideUpAnim);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the loaded ad for showInterstitialAd; a failed load leaves it null, so nothing is
     * shown later.
     */
    void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.full_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }
        });
    }

    /**
     * Shows the loaded ad if there is one. The reference is dropped once the ad appears, so each
     * loaded ad is shown at most once.
     */
    void showInterstitialAd() {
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

    /**
     * Same single-file download as onBackgroundItemSelected, but into the sticker folder.
     * StickerDownloadCallback carries the category, saved name, item and position that its decode
     * step needs.
     */
    @Override
    public void onStickerItemSelected(final DownloadableItem downloadableItem, final int pos) {
        final String category = downloadableItem.getCategory();
        String fileUrl = downloadableItem.getUrl();
        final String fileName = URLUtil.guessFileName(fileUrl, null, null);
        JSONArray arrStickerFiles = new JSONArray();
        JSONObject clickedSticker = new JSONObject();
        try {
            clickedSticker.put("path", context.getFilesDir() + "/sticker/" + category + "/" + fileName);
            clickedSticker.put("url", fileUrl);
            arrStickerFiles.put(clickedSticker);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DownloadThread downloadThread = new DownloadThread(arrStickerFiles);
        downloadThread.setListener(new StickerDownloadCallback(this, category, fileName, downloadableItem, pos));
        downloadThread.start();
    }

    /**
     * Items in the sticker list already hold a decoded bitmap, so the sticker is added straight
     * onto the sticker view and tagged emoji.
     */
    @Override
    public void onEmojiSelected(DownloadableItem emojiItem) {
        Sticker emojiSticker = new DrawableSticker(new BitmapDrawable(getResources(), emojiItem.getBitmap()));
        emojiSticker.setTag("emoji");
        binding.stickerView.addSticker(emojiSticker);
    }

    /**
     * With no selected slot (the whole-canvas panel), the filter goes to every slot holding a
     * photo; lastFilter is set here before the posted pass runs, and a null filter clears it again
     * inside that pass. With a selected slot, a real filter is rendered onto it, and a null filter
     * restores its unfiltered drawable.
     */
    @Override
    public void onFilterSelected(FrameFilter filter, int position) {
        if (selectedImageView == null) {
            if (binding.frameView.getChildCount() > 0) {
                new Handler().post(new Runnable() {
                    public void run() {
                        applyFilterToAllFrames(filter);
                    }
                });
                lastFilter = filter;
            }
        } else if (filter.getFilter() != null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    applyFilterToSelected(filter);
                }
            });
        } else {
            selectedImageView.setFrameImageFilter(null);
            selectedImageView.setImageDrawable(selectedDrawable);
        }
    }

    /**
     * Dismisses only while the dialog is showing, so extra calls are harmless.
     */
    public void dismissLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Applies the font from assets and stores its path, which onFontClicked later uses to
     * highlight the font in the list.
     */
    @Override
    public void onFontSelected(String fontPath, int pos) {
        selectedTextView.textView.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
        selectedTextView.setSelectedFont(fontPath);
    }

    /**
     * Shows the spinner first and posts the load, so the list is hidden and the spinner is drawn
     * before the folder is read.
     */
    private void loadCategoryStickers(Category category) {
        binding.loadingBar.setVisibility(View.VISIBLE);
        binding.textStickerError.setVisibility(View.GONE);
        binding.stickersRecyclerList.setVisibility(View.GONE);
        new Handler().post(new Runnable() {
            public void run() {
                loadStickerCategory(category);
            }
        });
    }

    /**
     * Lists the sticker category folders from disk. An empty list shows a toast and leaves the
     * panel closed. Unlike backgrounds, it always reopens on the first category and reloads its
     * stickers.
     */
    void showStickerPanel() {
        binding.stickerMenuLayout.setVisibility(View.GONE);
        binding.stickerCategoryRecyclerList.setVisibility(View.GONE);
        binding.stickersRecyclerList.setVisibility(View.GONE);
        binding.textStickerError.setVisibility(View.GONE);
        binding.loadingBar.setVisibility(View.GONE);
        stickerMenuItems = stickerRepository.listFolders(stickerDir);
        if (stickerMenuItems.isEmpty()) {
            Toast.makeText(context, "No sticker available", Toast.LENGTH_SHORT).show();
            return;
        }
        localStickerAdapter.selectedCategory = (Category) stickerMenuItems.get(0);
        localStickerAdapter.setItems(stickerMenuItems);
        hideView(binding.mainMenuLayout);
        hideView(binding.imageMenuLayout);
        showView(binding.stickerMenuLayout);
        binding.stickerCategoryRecyclerList.setVisibility(View.VISIBLE);
        binding.stickerCategoryRecyclerList.scrollToPosition(0);
        loadCategoryStickers(localStickerAdapter.selectedCategory);
    }

    /**
     * Shows the merged list from the top, or the error text when the category has no stickers.
     */
    private void showCategoryStickers() {
        binding.loadingBar.setVisibility(View.GONE);
        if (categoryStickers.isEmpty()) {
            binding.textStickerError.setVisibility(View.VISIBLE);
        } else {
            categoryStickerAdapter.setItems(categoryStickers);
            binding.stickersRecyclerList.scrollToPosition(0);
            binding.stickersRecyclerList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Animates only visible views, so calling it on a view that is already gone does nothing.
     */
    private void hideView(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.startAnimation(slideDownAnim);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the shared statics so a new editor session starts clean, including the frame bitmap
     * and file handed over from the list fragment.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        frameSessionActive = false;
        isSwapMode = false;
        // Null when the editor was started without a frame and finished in onCreate.
        if (localBackgroundAdapter != null) {
            localBackgroundAdapter.selectedCategory = null;
        }
        FrameListFragment.selectedBitmap = null;
        FrameListFragment.selectedFile = null;
    }

    /**
     * Touch handler installed on every slot. It selects or deselects the slot, or completes a
     * swap, depending on whether the slot carries the border background and whether swap mode is
     * on.
     */
    private class FrameTouchListener implements View.OnTouchListener {
        FrameTouchListener() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // The masked action ANDed with the raw action is zero only when the masked action is
            // ACTION_DOWN, so work happens on the first touch. Every event is consumed.
            if ((motionEvent.getActionMasked() & motionEvent.getAction()) == 0) {
                FrameImageView imageView = null;
                Boolean hasImage = false;
                final ConstraintLayout frame = (ConstraintLayout) view;
                if (frame.getChildCount() == 1) {
                    imageView = (FrameImageView) frame.getChildAt(0);
                    hasImage = imageView.getImageHasSet();
                }
                // A slot with a background is either the selected slot or one highlighted for
                // swapping. In swap mode, a highlighted slot holding a photo exchanges drawables
                // with selectedImageView. Both views are then recentred and rescaled to cover
                // their slots with the same ratio-plus-0.16 rule, and every slot's highlight is
                // cleared. A highlighted empty slot only shows a toast and stays highlighted.
                if (view.getBackground() != null) {
                    if (isSwapMode && imageView != null) {
                        String message;
                        if (hasImage) {
                            ConstraintLayout slot;
                            final FrameImageView selected = selectedImageView;
                            ConstraintLayout selectedParent = (ConstraintLayout) selected.getParent();
                            selected.setImageDrawable(imageView.getDrawable());
                            imageView.setImageDrawable(selectedDrawable);
                            final ConstraintLayout frameContainer = (ConstraintLayout) frame.getParent();
                            for (int a = 0; a < frameContainer.getChildCount(); a++) {
                                slot = (ConstraintLayout) frameContainer.getChildAt(a);
                                slot.setAlpha(1.0F);
                                slot.setBackground(null);
                            }
                            selected.setX((selectedParent.getWidth() / 2) - (selected.getWidth() / 2));
                            selected.setY((selectedParent.getHeight() / 2) - (selected.getHeight() / 2));
                            float frameWidth = selectedParent.getWidth();
                            float frameHeight = selectedParent.getHeight();
                            float imageWidth = selected.getWidth();
                            float imageHeight = selected.getHeight();
                            selected.setScaleX((float) (Math.max(frameWidth >= imageWidth ? frameWidth / imageWidth : 0.0f, frameHeight >= imageHeight ? frameHeight / imageHeight : 0.0f) + 0.16d));
                            selected.setScaleY(selected.getScaleX());
                            final ConstraintLayout targetFrame = (ConstraintLayout) imageView.getParent();
                            float targetFrameWidth = targetFrame.getWidth();
                            float targetFrameHeight = targetFrame.getHeight();
                            float targetImageWidth = imageView.getWidth();
                            float targetImageHeight = imageView.getHeight();
                            imageView.setX((targetFrame.getWidth() / 2) - (imageView.getWidth() / 2));
                            imageView.setY((targetFrame.getHeight() / 2) - (imageView.getHeight() / 2));
                            imageView.setScaleX((float) (Math.max(targetFrameWidth >= targetImageWidth ? targetFrameWidth / targetImageWidth : 0.0f, targetFrameHeight >= targetImageHeight ? targetFrameHeight / targetImageHeight : 0.0f) + 0.16d));
                            imageView.setScaleY(imageView.getScaleX());
                            hideView(binding.imageMenuLayout);
                            showView(binding.mainMenuLayout);
                            isSwapMode = false;
                            message = "Images swapped";
                        } else {
                            message = "Can not swap with empty image";
                        }
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    // Tapping the already-bordered slot outside swap mode deselects it. The border
                    // and dimming go, and the image menu or photo picker closes, whichever matches
                    // its state.
                    view.setBackground(null);
                    for (int a = 0; a < binding.frameView.getChildCount(); a++) {
                        binding.frameView.getChildAt(a).setAlpha(1.0F);
                    }
                    if (hasImage) {
                        hideView(binding.imageMenuLayout);
                    } else {
                        hideView(binding.photoPickerLayout);
                    }
                    binding.topBar.setVisibility(View.VISIBLE);
                    showView(binding.mainMenuLayout);
                } else {
                    // Tapping an unbordered slot selects it. The guide is shown only the first
                    // time, tracked by a stored flag.
                    hasGuideShown = prefs.getBoolean("hasGuideShown", false);
                    if (!hasGuideShown) {
                        showView(binding.guideLayout);
                        prefsEditor.putBoolean("hasGuideShown", true);
                        prefsEditor.apply();
                    }
                    view.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.image_border, getTheme()));
                    selectedFrameId = view.getId();
                    for (int a = 0; a < binding.frameView.getChildCount(); a++) {
                        ConstraintLayout slot = (ConstraintLayout) binding.frameView.getChildAt(a);
                        if (view.getId() != slot.getId()) {
                            slot.setBackground(null);
                            slot.setAlpha(0.5F);
                        } else {
                            slot.setAlpha(1.0F);
                        }
                    }
                    hideView(binding.mainMenuLayout);
                    hideView(binding.stickerMenuLayout);
                    hideView(binding.backgroundMenuLayout);
                    hideView(binding.filterMenuLayout);
                    hideView(binding.textMenuLayout);
                    hideView(binding.imgCloseMenu);
                    binding.stickerView.setShowIcons(false);
                    binding.stickerView.setShowBorder(false);
                    hideTextStickerControls();
                    // A slot holding a photo opens the image menu with a preview of it. An empty
                    // slot opens the photo picker, at the last chosen album if there is one.
                    if (hasImage) {
                        selectedImageView = (FrameImageView) frame.getChildAt(0);
                        selectedDrawable = selectedImageView.getDrawable();
                        binding.selectedImage.setImageDrawable(selectedDrawable);
                        showView(binding.imageMenuLayout);
                    } else {
                        if (binding.photoPickerLayout.getVisibility() == View.GONE) {
                            if (selectedAlbum == null) {
                                showAlbumList();
                            } else {
                                showImagePanel(selectedAlbum);
                            }
                        }
                        binding.topBar.setVisibility(View.GONE);
                    }
                }
            }
            return true;
        }
    }

    /**
     * Hides the outline and every handle on all text stickers and makes their text unfocusable. It
     * is used before saving and whenever another tool takes over.
     */
    public static void hideTextStickerControls() {
        for (int a = 0; a < textStickers.size(); a++) {
            textStickers.get(a).outlineRing.setVisibility(View.GONE);
            textStickers.get(a).closeButton.setVisibility(View.GONE);
            textStickers.get(a).rotateButton.setVisibility(View.GONE);
            textStickers.get(a).zoomButton.setVisibility(View.GONE);
            textStickers.get(a).editButton.setVisibility(View.GONE);
            textStickers.get(a).textView.setFocusable(false);
        }
    }

    /**
     * Lists fonts bundled under applyfont/font. If listing the assets fails, the error is printed
     * and no font adapter is created.
     */
    private void loadFonts() {
        try {
            fontPaths = new ArrayList<>();
            String[] fontList = getAssets().list("applyfont/font");
            if (fontList.length > 0) {
                for (String fileName : fontList) {
                    fontPaths.add("applyfont/font/" + fileName);
                }
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            binding.fontTypeRecyclerList.setLayoutManager(layoutManager);
            fontAdapter = new FontAdapter(context, fontPaths, this);
            binding.fontTypeRecyclerList.setAdapter(fontAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success it opens the preview screen, shows an interstitial if one is loaded, and
     * finishes. On failure it brings back the save button with a toast. The loading dialog is
     * dismissed in both cases.
     */
    private void saveAndFinish() {
        if (saveFrameToGallery()) {
            startActivity(new Intent(context, PreviewPagerActivity.class));
            MainActivity.resumeToPicker = false;
            showInterstitialAd();
            finish();
        } else {
            binding.btnApply.setVisibility(View.VISIBLE);
            Toast.makeText(context, "Failed to save image", Toast.LENGTH_SHORT).show();
        }
        dismissLoading();
    }

    /**
     * Saving needs every slot filled, so a slot still holding the placeholder cancels the save
     * with a toast. Borders, dimming and padding are cleared, sticker and text handles hidden and
     * the selection reset, so none of them show in the render. The save runs 500 ms later so these
     * view changes are drawn before the layout is captured.
     */
    private void prepareAndSave() {
        int i;
        boolean hasAllImages = true;
        if (binding.frameView.getChildCount() > 0) {
            for (i = 0; i < binding.frameView.getChildCount(); i++) {
                ConstraintLayout constraintLayout = (ConstraintLayout) binding.frameView.getChildAt(i);
                if (constraintLayout.getChildCount() == 1 && !((FrameImageView) constraintLayout.getChildAt(0)).getImageHasSet()) {
                    hasAllImages = false;
                }
                constraintLayout.setBackground(null);
                constraintLayout.setAlpha(1f);
                constraintLayout.setPadding(0, 0, 0, 0);
            }
        }
        if (hasAllImages) {
            if (binding.frameView.getChildCount() > 0) {
                for (i = 0; i < binding.frameView.getChildCount(); i++) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) binding.frameView.getChildAt(i);
                    constraintLayout.setBackground(null);
                    constraintLayout.setAlpha(1f);
                    constraintLayout.setPadding(0, 0, 0, 0);
                }
            }
            binding.btnApply.setVisibility(View.INVISIBLE);
            showLoadingDialog();
            loadingBinding.textMessage.setText("Saving image...");
            binding.stickerView.setShowBorder(false);
            binding.stickerView.setShowIcons(false);
            hideTextStickerControls();
            selectedImageView = null;
            selectedDrawable = null;
            selectedFrameId = 0;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveAndFinish();
                }
            }, 500);
            return;
        }
        Toast.makeText(context, "Please set the image in all frames.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Posting lets the click finish before the save checks begin.
     */
    private void onSaveRequested(View view) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                prepareAndSave();
            }
        });
    }
}
