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
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralvilia.frameandcollage.R;
import com.ralvilia.frameandcollage.Utils.WrapContentLinearLayoutManager;

import app.adapter.BackgroundAdapter;
import app.adapter.BackgroundCategoryAdapter;
import app.adapter.CategoryStickerAdapter;
import app.adapter.FilterAdapter;
import app.adapter.FontAdapter;
import app.adapter.CollageLayoutAdapter;
import app.adapter.StickerAdapter;

import app.model.Category;
import app.model.DownloadableItem;
import app.model.FrameFilter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.ralvilia.frameandcollage.PuzzleCollage.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.textsticker.TextStickerView;

import app.photo.AlbumLoader;
import app.photo.ApiConstants;
import app.photo.AssetUnzipper;
import app.photo.DownloadThread;
import app.photo.ExifRotator;
import app.photo.GalleryLoader;
import app.photo.PhotoUtils;
import app.photo.UriPathUtils;

import app.binding.DialogCollageGuideBinding;
import app.binding.DialogConfirmBinding;
import app.binding.DialogEdittextBinding;
import app.binding.MultiplePhotoBinding;
import app.binding.ProgressDialogBinding;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import gun0912.tedimagepicker.builder.TedImagePicker;
import gun0912.tedimagepicker.builder.type.MediaType;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Collage editor screen. It builds a puzzle from the paths in the "photoList" intent extra and
 * edits it with layouts, spacing, corners, stickers, text, backgrounds and per-piece frames. It
 * saves the result as a JPEG, then opens the preview screen.
 */
public class MultiplePhotoActivity extends AppCompatActivity implements StickerAdapter.StickerSelectListener, CategoryStickerAdapter.CategoryStickerSelectListener, FilterAdapter.FilterSelectListener, BackgroundCategoryAdapter.BackgroundCategoryListener, BackgroundAdapter.BackgroundSelectListener, FontAdapter.FontSelectListener {

    /**
     * Static so the static listener methods below can reach the views. It is reassigned on every
     * onCreate.
     */
    public static MultiplePhotoBinding binding;
    public static MultiplePhotoActivity instance;
    public static Boolean isActive = false;
    public static Boolean isResumed = true;
    public static TextStickerView textSticker;
    /**
     * Every text sticker added to stickerView. It is created in initViews, so hideTextControls
     * must not run before onCreate.
     */
    public static ArrayList textStickers;
    public static Bitmap collageBitmap;
    public static int collageWidth;
    public static int collageHeight;
    ProgressDialogBinding loadingBinding;
    ArrayList photoPaths;
    ArrayList photoBitmaps;
    PuzzleLayout puzzleLayout;
    ArrayList layoutItems;
    CollageLayoutAdapter photoAdapter;
    WrapContentLinearLayoutManager photoLayoutManager;
    Drawable pieceDrawable;
    Animation slideUpAnim;
    Animation slideDownAnim;
    FontAdapter fontAdapter;
    ArrayList frameList;
    FilterAdapter frameAdapter;
    WrapContentLinearLayoutManager frameLayoutManager;
    GPUImage collageBuilder;
    ArrayList stickerThumbs;
    ArrayList downloadedStickers;
    ArrayList backgroundThumbs;
    ArrayList downloadedBackgrounds;
    StickerAdapter stickerAdapter;
    CategoryStickerAdapter downloadedStickerAdapter;
    BackgroundCategoryAdapter backgroundAdapter;
    BackgroundAdapter downloadedBackgroundAdapter;
    WrapContentLinearLayoutManager stickerLayoutManager;
    WrapContentLinearLayoutManager downloadedStickerLayoutManager;
    WrapContentLinearLayoutManager backgroundLayoutManager;
    WrapContentLinearLayoutManager downloadedBackgroundLayoutManager;
    GalleryLoader stickerLoader;
    AlbumLoader backgroundLoader;
    File stickerDir;
    File backgroundDir;
    ActivityResultLauncher<PickVisualMediaRequest> pickImageLauncher;
    ActivityResultLauncher<Intent> cropLauncher;
    Dialog exitDialog;
    DialogConfirmBinding exitBinding;
    Dialog loadingDialog;
    Dialog textDialog;
    /**
     * When false at save time, stickerView is painted white before capture.
     */
    DialogEdittextBinding textBinding;    boolean hasCustomBackground = false;
    PuzzlePiece selectedPiece = null;
    ArrayList fontPaths = new ArrayList();
    Dialog guideDialog = null;
    Context context = this;
    String[] guideTexts = {
            "Hold to swap photos",
            "Use two fingers to zoom in/out and rotate",
            "Drag to customize grid size"
    };
    Integer[] guideImages = {R.drawable.collage_guide_1, R.drawable.collage_guide_2, R.drawable.collage_guide_3};
    int guideStep = 0;
    int textCount = 0;
    /**
     * -1 marks "no palette colour chosen". showBackgrounds and onCategorySelected test for it.
     */
    int selectedColor = -1;
    boolean shouldApplyBackground = true;
    boolean isBackgroundPicked = false;
    /**
     * Starting padding for setupPuzzle. After the first spaceBar move it holds the raw progress
     * value, not a percentage.
     */
    float piecePadding = 5.0f;
    float pieceRadian = 0.0f;
    private AdView adView;
    private InterstitialAd interstitialAd;

    /**
     * Hides every text sticker's handles and drops its focus. prepareAndSave calls it so the
     * handles are not in the saved bitmap.
     */
    public static void hideTextControls() {
        for (int i = 0; i < textStickers.size(); i++) {
            ((TextStickerView) textStickers.get(i)).zoomButton.setVisibility(View.GONE);
            ((TextStickerView) textStickers.get(i)).editButton.setVisibility(View.GONE);
            ((TextStickerView) textStickers.get(i)).outlineRing.setVisibility(View.GONE);
            ((TextStickerView) textStickers.get(i)).closeButton.setVisibility(View.GONE);
            ((TextStickerView) textStickers.get(i)).rotateButton.setVisibility(View.GONE);
            ((TextStickerView) textStickers.get(i)).textView.setFocusable(false);
        }


    }

    private void dismissLoadingAfterDelay() {
        hideLoading();
    }

    /**
     * Acts only on a VISIBLE panel. An INVISIBLE panel is left as it is.
     */
    private void hideWithAnimation(View panel) {
        if (panel.getVisibility() == View.VISIBLE) {
            panel.startAnimation(slideDownAnim);
            panel.setVisibility(View.GONE);
        }
    }

    /**
     * Used when there are no photo paths at all. The loader closes one second later so the toast
     * is seen over a settled screen.
     */
    private void showCollageFailure() {
        Toast.makeText(context, "Failed to set collage.", Toast.LENGTH_SHORT).show();
        photoAdapter.notifyDataSetChanged();
        binding.middleLy.setVisibility(View.VISIBLE);
        new Handler().postDelayed(this::dismissLoadingAfterDelay, 1000);
    }

    /**
     * Window feature 1 is Window.FEATURE_NO_TITLE and has to be requested before setContentView.
     * -2 is WRAP_CONTENT, giving a 320dp-wide dialog as tall as its content.
     */
    private void setupExitDialog() {
        exitBinding = DialogConfirmBinding.inflate(getLayoutInflater());
        exitDialog = new Dialog(context);
        exitDialog.requestWindowFeature(1);
        exitDialog.setCancelable(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) PhotoUtils.dpToPixels(getResources(), 320.0f), -2);
        exitDialog.setContentView(exitBinding.getRoot(), layoutParams);
        exitDialog.getWindow().setLayout((int) PhotoUtils.dpToPixels(getResources(), 320.0f), -2);
        exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        exitDialog.getWindow().setDimAmount(0.95f);
    }

    private void dismissLoadingAfterFailure() {
        hideLoading();
    }

    /**
     * Not cancelable, so back cannot close it mid-task. The back callback also ignores presses
     * while it shows.
     */
    private void setupLoadingDialog() {
        loadingBinding = ProgressDialogBinding.inflate(getLayoutInflater());
        loadingDialog = new Dialog(context);
        loadingDialog.requestWindowFeature(1);
        loadingDialog.setCancelable(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) PhotoUtils.dpToPixels(getResources(), 300.0f), (int) PhotoUtils.dpToPixels(getResources(), 300.0f));
        loadingDialog.setContentView(loadingBinding.getRoot(), layoutParams);
        loadingDialog.getWindow().setLayout((int) PhotoUtils.dpToPixels(getResources(), 300.0f), (int) PhotoUtils.dpToPixels(getResources(), 300.0f));
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.getWindow().setWindowAnimations(R.style.animation);
        loadingDialog.getWindow().setDimAmount(0.95f);
    }

    private void showCollageFailureOnError() {
        Toast.makeText(context, "Failed to set collage.", Toast.LENGTH_SHORT).show();
        photoAdapter.notifyDataSetChanged();
        binding.middleLy.setVisibility(View.VISIBLE);
        new Handler().postDelayed(this::dismissLoadingAfterFailure, 1000);
    }

    /**
     * Gallery result for a custom background. A null Uri or an unresolvable path stops here.
     * "forBg"=true makes onCropResult set the background instead of replacing a piece.
     */
    private void cropImageForBackground(Uri imageUri) {
        if (imageUri == null) {
            Toast.makeText(context, "Image is corrupted", Toast.LENGTH_SHORT).show();
            return;
        }
        String filePath = UriPathUtils.getPathFromUri(context, imageUri);
        if (filePath == null || filePath.isEmpty()) {
            return;
        }
        Intent cropIntent = new Intent(context, CropActivity.class);
        cropIntent.putExtra("originalFilePath", filePath);
        cropIntent.putExtra("forBg", true);
        cropLauncher.launch(cropIntent);
    }

    /**
     * Runs on a worker thread from buildCollageAsync and hands every UI change to runOnUiThread.
     * Only Exception is caught, so an OutOfMemoryError from decoding is not.
     */
    private void buildCollage(boolean toastOnFailure) {
        try {
            Runnable errorAction;
            Runnable successAction;
            if (photoPaths != null && !photoPaths.isEmpty()) {
                // Decoded bitmaps are reused while their count matches the path count. Any
                // mismatch decodes everything again.
                if (photoBitmaps == null || photoBitmaps.size() != photoPaths.size()) {
                    photoBitmaps = new ArrayList();
                    for (Object path : photoPaths) {
                        File imageFile = new File((String) path);
                        // A missing file is skipped without error, leaving fewer bitmaps than
                        // paths.
                        if (imageFile.exists()) {
                            Bitmap original = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                            if (original != null) {
                                original = ExifRotator.rotateByExif(imageFile, original);
                            }
                            if (original != null) {
                                // Scaled to 1000 px wide with the aspect ratio kept. For example,
                                // 4000x3000 gives ratio 0.25 and 1000x750. Smaller photos are
                                // scaled up.
                                int targetWidth = 1000;
                                double ratio = targetWidth / (double) original.getWidth();
                                Bitmap resized = Bitmap.createScaledBitmap(original, targetWidth, (int) (original.getHeight() * ratio), true);
                                photoBitmaps.add(resized);
                                continue;
                            }
                            // One undecodable file empties the list, so the whole collage fails
                            // instead of showing a partial one.
                            photoBitmaps.clear();
                            break;
                        }
                    }

                }
                if (!photoBitmaps.isEmpty()) {
                    // The flag decides in setupPuzzle whether a default layout is picked for the
                    // photo count.
                    successAction = () -> setupPuzzle(toastOnFailure);
                    runOnUiThread(successAction);
                    return;
                }
                errorAction = this::showCollageFailureAndRetry;
            } else {
                errorAction = this::showCollageFailure;
            }
            runOnUiThread(errorAction);
        } catch (Exception e) {
            runOnUiThread(this::showCollageFailureOnError);
        }
    }

    /**
     * Every failure path shows the same toast. A file that is missing or empty returns before the
     * delete at the end, so it is left in place.
     */
    private void onCropResult(ActivityResult result) {
        Bitmap shrink;
        if (result == null || result.getResultCode() != -1 || result.getData() == null) {
            Toast.makeText(context, "Unable to crop the image.", Toast.LENGTH_SHORT).show();
        } else {
            String croppedFilePath = result.getData().getStringExtra("cropFile");
            Log.d("trace cropfilepath", croppedFilePath + "");
            if (croppedFilePath != null && !croppedFilePath.isEmpty()) {
                File croppedFile = new File(croppedFilePath);
                if (!croppedFile.exists() || croppedFile.length() <= 0) {
                    Toast.makeText(context, "Unable to crop the image.", Toast.LENGTH_SHORT).show();
                    return;
                }
                Bitmap croppedBitmap = BitmapFactory.decodeFile(croppedFilePath);
                if (croppedBitmap != null && croppedBitmap.getWidth() > 0 && croppedBitmap.getHeight() > 0) {
                    // Crops 1000 px tall or 2000 px wide and up shrink to 300 px wide. For
                    // example, 2400x1200 gives ratio 0.125 and 300x150. Smaller crops are used
                    // unscaled.
                    if (croppedBitmap.getHeight() >= 1000 || croppedBitmap.getWidth() >= 2000) {
                        int targetWidth = 300;
                        double ratio = targetWidth / (double) croppedBitmap.getWidth();
                        shrink = Bitmap.createScaledBitmap(croppedBitmap, targetWidth, (int) (croppedBitmap.getHeight() * ratio), true);
                    } else {
                        shrink = croppedBitmap;
                    }

                    // "forBg" comes back from the crop intent. false replaces the image of
                    // selectedPiece, which must still be set.
                    if (!result.getData().getBooleanExtra("forBg", false)) {

                       binding.puzzleView.replace(shrink, selectedPiece.getPath(), selectedPiece.getArea());

                    } else {
                        // A cropped background clears both the palette colour and the downloaded
                        // background choice, so only one kind stays selected.
                        shouldApplyBackground = false;
                        isBackgroundPicked = true;
                        selectedColor = -1;
                        downloadedBackgroundAdapter.clearSelection();
                        binding.colorPicker.setSelectedColor(selectedColor);
                        hasCustomBackground = true;
                        BitmapDrawable background = new BitmapDrawable(getResources(), shrink);
                        binding.puzzleView.setBackground(background);
                    }


                } else {
                    Toast.makeText(context, "Unable to crop the image.", Toast.LENGTH_SHORT).show();
                }
                // The cropped temp file is deleted after decoding, whether or not decoding worked.
                croppedFile.delete();
            } else {
                Toast.makeText(context, "Unable to crop the image.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * The layout list is built once from the bitmap count and cached. replacePhoto sets it to null
     * so it is rebuilt here.
     */
    private void refreshPhotoList() {
        if (layoutItems == null || layoutItems.isEmpty()) {
            layoutItems = new ArrayList();
            layoutItems.addAll(PuzzleLayouts.getStraightLayouts(photoBitmaps.size()));
            layoutItems.addAll(PuzzleLayouts.getSlantLayouts(photoBitmaps.size()));
        }
        binding.progressBar.setVisibility(View.GONE);
        Log.d("trace data", layoutItems.size() + " :: " + photoBitmaps.size() + " :: " + photoPaths.size());
        // An empty layout list shows the error text instead of the list.
        if (layoutItems.isEmpty()) {
            binding.layoutRecyclerList.setVisibility(View.GONE);
            binding.textErrorMessage.setVisibility(View.VISIBLE);
        } else {
            photoAdapter.setData(layoutItems, photoBitmaps, photoPaths);
            binding.textErrorMessage.setVisibility(View.GONE);
            binding.layoutRecyclerList.setVisibility(View.VISIBLE);
            Log.d("trace selpos", photoAdapter.selectedPosition + "");
            binding.layoutRecyclerList.smoothScrollToPosition(photoAdapter.selectedPosition);
        }
    }

    /**
     * Stores full asset paths so they can go straight to Typeface.createFromAsset. New text
     * stickers take entry 0, so the folder must hold at least one font.
     */
    private void setupFontList() {
        try {
            fontPaths = new ArrayList();
            String[] fontFiles = getAssets().list("applyfont/font");
            if (fontFiles.length > 0) for (String fontFile : fontFiles) {
                fontPaths.add("applyfont/font/" + fontFile);
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            binding.fontTypeView.setLayoutManager(layoutManager);
            fontAdapter = new FontAdapter(context, fontPaths, this);
            binding.fontTypeView.setAdapter(fontAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from pieceDrawable, which is set only when the editor opens. Choosing frames one
     * after another therefore never stacks them. collageBitmap is static and overwritten on each
     * call.
     */
    private void applyFrame(FrameFilter frameEntry) {
        collageBuilder = new GPUImage(context);
        collageBuilder.setFilter(frameEntry.getFilter());
        collageBuilder.setImage(PhotoUtils.drawableToBitmap(pieceDrawable));
        collageBitmap = collageBuilder.getBitmapWithFilterApplied();
        binding.puzzleView.replace(collageBitmap, selectedPiece.getPath(), selectedPiece.getArea());

        binding.puzzleView.getHandlingPiece().setFilterEntry(frameEntry);
        frameAdapter.notifyDataSetChanged();
        hideLoading();

    }

    /**
     * Local images are listed first. Online, server items are merged in by parseBackgrounds.
     * Offline, only the local ones show.
     */
    private void loadBackgroundCategory(Category categoryThumb) {
        downloadedBackgrounds = backgroundLoader.listImages(backgroundDir, categoryThumb.getName());
        if (PhotoUtils.isNetworkConnected(context)) {
            fetchBackgrounds(categoryThumb.getName());
        } else {
            showDownloadedBackgrounds();
            Toast.makeText(context, "Please connect to the internet to download more backgrounds", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns false unless getAppMediaFile gives a file that already exists. The name carries the
     * current time in milliseconds.
     */
    private boolean saveCollageToFile() {
        String fileName = "collage_" + System.currentTimeMillis() + ".jpg";
        File outputFile = PhotoUtils.getAppMediaFile(context, fileName);
        if (outputFile != null && outputFile.exists()) try {
            // JPEG keeps no transparency, so with no chosen background the view is painted white
            // before capture.
            if (!hasCustomBackground) {
                binding.stickerView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.white, getTheme()));
            }

            Bitmap collageBitmap = PhotoUtils.viewToBitmap(binding.stickerView);
            FileOutputStream outputStream = new FileOutputStream(outputFile);
            // Quality 100 is the highest JPEG setting.
            collageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            // Registers the new file with the media scanner so galleries can list it.
            PhotoUtils.scanMediaFile(context, outputFile);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.d("trace e1", "" + e.getLocalizedMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("trace e2", "" + e.getLocalizedMessage());
        }
        return false;
    }

    /**
     * Bound to btnLayout. It opens the collage layout list and refreshes it.
     */
    private void onBackgroundButtonClick(View v) {
        hideWithAnimation(binding.optionLayout);
        showWithAnimation(binding.btnCloseSubMenu);
        showWithAnimation(binding.collageListLayout);
        showPhotoPicker();
    }

    /**
     * Resets the background panel, then lists categories from the folders under backgroundDir. The
     * chosen category is kept across openings, and the first is used when none is chosen.
     */
    void showBackgrounds() {
        binding.llBackground.setVisibility(View.GONE);
        binding.backgroundCategoryRecyclerList.setVisibility(View.GONE);
        binding.backgroundRecyclerList.setVisibility(View.GONE);
        binding.textBackgroundError.setVisibility(View.GONE);
        binding.loadingBar2.setVisibility(View.GONE);
        backgroundThumbs = backgroundLoader.listFolders(backgroundDir);
        if (backgroundThumbs.isEmpty()) {
            Toast.makeText(context, "No backgrounds available", Toast.LENGTH_SHORT).show();
        } else {
            if (backgroundAdapter.selectedCategory == null) {
                backgroundAdapter.selectedCategory = (Category) backgroundThumbs.get(0);
            }
            backgroundAdapter.setItems(backgroundThumbs);
            binding.optionLayout.startAnimation(slideDownAnim);
            binding.optionLayout.setVisibility(View.GONE);
            binding.llBackground.startAnimation(slideUpAnim);
            binding.llBackground.setVisibility(View.VISIBLE);
            binding.backgroundCategoryRecyclerList.setVisibility(View.VISIBLE);
            binding.backgroundCategoryRecyclerList.scrollToPosition(backgroundThumbs.indexOf(backgroundAdapter.selectedCategory));
            // Images load only when no custom image and no palette colour is set. "color" and
            // "gallery" have no image list; both names are compared ignoring case.
            if (!isBackgroundPicked) {
                if (selectedColor != -1) {
                    downloadedBackgroundAdapter.clearSelection();
                    binding.colorPicker.setSelectedColor(selectedColor);
                } else if (!backgroundAdapter.selectedCategory.getName().equalsIgnoreCase("color") && !backgroundAdapter.selectedCategory.getName().equalsIgnoreCase("gallery")) {
                    loadBackgroundsAsync(backgroundAdapter.selectedCategory);
                }
            }
        }
    }

    /**
     * Bound to btnBorder. It opens the panel with the spacing and corner bars.
     */
    private void onTextButtonClick(View v) {
        hideWithAnimation(binding.optionLayout);
        showWithAnimation(binding.btnCloseSubMenu);
        showWithAnimation(binding.llBorder);
    }

    /**
     * Clears the palette and picked-image flags before loading. The listing is posted so the
     * progress bar state is applied first.
     */
    private void loadBackgroundsAsync(Category category) {
        binding.loadingBar2.setVisibility(View.VISIBLE);
        binding.textBackgroundError.setVisibility(View.GONE);
        binding.backgroundRecyclerList.setVisibility(View.GONE);
        selectedColor = -1;
        isBackgroundPicked = false;
        shouldApplyBackground = false;
        new Handler().post(() -> loadBackgroundCategory(category));
    }

    /**
     * When the sticker folder is missing, the asset archive is unpacked on a worker first.
     * StickerDataCallback then opens the panel.
     */
    private void onStickersButtonClick(View v) {
        showWithAnimation(binding.btnCloseSubMenu);
        if (stickerDir.exists()) {
            showStickers();
        } else {
            ExecutorService executor = Executors.newCachedThreadPool();
            executor.submit(new AssetUnzipper(context, "data.zip", "data341", new StickerDataCallback(this)));
            // shutdown lets the submitted task finish and then lets the thread end.
            executor.shutdown();
        }
    }

    /**
     * Scrolls back to the previously selected background when it is still in the list (matched
     * with equals), otherwise to the first.
     */
    private void showDownloadedBackgrounds() {
        binding.loadingBar2.setVisibility(View.GONE);
        if (downloadedBackgrounds.isEmpty()) binding.textBackgroundError.setVisibility(View.VISIBLE);
        else {
            downloadedBackgroundAdapter.setItems(downloadedBackgrounds);
            DownloadableItem savedItem = BackgroundAdapter.selectedItem;
            int savedIndex = 0;
            if (savedItem != null) {
                int matchIndex = downloadedBackgrounds.indexOf(savedItem);
                if (matchIndex != -1) savedIndex = matchIndex;
            }
            binding.backgroundRecyclerList.scrollToPosition(savedIndex);
            binding.backgroundRecyclerList.setVisibility(View.VISIBLE);
        }
    }

    private void onBackgroundsButtonClick(View v) {
        showWithAnimation(binding.btnCloseSubMenu);
        if (backgroundDir.exists()) showBackgrounds();
        else {
            ExecutorService executor = Executors.newCachedThreadPool();
            executor.submit(new AssetUnzipper(context, "data.zip", "data341", new BackgroundDataCallback(this)));
            executor.shutdown();
        }
    }

    /**
     * Wires every control. The stickerView layout listener at the end starts the first collage
     * build.
     */
    private void setupListeners() {
        binding.btnBack.setOnClickListener(this::onBackClick);
        binding.btnGuide.setOnClickListener(this::showGuideDialog);
        binding.puzzleView.setOnPieceSelectedListener(new SquarePuzzleView.OnPieceSelectedListener() {
            @Override
            public void onPieceUnselected(PuzzlePiece piece, int position) {
                // Clears the piece selection and returns to the main menu.
                selectedPiece = null;
                hideWithAnimation(binding.imageOptionLayout);
                hideEditControls();
                showWithAnimation(binding.bottomMenuContainer);
                showWithAnimation(binding.optionLayout);
            }

            @Override
            public void onPiecesSwapped() {
                // this function for called when swapped Pieces.
                //executed on main thread -->

                loadingBinding.textMessage.setText("Swapping images...");
                // The loader shows before the worker starts, and onSwapFinished closes it on the
                // main thread.
                showLoading();
                //executed on swapping thread started -->
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(() -> swapPhotos());
                // shutdown lets the submitted task finish and then lets the thread end.
                executor.shutdown();


            }

            // Rebuilds photoPaths and photoBitmaps in current piece order so later rebuilds keep
            // the swapped order. Each bitmap is scaled to 1000 px wide as in buildCollage.
            private void swapPhotos() {
                photoPaths = new ArrayList();
                photoBitmaps = new ArrayList();
                if (binding.puzzleView.getPuzzlePieces().size() > 0) {
                    for (PuzzlePiece piece : binding.puzzleView.getPuzzlePieces()) {
                        photoPaths.add(piece.getPath());
                        File myAppFile = new File(piece.getPath());
                        Bitmap decoded = BitmapFactory.decodeFile(myAppFile.getAbsolutePath());
                        // A file that no longer decodes keeps the image its piece shows.
                        Bitmap bitmap = decoded == null ? PhotoUtils.drawableToBitmap(piece.getDrawable()) : ExifRotator.rotateByExif(myAppFile, decoded);
                        int min = 1000;
                        double ratio = min / (double) bitmap.getWidth();
                        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, min, (int) (bitmap.getHeight() * ratio), true);
                        photoBitmaps.add(resizedBitmap);


                    }
                }

                //executed back on main thread -->
                runOnUiThread(() -> onSwapFinished());
            }


            private void onSwapFinished() {
                hideLoading();

            }

            @Override
            public void onPieceSelected(PuzzlePiece piece, int position) {

                Log.d("trace piecepath", piece.getDrawable() + "");
                // Selecting a piece hides sticker and text handles and swaps the bottom menu for
                // the image options.
                selectedPiece = piece;

                if (binding.stickerView.getStickerCount() > 0) {
                    binding.stickerView.setShowBorder(false);
                    binding.stickerView.setShowIcons(false);
                }
                hideTextControls();
                binding.selectedImage.setImageBitmap(PhotoUtils.drawableToBitmap(piece.getDrawable()));
                binding.btnCloseSubMenu.setVisibility(View.GONE);
                hideWithAnimation(binding.bottomMenuContainer);
                hideEditControls();
                showWithAnimation(binding.imageOptionLayout);
                binding.hScrollView.smoothScrollTo(0, 0);
                frameAdapter.notifyDataSetChanged();
                // Both frame list calls above and this scroll to position 0 reset the frame list
                // for the newly chosen piece.
                binding.thumbRecyclerList.smoothScrollToPosition(0);
            }
        });
        binding.btnClose.setOnClickListener(this::onDeselectClick);
        binding.btnCloseSubMenu.setOnClickListener(this::onCollageAreaClick);
        binding.btnLayout.setOnClickListener(this::onBackgroundButtonClick);
        binding.btnBorder.setOnClickListener(this::onTextButtonClick);
        binding.btnSticker.setOnClickListener(this::onStickersButtonClick);
        binding.btnBackground.setOnClickListener(this::onBackgroundsButtonClick);
        binding.colorPicker.setOnColorChangedListener(color -> {
            hasCustomBackground = true;
            selectedColor = color;
            binding.puzzleView.setBackgroundColor(color);
        });
        binding.txtColorPicker.setOnColorChangedListener(MultiplePhotoActivity::applyTextColor);
        binding.btnText.setOnClickListener(this::showTextDialog);
        binding.txtStyle.setOnClickListener(this::onTextColorButtonClick);
        binding.txtFont.setOnClickListener(this::onFontButtonClick);
        photoAdapter.setOnLayoutClickListener((layoutEntry, position) -> onLayoutSelected(layoutEntry, position)
        );
        binding.spaceBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                // Label shows progress relative to the bar's max. For example, 15 of 30 shows 50%.
                // The padding itself takes the raw progress.
                float progressPercent = (i * 100f / binding.spaceBar.getMax());
                piecePadding = i;
                binding.puzzleView.setPiecePadding(piecePadding);
                binding.spaceProgress.setText(((int) progressPercent) + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        binding.cornerBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Same mapping as the spacing bar: the label is a percentage of max, and the
                // radius is the raw progress.
                float progressPercent = (i * 100f / binding.cornerBar.getMax());
                pieceRadian = i;
                binding.puzzleView.setPieceRadian(pieceRadian);
                binding.borderProgress.setText(((int) progressPercent) + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        binding.rotateOption.setOnClickListener(this::rotatePiece);
        binding.verticalOption.setOnClickListener(MultiplePhotoActivity::flipPieceHorizontal);
        binding.horizontalOption.setOnClickListener(MultiplePhotoActivity::flipPieceVertical);
        binding.filterBOption.setOnClickListener(this::openPieceEditor);
        binding.changeimageOption.setOnClickListener(this::onPickImageClick);
        binding.cropOption.setOnClickListener(this::onCropClick);
        binding.stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call so the collage is built once, after stickerView has a
                // measured size.
                binding.stickerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                buildCollageAsync(true);
            }
        });
        binding.btnapply.setOnClickListener(this::onSaveClick);
    }

    /**
     * Server items for categoryName are merged by parseBackgrounds. On a failed request only the
     * local items show.
     */
    private void fetchBackgrounds(String categoryName) {
        binding.loadingBar2.setVisibility(View.VISIBLE);
        String url = ApiConstants.BASE_URL + "getbgs.php";
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> parseBackgrounds(categoryName, (String) response), MultiplePhotoActivity::onBackgroundFetchError) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();
                params.put("tag", "getbgs");
                return params;
            }
        };
        PhotoUtils.sendRequest(context, request);
    }

    /**
     * Static. It changes the most recent or selected text sticker, so textSticker must be set.
     */
    private static void applyTextColor(int color) {
        textSticker.setColorText(color);
        textSticker.setSelectedColor(color);
    }

    private void fetchStickers(String categoryName) {
        binding.loadingBar.setVisibility(View.VISIBLE);
        String url = ApiConstants.BASE_URL + "getstickers.php";
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> parseStickers(categoryName, (String) response), MultiplePhotoActivity::onStickerFetchError) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();
                params.put("tag", "getstickers");
                return params;
            }
        };
        PhotoUtils.sendRequest(context, request);
    }

    private void onTextDialogCancel(View view) {
        textDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        textDialog.dismiss();
    }

    /**
     * Input is trimmed, and blank text closes the dialog without a sticker. A new sticker starts
     * black in the first font and becomes the target for colour and font changes.
     */
    private void onTextDialogConfirm(View view) {
        String content = textBinding.editTextSticker.getText().toString().trim();
        if (!content.isEmpty()) {
            textDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            textSticker = new TextStickerView(context);
            textSticker.setText(content);
            textSticker.setColorText(Color.BLACK);
            textSticker.textView.setTypeface(Typeface.createFromAsset(getAssets(), (String) fontPaths.get(0)));
            textSticker.setSelectedFont((String) fontPaths.get(0));
            textCount += 1;
            textStickers.add(textSticker);
            binding.stickerView.addView(textSticker);
            hideWithAnimation(binding.optionLayout);
            showWithAnimation(binding.btnCloseSubMenu);
            showWithAnimation(binding.llText);
            binding.txtStyle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_bg_selected, getTheme()));
            binding.txtFont.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_bg, getTheme()));
            binding.fontTypeView.setVisibility(View.GONE);
            binding.txtColorPicker.setVisibility(View.VISIBLE);
            binding.txtColorPicker.setSelectedColorPosition(0);
        }
        textDialog.dismiss();
    }

    /**
     * Unlike backgrounds, the sticker panel always reopens on the first category.
     */
    void showStickers() {
        binding.llSticker.setVisibility(View.GONE);
        binding.stickerCategoryRecyclerList.setVisibility(View.GONE);
        binding.stickersRecyclerList.setVisibility(View.GONE);
        binding.textStickerError.setVisibility(View.GONE);
        binding.loadingBar.setVisibility(View.GONE);
        stickerThumbs = stickerLoader.listFolders(stickerDir);
        if (stickerThumbs.isEmpty()) {
            Toast.makeText(context, "No sticker available", Toast.LENGTH_SHORT).show();
        } else {
            stickerAdapter.selectedCategory = (Category) stickerThumbs.get(0);
            stickerAdapter.setItems(stickerThumbs);
            binding.optionLayout.startAnimation(slideDownAnim);
            binding.optionLayout.setVisibility(View.GONE);
            binding.llSticker.startAnimation(slideUpAnim);
            binding.llSticker.setVisibility(View.VISIBLE);
            binding.stickerCategoryRecyclerList.setVisibility(View.VISIBLE);
            binding.stickerCategoryRecyclerList.scrollToPosition(0);
            showStickerCategory(stickerAdapter.selectedCategory);
        }
    }

    /**
     * A fresh dialog and binding are made each time. Done stays hidden until TextLengthWatcher
     * sees text, and listeners are attached after show.
     */
    private void showTextDialog(View v) {
        binding.stickerView.setShowIcons(false);
        binding.stickerView.setShowBorder(false);
        textBinding = DialogEdittextBinding.inflate(getLayoutInflater());
        textDialog = new Dialog(context);
        textDialog.requestWindowFeature(1);
        textDialog.setContentView(textBinding.getRoot());
        textDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        textDialog.getWindow().getAttributes().windowAnimations = R.style.animation;
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textBinding.imageDone.setVisibility(View.GONE);
        textBinding.editTextSticker.setText(null);
        textBinding.editTextSticker.requestFocus();
        textDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        textDialog.getWindow().setDimAmount(0.95f);
        textDialog.show();
        textBinding.imageCancel.setOnClickListener(this::onTextDialogCancel);
        textBinding.imageDone.setOnClickListener(this::onTextDialogConfirm);
        textBinding.editTextSticker.addTextChangedListener(new TextLengthWatcher(this));
    }

    private void showStickerCategory(Category category) {
        binding.loadingBar.setVisibility(View.VISIBLE);
        binding.textStickerError.setVisibility(View.GONE);
        binding.stickersRecyclerList.setVisibility(View.GONE);
        new Handler().post(() -> downloadStickerCategory(category));
    }

    private void onTextColorButtonClick(View view) {
        binding.txtStyle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_bg_selected, getTheme()));
        binding.txtFont.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_bg, getTheme()));
        binding.fontTypeView.setVisibility(View.GONE);
        binding.txtColorPicker.setVisibility(View.VISIBLE);
        // A selected colour of 0 means none was chosen yet, so the first palette entry is
        // highlighted.
        if (textSticker.getSelectedColor() == 0) {
            binding.txtColorPicker.setSelectedColorPosition(0);
        } else {
            binding.txtColorPicker.setSelectedColor(textSticker.getSelectedColor());
        }
    }

    private void showDownloadedStickers() {
        binding.loadingBar.setVisibility(View.GONE);
        if (downloadedStickers.isEmpty()) binding.textStickerError.setVisibility(View.VISIBLE);
        else {
            downloadedStickerAdapter.setItems(downloadedStickers);
            binding.stickersRecyclerList.scrollToPosition(0);
            binding.stickersRecyclerList.setVisibility(View.VISIBLE);
        }
    }

    private void onBackClick(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Shows the loader, then builds off the main thread. true lets setupPuzzle pick a default
     * layout for the photo count, and false keeps puzzleLayout.
     */
    private void buildCollageAsync(boolean updateLayoutOnFailure) {
        isResumed = true;
        binding.middleLy.setVisibility(View.GONE);
        loadingBinding.textMessage.setText("Loading collage...");
        showLoading();
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.execute(() -> buildCollage(updateLayoutOnFailure));
        executor.shutdown();
    }

    private void onFontButtonClick(View view) {
        binding.txtFont.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_bg_selected, getTheme()));
        binding.txtStyle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_bg, getTheme()));
        binding.txtColorPicker.setVisibility(View.GONE);
        binding.fontTypeView.setVisibility(View.VISIBLE);
        // An empty font path clears the highlight. Otherwise the list scrolls to the font if it is
        // listed.
        if (textSticker.getSelectedFont().equals("")) {
            fontAdapter.selectedFont = "";
            fontAdapter.notifyDataSetChanged();
        } else {
            fontAdapter.selectedFont = textSticker.getSelectedFont();
            int position = fontPaths.indexOf(fontAdapter.selectedFont);
            if (position != -1) {
                binding.fontTypeView.scrollToPosition(position);
                fontAdapter.notifyItemChanged(position);
                fontAdapter.notifyItemRangeChanged(0, fontAdapter.getItemCount());
            }
        }
    }

    /**
     * Rebuilds with false so the layout chosen here is not replaced by the default.
     */
    private void onLayoutSelected(PuzzleLayout layoutEntry, int lineCount) {
        puzzleLayout = PuzzleLayouts.getLayout(!(layoutEntry instanceof SlantPuzzleLayout) ? 1 : 0, photoBitmaps.size(), lineCount);
        buildCollageAsync(false);
    }

    private void rotatePiece(View v) {
        // Each tap turns the selected piece by 45 degrees. Nothing happens with no piece selected.
        if (selectedPiece != null) binding.puzzleView.rotate(45f);
    }

    private void showWithAnimation(View panel) {
        if (panel.getVisibility() == View.GONE) {
            panel.startAnimation(slideUpAnim);
            panel.setVisibility(View.VISIBLE);
        }
    }

    private static void flipPieceHorizontal(View v) {
        if (binding.puzzleView.getHandlingPiece() != null) binding.puzzleView.flipVertically();
    }

    private static void flipPieceVertical(View v) {
        if (binding.puzzleView.getHandlingPiece() != null) binding.puzzleView.flipHorizontally();
    }

    /**
     * Needs a handled piece. A piece with no frame gets the first entry assigned before the list
     * is shown.
     */
    private void loadFrames() {
        binding.progressThumbs.setVisibility(View.VISIBLE);
        binding.textErrorThumbs.setVisibility(View.GONE);
        binding.thumbRecyclerList.setVisibility(View.GONE);
        frameList = PhotoUtils.getFilterEntries();
        binding.progressThumbs.setVisibility(View.GONE);
        if (!frameList.isEmpty()) {
            FrameFilter selectedFrame = binding.puzzleView.getHandlingPiece().getFilterEntry();
            if (selectedFrame == null) {
                selectedFrame = (FrameFilter) frameList.get(0);
                binding.puzzleView.getHandlingPiece().setFilterEntry(selectedFrame);
            }
            int selectedIndex;
            if (selectedFrame != null) {
                frameAdapter.selectedFilter = selectedFrame;
                selectedIndex = 0;
                // The last matching entry decides the selected position
                for (Object entry : frameList) {
                    FrameFilter frame = (FrameFilter) entry;
                    if (frame.getId() == selectedFrame.getId() && frame.getName().equals(selectedFrame.getName())) {
                        selectedIndex = frameList.indexOf(frame);
                        if (selectedIndex == -1) {
                            selectedIndex = 0;
                        }
                    }
                }
                frameAdapter.selectedFilter = (FrameFilter) frameList.get(selectedIndex);
                frameAdapter.notifyItemChanged(selectedIndex);
                frameAdapter.notifyItemRangeChanged(0, frameAdapter.getItemCount());
            } else {
                selectedIndex = 0;
            }
            binding.textErrorThumbs.setVisibility(View.GONE);
            binding.thumbRecyclerList.setVisibility(View.VISIBLE);
            binding.thumbRecyclerList.smoothScrollToPosition(selectedIndex);
        } else {
            binding.thumbRecyclerList.setVisibility(View.GONE);
            binding.textErrorThumbs.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs selectedPiece. Its drawable is kept as the unframed source for applyFrame and the "no
     * frame" choice. loadFrames is posted so the panels switch first.
     */
    private void openPieceEditor(View v) {
        pieceDrawable = selectedPiece.getDrawable();
        hideWithAnimation(binding.imageOptionLayout);
        hideWithAnimation(binding.optionLayout);
        hideWithAnimation(binding.llSticker);
        hideWithAnimation(binding.llBackground);
        hideWithAnimation(binding.llBorder);
        hideWithAnimation(binding.collageListLayout);
        hideWithAnimation(binding.llText);
        binding.btnCloseSubMenu.setVisibility(View.VISIBLE);
        showWithAnimation(binding.bottomMenuContainer);
        showWithAnimation(binding.btnCloseSubMenu);
        showWithAnimation(binding.filterLayout);
        new Handler().post(this::loadFrames);
    }

    private void updatePieceBitmap(Bitmap bitmap, String filePath) {
        binding.puzzleView.replace(bitmap, filePath, selectedPiece.getArea());

        binding.selectedImage.setImageBitmap(bitmap);
        hideLoading();
    }

    /**
     * Runs on a worker thread. Images 1000 px tall or 2000 px wide and up shrink to 500 px wide.
     * For example, 3000x4000 gives ratio 1/6 and 500x666.
     */
    private void replacePhoto(Uri imageUri) {
        String filePath = UriPathUtils.getPathFromUri(context, imageUri);
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            runOnUiThread(() -> {
                Toast.makeText(context, "Image is corrupted", Toast.LENGTH_SHORT).show();
                hideLoading();
            });
        } else {
            if (bitmap.getHeight() >= 1000 || bitmap.getWidth() >= 2000) {
                int targetWidth = 500;
                double ratio = targetWidth / (double) bitmap.getWidth();
                bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, (int) (bitmap.getHeight() * ratio), true);
            }
            String currentPath = binding.puzzleView.getHandlingPiece().getPath();
            // Every path matching the current piece, ignoring case, is replaced, so a photo used
            // twice changes everywhere.
            for (int i = 0; i < photoPaths.size(); ++i) {
                if (((String) photoPaths.get(i)).equalsIgnoreCase(currentPath)) {
                    photoPaths.set(i, filePath);
                }
            }


            // All bitmaps are decoded again at 1000 px wide so the layout list and later rebuilds
            // use the new photo.
            photoBitmaps = new ArrayList();
            for (Object path : photoPaths) {
                File file = new File((String) path);
                if (file.exists()) {
                    Bitmap decodedBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    decodedBitmap = ExifRotator.rotateByExif(file, decodedBitmap);
                    int targetWidth = 1000;
                    double ratio = targetWidth / (double) decodedBitmap.getWidth();
                    Bitmap scaled = Bitmap.createScaledBitmap(decodedBitmap, targetWidth, (int) (decodedBitmap.getHeight() * ratio), true);
                    photoBitmaps.add(scaled);
                }
            }

            Bitmap finalBitmap = bitmap;
            runOnUiThread(() -> updatePieceBitmap(finalBitmap, filePath));
            // Null forces refreshPhotoList to rebuild the layout list for the new photos.
            layoutItems = null;
        }
    }

    /**
     * A null Uri is ignored. The catch covers only starting the worker, not failures inside
     * replacePhoto.
     */
    private void onImageChosen(Uri imageUri) {
        if (imageUri != null) {
            try {
                loadingBinding.textMessage.setText("Changing image...");
                showLoading();
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(() -> replacePhoto(imageUri));
                // shutdown lets the submitted task finish and then lets the thread end.
                executor.shutdown();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Unable to change image", Toast.LENGTH_SHORT).show();
                hideLoading();
            }
        }
    }

    /**
     * guideStep indexes guideTexts and guideImages, 0 to 2. Once OK is visible at step 2, further
     * advances stop. GuideStepTouchListener repeats this logic, so keep both in step.
     */
    private void onGuideNext(DialogCollageGuideBinding guideBinding, View view) {
        if (guideBinding.btnOk.getVisibility() != View.VISIBLE) {
            ++guideStep;
            if (guideStep > 0) guideBinding.btnPrevious.setVisibility(View.VISIBLE);
            if (guideStep == 2) {
                guideBinding.btnOk.setVisibility(View.VISIBLE);
                guideBinding.btnNext.setVisibility(View.GONE);
            }
            guideBinding.mainLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_left));
            guideBinding.textInstruction.setText(guideTexts[guideStep]);
            guideBinding.gifView.setImageResource(guideImages[guideStep]);
        }
    }

    /**
     * Result goes to onImageChosen.
     */
    private void onPickImageClick(View view) {
        TedImagePicker.with(context)
                .dropDownAlbum().mediaType(MediaType.IMAGE).showCameraTile(false).title(context.getString(R.string.change_image))
                .buttonBackground(R.color.colorPrimary)
                .savedDirectoryName(context.getString(R.string.dir_name))
                .buttonText(context.getString(R.string.text_button_done))
                .startAnimation(R.anim.slide_up, R.anim.slide_down)
                .start(this::onImageChosen);
    }

    /**
     * The piece image is written to a temp file because CropActivity takes a file path.
     * "forBg"=false sends the result back to the piece.
     */
    private void onCropClick(View view) {
        if (selectedPiece != null) {
            Bitmap selectedBitmap = PhotoUtils.drawableToBitmap(selectedPiece.getDrawable());
            File tempFile = PhotoUtils.saveBitmapToFile(context, selectedBitmap);
            Intent cropIntent = new Intent(context, CropActivity.class);
            cropIntent.putExtra("originalFilePath", tempFile.getAbsolutePath());
            cropIntent.putExtra("forBg", false);
            cropLauncher.launch(cropIntent);
        } else {
            Toast.makeText(context, "Select one image to crop", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On success it opens the preview, shows an interstitial if one loaded, clears
     * MainActivity.resumeToPicker and closes. On failure the hidden apply button comes back.
     */
    private void onSaveFinished() {
        boolean saved = saveCollageToFile();
        if (saved) {
            startActivity(new Intent(context, PreviewPagerActivity.class));
            showInterstitial();
            MainActivity.resumeToPicker = false;
            finish();
        } else {
            binding.btnapply.setVisibility(View.VISIBLE);
            Toast.makeText(context, "Failed to save image", Toast.LENGTH_SHORT).show();
        }

        hideLoading();
    }

    /**
     * Apply is hidden against repeat taps. Sticker borders, text handles and piece selection are
     * cleared so they do not appear in the capture.
     */
    private void prepareAndSave() {
        binding.btnapply.setVisibility(View.INVISIBLE);

        loadingBinding.textMessage.setText("Saving image...");
        showLoading();
        binding.stickerView.setShowBorder(false);
        binding.stickerView.setShowIcons(false);
        hideTextControls();

        if (binding.puzzleView.getHandlingPiece() != null) {
            binding.puzzleView.setUnselected(binding.puzzleView.getHandlingPiecePosition());
        }
        // The 500 ms delay lets the view redraw without those marks before it is captured.
        new Handler().postDelayed(() -> onSaveFinished(), 500);
    }

    private void onSaveClick(View view) {
        new Handler().post(() -> {
            prepareAndSave();
        });

    }

    /**
     * Clamped at 0. Leaving step 2 brings Next back and hides OK.
     */
    private void onGuidePrevious(DialogCollageGuideBinding guideBinding, View view) {
        --guideStep;
        if (guideStep < 0) guideStep = 0;
        if (guideStep == 0) {
            guideBinding.btnOk.setVisibility(View.GONE);
            guideBinding.btnNext.setVisibility(View.VISIBLE);
            guideBinding.btnPrevious.setVisibility(View.GONE);
        } else if (guideStep == 1) {
            guideBinding.btnOk.setVisibility(View.GONE);
            guideBinding.btnNext.setVisibility(View.VISIBLE);
        }
        guideBinding.textInstruction.setText(guideTexts[guideStep]);
        guideBinding.gifView.setImageResource(guideImages[guideStep]);
        guideBinding.mainLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_right));
    }

    /**
     * Bound to btnOk. onGuideClose below does the same for btnSkip, and both reset the step for
     * the next opening.
     */
    private void onGuideSkip(DialogCollageGuideBinding guideBinding, View view) {
        guideStep = 0;
        guideBinding.rootLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_down));
        guideDialog.dismiss();
    }

    private void onGuideClose(DialogCollageGuideBinding guideBinding, View view) {
        guideStep = 0;
        guideBinding.rootLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_down));
        guideDialog.dismiss();
    }

    /**
     * A new dialog is built per opening. Swipes on the root mirror the Next and Previous buttons.
     */
    private void showGuideDialog(View view) {
        DialogCollageGuideBinding guideBinding = DialogCollageGuideBinding.inflate(getLayoutInflater());
        guideDialog = new Dialog(context);
        guideDialog.requestWindowFeature(1);
        guideDialog.setContentView(guideBinding.getRoot());
        guideDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        guideDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        guideDialog.getWindow().setDimAmount(0.95f);
        guideStep = 0;
        guideBinding.textInstruction.setText(guideTexts[guideStep]);
        guideBinding.gifView.setImageResource(guideImages[guideStep]);
        guideDialog.show();
        guideBinding.btnSkip.setVisibility(View.VISIBLE);
        guideBinding.rootLayout.setOnTouchListener(new GuideStepTouchListener(this, context, guideBinding));
        guideBinding.btnNext.setOnClickListener(v -> onGuideNext(guideBinding, v));
        guideBinding.btnPrevious.setOnClickListener(v -> onGuidePrevious(guideBinding, v));
        guideBinding.btnOk.setOnClickListener(v -> onGuideSkip(guideBinding, v));
        guideBinding.btnSkip.setOnClickListener(v -> onGuideClose(guideBinding, v));
    }

    private void onDeselectClick(View view) {
        hideWithAnimation(binding.imageOptionLayout);
        showWithAnimation(binding.bottomMenuContainer);
        hideEditControls();
        showWithAnimation(binding.optionLayout);
        binding.puzzleView.setUnselected(binding.puzzleView.getHandlingPiecePosition());
        hideTextControls();
    }

    /**
     * Bound to btnCloseSubMenu. It closes the sub panels and returns to the image options when a
     * piece is handled, otherwise to the main options.
     */
    private void onCollageAreaClick(View view) {
        hideEditControls();
        if (binding.stickerView.getStickerCount() > 0) {
            binding.stickerView.setShowIcons(false);
            binding.stickerView.setShowBorder(false);
        }
        hideTextControls();
        showWithAnimation(binding.puzzleView.getHandlingPiece() != null ? binding.imageOptionLayout : binding.optionLayout);
    }

    /**
     * Only the first category whose name equals categoryName exactly is used. Local items with the
     * same category and file name, ignoring case, are skipped, so they keep their bitmap. New ones
     * get a URL and no bitmap.
     */
    private void parseBackgrounds(String categoryName, String responseJson) {
        try {
            JSONArray backgroundsArray = new JSONArray(responseJson);
            if (backgroundsArray.length() > 0) {
                for (int i = 0; i < backgroundsArray.length(); ++i) {
                    JSONObject category = backgroundsArray.getJSONObject(i);
                    String name = category.getString("name");
                    if (name.equals(categoryName)) {
                        JSONArray dirArray = category.getJSONArray("dir");
                        if (dirArray.length() > 0) {
                            for (int j = 0; j < dirArray.length(); ++j) {
                                JSONObject dir = dirArray.getJSONObject(j);
                                String fileName = dir.getString("file");
                                boolean isNew = true;
                                for (int k = 0; k < downloadedBackgrounds.size(); ++k) {
                                    if (((DownloadableItem) downloadedBackgrounds.get(k)).getCategory().equalsIgnoreCase(categoryName))
                                        if (((DownloadableItem) downloadedBackgrounds.get(k)).getFileName().equalsIgnoreCase(fileName)) {
                                            isNew = false;
                                            break;
                                        }
                                }
                                if (isNew) {
                                    DownloadableItem background = new DownloadableItem(name, fileName, null, dir.getString("url"));
                                    downloadedBackgrounds.add(background);
                                }
                            }
                        }
                        downloadedBackgroundAdapter.setItems(downloadedBackgrounds);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("trace error1", "" + e.getLocalizedMessage());
        }
        // Runs even after a parse error, so the local list still shows.
        showDownloadedBackgrounds();
    }

    private static void onBackgroundFetchError(VolleyError error) {
        instance.showDownloadedBackgrounds();
    }

    /**
     * Same merge rules as parseBackgrounds, applied to stickers.
     */
    private void parseStickers(String categoryName, String responseJson) {
        try {
            JSONArray stickersArray = new JSONArray(responseJson);
            if (stickersArray.length() > 0) {
                for (int i = 0; i < stickersArray.length(); ++i) {
                    JSONObject category = stickersArray.getJSONObject(i);
                    String name = category.getString("name");
                    if (name.equals(categoryName)) {
                        JSONArray dirArray = category.getJSONArray("dir");
                        if (dirArray.length() > 0) {
                            for (int j = 0; j < dirArray.length(); ++j) {
                                JSONObject dir = dirArray.getJSONObject(j);
                                String fileName = dir.getString("file");
                                boolean isNew = true;
                                for (int k = 0; k < downloadedStickers.size(); ++k) {
                                    if (((DownloadableItem) downloadedStickers.get(k)).getCategory().equalsIgnoreCase(categoryName))
                                        if (((DownloadableItem) downloadedStickers.get(k)).getFileName().equalsIgnoreCase(fileName)) {
                                            isNew = false;
                                            break;
                                        }
                                }
                                if (isNew) {
                                    DownloadableItem sticker = new DownloadableItem(name, dir.getString("file"), null, dir.getString("url"));
                                    downloadedStickers.add(sticker);
                                }
                            }
                        }
                        downloadedStickerAdapter.setItems(downloadedStickers);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("trace error1", "" + e.getLocalizedMessage());
        }
        showDownloadedStickers();
    }

    private static void onStickerFetchError(VolleyError error) {
        instance.showDownloadedStickers();
    }

    private void downloadStickerCategory(Category category) {
        downloadedStickers = stickerLoader.listImages(stickerDir, category.getName());
        if (PhotoUtils.isNetworkConnected(context)) {
            fetchStickers(category.getName());
        } else {
            showDownloadedStickers();
            Toast.makeText(context, "Please connect to the internet to download more stickers", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * photoPaths stays null when the extra is absent, and buildCollage then shows the failure
     * toast. Palette strings must parse with Color.parseColor.
     */
    private void initViews() {
        slideUpAnim = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        slideDownAnim = AnimationUtils.loadAnimation(context, R.anim.slide_down);
        textStickers = new ArrayList();
        photoPaths = getIntent().getStringArrayListExtra("photoList");
        binding.stickerView.setConstrained(true);
        photoAdapter = new CollageLayoutAdapter(context);
        photoLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        binding.layoutRecyclerList.setLayoutManager(photoLayoutManager);
        binding.layoutRecyclerList.setAdapter(photoAdapter);
        stickerThumbs = new ArrayList();
        downloadedStickers = new ArrayList();
        stickerLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        downloadedStickerLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        stickerAdapter = new StickerAdapter(context, stickerThumbs, this);
        downloadedStickerAdapter = new CategoryStickerAdapter(context, downloadedStickers, this);
        binding.stickerCategoryRecyclerList.setAdapter(stickerAdapter);
        binding.stickersRecyclerList.setAdapter(downloadedStickerAdapter);
        binding.stickerCategoryRecyclerList.setLayoutManager(stickerLayoutManager);
        binding.stickersRecyclerList.setLayoutManager(downloadedStickerLayoutManager);
        stickerDir = new File(getFilesDir(), "sticker");
        stickerLoader = new GalleryLoader(context);
        backgroundThumbs = new ArrayList();
        downloadedBackgrounds = new ArrayList();
        backgroundLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        downloadedBackgroundLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        backgroundAdapter = new BackgroundCategoryAdapter(context, backgroundThumbs, this);
        downloadedBackgroundAdapter = new BackgroundAdapter(context, downloadedBackgrounds, this);
        binding.backgroundCategoryRecyclerList.setAdapter(backgroundAdapter);
        binding.backgroundRecyclerList.setAdapter(downloadedBackgroundAdapter);
        binding.backgroundCategoryRecyclerList.setLayoutManager(backgroundLayoutManager);
        binding.backgroundRecyclerList.setLayoutManager(downloadedBackgroundLayoutManager);
        backgroundDir = new File(getFilesDir(), "backgrounds");
        backgroundLoader = new AlbumLoader(context);
        int[] paletteIntColors = new int[PhotoUtils.getPaletteColors().length];
        for (int i = 0; i < paletteIntColors.length; ++i)
            paletteIntColors[i] = Color.parseColor(PhotoUtils.getPaletteColors()[i]);
        binding.colorPicker.setColors(paletteIntColors);
        binding.colorPicker.setSelectedColor(paletteIntColors[0]);
        binding.txtColorPicker.setColors(paletteIntColors);
        binding.txtColorPicker.setSelectedColor(paletteIntColors[0]);
        setupFontList();
        frameList = PhotoUtils.getFilterEntries();
        frameAdapter = new FilterAdapter(context, frameList, this);
        frameLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        binding.thumbRecyclerList.setLayoutManager(frameLayoutManager);
        binding.thumbRecyclerList.setAdapter(frameAdapter);
        binding.layoutRecyclerList.setHasFixedSize(true);
        binding.fontTypeView.setHasFixedSize(true);
        binding.stickersRecyclerList.setHasFixedSize(true);
        binding.stickerCategoryRecyclerList.setHasFixedSize(true);
        binding.thumbRecyclerList.setHasFixedSize(true);
        setupLoadingDialog();
        setupExitDialog();
        // Gallery picks go through cropping first, and crop results go to onCropResult.
        pickImageLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), result -> cropImageForBackground((Uri) result));
        cropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onCropResult((ActivityResult) result));
    }

    private void dismissLoadingAfterSave() {
        hideLoading();
    }

    /**
     * Bound to the layout button through onBackgroundButtonClick. The spinner shows, then the list
     * is refreshed on the next loop turn.
     */
    private void showPhotoPicker() {
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.textErrorMessage.setVisibility(View.GONE);
        binding.layoutRecyclerList.setVisibility(View.GONE);
        new Handler().post(this::refreshPhotoList);
    }

    private void fillPuzzle() {
        List filteredBitmaps = new ArrayList();
        int photoCount = Math.min(photoPaths.size(), puzzleLayout.getAreaCount());
        for (int i = 0; i < photoCount; ++i) {
            filteredBitmaps.add((Bitmap) photoBitmaps.get(i));
            if (filteredBitmaps.size() == photoCount)
                if (photoPaths.size() < puzzleLayout.getAreaCount()) {
                    for (int k = 0; k < puzzleLayout.getAreaCount(); ++k) {
                        binding.puzzleView.addPiece((Bitmap) filteredBitmaps.get(k % photoCount), (String) photoPaths.get(k % photoCount));
                        ++i;
                    }
                } else {
                    binding.puzzleView.addPieces(filteredBitmaps, photoPaths);
                }
        }
        photoAdapter.notifyDataSetChanged();
        binding.middleLy.setVisibility(View.VISIBLE);
        // Loader closes one second after the pieces are filled.
        new Handler().postDelayed(this::dismissLoadingAfterSave, 1000);
    }

    /**
     * Ad width in dp. For example, 1080 px at density 2.625 gives 411.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Must run on the main thread. Pieces are filled after a post so puzzleView handles the new
     * layout first.
     */
    private void setupPuzzle(boolean shouldRebuildLayout) {
        if (shouldRebuildLayout) {
            puzzleLayout = PuzzleLayouts.getDefaultLayout(photoBitmaps.size());
        }
        binding.puzzleView.setPuzzleLayout(puzzleLayout);
        binding.puzzleView.setTouchEnable(true);
        binding.puzzleView.setNeedDrawLine(false);
        binding.puzzleView.setNeedDrawOuterLine(false);
        binding.puzzleView.setPiecePadding(piecePadding);
        binding.puzzleView.setPieceRadian(pieceRadian);
        binding.puzzleView.setNeedResetPieceMatrix(true);
        // -16777216 equals Color.BLACK.
        binding.puzzleView.setLineColor(-16777216);
        binding.puzzleView.setLineSize(7);
        binding.puzzleView.setBackgroundColor(context.getColor(R.color.selectionColor));
        binding.puzzleView.setSelectedLineColor(getColor(R.color.borderColor));
        binding.puzzleView.setHandleBarColor(getColor(R.color.light_blue_600));
        binding.puzzleView.setAnimateDuration(300);
        binding.puzzleView.post(() -> fillPuzzle());
    }

    private void hideEditControls() {
        hideWithAnimation(binding.btnCloseSubMenu);
        hideWithAnimation(binding.collageListLayout);
        hideWithAnimation(binding.llText);
        hideWithAnimation(binding.llBorder);
        hideWithAnimation(binding.llSticker);
        hideWithAnimation(binding.llBackground);
        hideWithAnimation(binding.filterLayout);
    }

    private void dismissLoadingAfterCrop() {
        hideLoading();
    }

    /**
     * Guarded so the many paths that close the loader can call this more than once.
     */
    public void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    private void showCollageFailureAndRetry() {
        Toast.makeText(context, "Failed to set collage.", Toast.LENGTH_SHORT).show();
        photoAdapter.notifyDataSetChanged();
        binding.middleLy.setVisibility(View.VISIBLE);
        new Handler().postDelayed(this::dismissLoadingAfterCrop, 1000);
    }

    /**
     * The field holds the ad only after a successful load and is null after a failed one.
     */
    void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.full_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                storeAd(loadedAd);
            }

            public void storeAd(InterstitialAd ad) {
                interstitialAd = ad;
            }
        });


    }

    public void setSelectedFont(String str) {
        fontAdapter.selectedFont = str;
    }

    /**
     * Shows the ad only if one loaded. The callback that clears the field keeps the same ad from
     * being reused.
     */
    void showInterstitial() {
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
     * Guarded so overlapping tasks do not show the dialog twice.
     */
    public void showLoading() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * "Color" shows the palette, "Gallery" opens the system picker, and any other name loads that
     * folder's images. Names are compared ignoring case.
     */
    @Override
    public void onBackgroundCategorySelected(Category category) {
        if (selectedColor != -1) {
            downloadedBackgroundAdapter.clearSelection();
        }
        backgroundAdapter.selectedCategory = category;
        backgroundAdapter.notifyDataSetChanged();
        binding.loadingBar2.setVisibility(View.GONE);
        binding.textBackgroundError.setVisibility(View.GONE);
        binding.backgroundRecyclerList.setVisibility(View.GONE);
        binding.colorPicker.setVisibility(View.GONE);
        if (category.getName().equalsIgnoreCase("Color")) {
            binding.colorPicker.setVisibility(View.VISIBLE);
        } else if (category.getName().equalsIgnoreCase("Gallery")) {
            PickVisualMediaRequest request = new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build();
            pickImageLauncher.launch(request);
        } else {
            loadBackgroundsAsync(category);
        }
    }

    /**
     * Downloads to filesDir/backgrounds/<category>/<name guessed from the URL>. position must
     * still point at the same item when the download ends; a failed download leaves the item as
     * it was, with its download mark back.
     */
    @Override
    public void onBackgroundItemSelected(DownloadableItem item, int position) {
        String category = item.getCategory();
        String url = item.getUrl();
        String fileName = URLUtil.guessFileName(url, null, null);
        JSONArray files = new JSONArray();
        JSONObject fileObject = new JSONObject();
        try {
            fileObject.put("path", context.getFilesDir() + "/backgrounds/" + category + "/" + fileName);
            fileObject.put("url", url);
            files.put(fileObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DownloadThread downloadThread = new DownloadThread(files);
        downloadThread.setListener(new DownloadThread.DownloadListener() {
            @Override
            public void onFinish() {
                // The item is replaced by one holding the decoded bitmap and an empty URL.
                BackgroundAdapter.downloadingItems.clear();
                ((MultiplePhotoActivity) context).runOnUiThread(() -> updateBackgroundItem(category, fileName, item, position));
            }

            private void updateBackgroundItem(String category, String fileName, DownloadableItem item, int position) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(context.getFilesDir() + "/backgrounds/" + category + "/" + fileName);
                    DownloadableItem newItem = new DownloadableItem(category, item.getFileName(), bitmap, "");
                    downloadedBackgrounds.set(position, newItem);
                    downloadedBackgroundAdapter.notifyDataSetChanged();
                } catch (Exception e2) {
                    Log.d("trace e", e2.getMessage() + "");
                    downloadedBackgroundAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String error) {
                BackgroundAdapter.downloadingItems.clear();
                runOnUiThread(() -> downloadedBackgroundAdapter.notifyDataSetChanged());
            }
        });
        downloadThread.start();
    }

    /**
     * A frame without a filter removes the frame and puts back the unframed image kept in
     * pieceDrawable.
     */
    @Override
    public void onFilterSelected(FrameFilter filter, int flag) {
        if (filter.getFilter() != null) {
            loadingBinding.textMessage.setText("Loading collage...");
            showLoading();
            new Handler().post(() -> applyFrame(filter));
        } else {
            binding.puzzleView.getHandlingPiece().setFilterEntry(null);
            binding.puzzleView.replace(PhotoUtils.drawableToBitmap(pieceDrawable), selectedPiece.getPath(), selectedPiece.getArea());
        }
    }

    /**
     * Same flow as onBackgroundSelected but under filesDir/sticker.
     */
    @Override
    public void onStickerItemSelected(DownloadableItem item, int position) {
        String category = item.getCategory();
        String url = item.getUrl();
        String fileName = URLUtil.guessFileName(url, null, null);
        JSONArray files = new JSONArray();
        JSONObject fileObject = new JSONObject();
        try {
            fileObject.put("path", context.getFilesDir() + "/sticker/" + category + "/" + fileName);
            fileObject.put("url", url);
            files.put(fileObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DownloadThread downloadThread = new DownloadThread(files);
        downloadThread.setListener(new DownloadThread.DownloadListener() {
            @Override
            public void onFinish() {
                CategoryStickerAdapter.downloadingItems.clear();
                ((MultiplePhotoActivity) context).runOnUiThread(() -> updateStickerItem(category, fileName, item, position));
            }

            private void updateStickerItem(String category, String fileName, DownloadableItem item, int position) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(context.getFilesDir() + "/sticker/" + category + "/" + fileName);
                    DownloadableItem newItem = new DownloadableItem(category, item.getFileName(), bitmap, "");
                    downloadedStickers.set(position, newItem);
                    downloadedStickerAdapter.notifyDataSetChanged();
                } catch (Exception e2) {
                    Log.d("trace e", e2.getMessage() + "");
                    downloadedStickerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String error) {
                CategoryStickerAdapter.downloadingItems.clear();
                runOnUiThread(() -> downloadedStickerAdapter.notifyDataSetChanged());
            }
        });
        downloadThread.start();
    }

    @Override
    public void onEmojiSelected(DownloadableItem sticker) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), sticker.getBitmap());
        app.sticker.Sticker filter = new app.sticker.DrawableSticker(drawable);
        filter.setTag("emoji");
        binding.stickerView.addSticker(filter);
    }

    @Override
    public void onStickerCategorySelected(Category category) {
        stickerAdapter.selectedCategory = category;
        stickerAdapter.notifyDataSetChanged();
        showStickerCategory(category);
    }

    /**
     * "None" removes the background. Any other category also becomes the selected background
     * category.
     */
    @Override
    public void onBackgroundSelected(DownloadableItem item) {
        Drawable drawable = new BitmapDrawable(getResources(), item.getBitmap());
        selectedColor = -1;
        binding.colorPicker.setSelectedColor(selectedColor);
        isBackgroundPicked = false;
        if (item.getCategory().equalsIgnoreCase("None")) {
            hasCustomBackground = false;
            binding.puzzleView.setBackground(null);
        } else {
            backgroundAdapter.selectedCategory = new Category(item.getCategory());
            hasCustomBackground = true;
            isResumed = true;
            binding.puzzleView.setBackground(drawable);
        }
    }

    @Override
    public void onFontSelected(String fontPath, int flag) {
        textSticker.textView.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
        textSticker.setSelectedFont(fontPath);
    }

    /**
     * Ads load only when a network is present at creation. isActive and instance are set before
     * initViews and setupListeners.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = MultiplePhotoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (PhotoUtils.isNetworkConnected(this)) {
            binding.adLayout.setVisibility(View.VISIBLE);
            loadInterstitial();
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.banner_id));
            binding.adViewContainer.addView(adView);
            loadBannerAd();
        } else {
            binding.adLayout.setVisibility(View.GONE);
        }
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back closes the text dialog first and does nothing while the loader shows.
                if (textDialog != null && textDialog.isShowing()) {
                    textDialog.dismiss();
                } else if (!loadingDialog.isShowing()) {
                    if (binding.stickerView.getStickerCount() > 0) {
                        binding.stickerView.setShowBorder(false);
                        binding.stickerView.setShowIcons(false);
                    }
                    hideTextControls();
                    boolean showPrompt = true;
                    if (binding.collageListLayout.getVisibility() == View.VISIBLE) {
                        binding.collageListLayout.setVisibility(View.GONE);
                        showPrompt = false;
                    }

                    if (binding.llText.getVisibility() == View.VISIBLE) {
                        binding.llText.setVisibility(View.GONE);
                        showPrompt = false;
                    }

                    if (binding.llBorder.getVisibility() == View.VISIBLE) {
                        binding.llBorder.setVisibility(View.GONE);
                        showPrompt = false;
                    }

                    if (binding.llSticker.getVisibility() == View.VISIBLE) {
                        binding.llSticker.setVisibility(View.GONE);
                        showPrompt = false;
                    }

                    if (binding.llBackground.getVisibility() == View.VISIBLE) {
                        binding.llBackground.setVisibility(View.GONE);
                        showPrompt = false;
                    }

                    if (binding.filterLayout.getVisibility() == View.VISIBLE) {
                        binding.filterLayout.setVisibility(View.GONE);
                        showPrompt = false;
                    }

                    if (binding.imageOptionLayout.getVisibility() == View.VISIBLE) {
                        binding.imageOptionLayout.setVisibility(View.GONE);
                        showPrompt = false;
                    }

                    binding.btnCloseSubMenu.setVisibility(View.GONE);
                    binding.bottomMenuContainer.setVisibility(View.VISIBLE);
                    hideEditControls();
                    binding.optionLayout.setVisibility(View.VISIBLE);
                    // The exit prompt appears only when no panel was open. Otherwise back just
                    // closes the open panels.
                    if (showPrompt) {
                        exitBinding.textTitle.setVisibility(View.GONE);
                        exitBinding.textMessage.setText("Do you want to exit the screen without saving collage?");
                        exitBinding.btnNo.setOnClickListener(v -> onExitCancelClicked(v)
                        );
                        exitBinding.btnYes.setOnClickListener(v -> onExitConfirmClicked(v)
                        );
                        exitDialog.show();
                    }
                }
            }

            private void onExitCancelClicked(View v) {
                exitDialog.dismiss();
            }

            private void onExitConfirmClicked(View v) {
                exitDialog.dismiss();
                finish();
            }
        });
        isActive = true;
        instance = this;
        initViews();
        setupListeners();
    }

    /**
     * Clears shared adapter selections so the next opening starts with none.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
        stickerAdapter.selectedCategory = null;
        downloadedBackgroundAdapter.clearSelection();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;

    }
}
