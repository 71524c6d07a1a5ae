/*
 * Home screen that sends the user to frames, collage, scrapbook or saved creations, with media and
 * notification permissions required first. Each entry point checks
 * PermissionUtils.hasRequiredPermissions. If that fails, it stores a code in pendingAction and
 * launches the permission request, and onPermissionResult then either shows a settings dialog or
 * runs the stored action. Collage and scrapbook go through launchPicker, whose callback
 * onPhotosPicked keeps only decodable images in the static selectedPhotoPaths and
 * selectedPhotoUris lists and starts the target activity with the paths. The collage entry shows a
 * three-page guide once, remembered in SharedPreferences, whose page state guideIndex is shared
 * with GuideSwipeListener. When a network is available, a native ad is loaded into a placeholder.
 */
package com.ralvilia.frameandcollage.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.ralvilia.frameandcollage.R;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.binding.DialogCollageGuideBinding;
import app.binding.DialogPermissionBinding;

import app.photo.PermissionUtils;
import app.photo.PhotoUtils;
import app.photo.UriPathUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import gun0912.tedimagepicker.builder.TedImagePicker;
import gun0912.tedimagepicker.builder.type.MediaType;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;

public class MainActivity extends AppCompatActivity {

    /**
     * Static, so the picked lists outlive this activity instance. onPhotosPicked replaces both
     * with new lists on each accepted pick, and launchPicker passes selectedPhotoUris to the
     * picker as its preselection.
     */
    public static ArrayList selectedPhotoPaths;
    public static ArrayList selectedPhotoUris = new ArrayList();
    public static boolean isDestroyedFlag;

    // When set, the picker for pendingPickerClass is reopened on the next resume.
    public static boolean resumeToPicker = false;
    public static Class pendingPickerClass = null;

    /**
     * Static and assigned in onCreate. openCollageGuide reads and writes the guide flag through
     * them, so they must exist before any click listener can fire.
     */
    private static SharedPreferences savedPrefs;
    private static SharedPreferences.Editor prefsEditor;

    ImageView btnCollage;

    ImageView btnFrame;
    ImageView btnFreeStyle;
    ImageView btnMore;
    ImageView btnMyCreation;
    Context context = this;
    /**
     * Kept as a field so the back-press callback can close a showing guide and onGuideDone can
     * dismiss it.
     */
    Dialog guideDialog = null; // Collage guide dialog
    ImageView imageHome;
    // Action to run once permissions are granted: 9090 frames, 9091 collage, 9092 scrapbook, 9093 creations.
    public int pendingAction;
    Dialog permissionDialog;
    DialogPermissionBinding permissionDialogBinding;

    ActivityResultLauncher<String[]> permissionLauncher;
    ActivityResultContracts.RequestMultiplePermissions permissionRequester;
    /**
     * Used below Android 13 (TIRAMISU). mediaPermissions replaces it from 13 on, chosen by SDK_INT
     * at each request site.
     */
    String[] readPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS};
    String[] mediaPermissions = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS};
    /**
     * One entry per guide page, indexed by guideIndex together with guideImages. The button and
     * swipe handlers keep that index within 0..2.
     */
    String[] guideTexts = {"Hold to swap photos", "Use two fingers to zoom in/out and rotate", "Drag to customize grid size"};
    Integer[] guideImages = {R.drawable.collage_guide_1, R.drawable.collage_guide_2, R.drawable.collage_guide_3};

    /**
     * The one live ad. showNativeAd replaces it and onDestroy destroys it.
     */
    private NativeAd currentNativeAd;
    /**
     * Zero-based current guide page, reset to 0 whenever the guide is built or finished.
     */
    int guideIndex = 0;

    private void initViews() {
        btnMore = findViewById(R.id.btn_more);
        btnFrame = findViewById(R.id.btn_frame);
        btnCollage = findViewById(R.id.btn_collage);
        btnFreeStyle = findViewById(R.id.btn_free_style);
        btnMyCreation = findViewById(R.id.btn_my_creation);
        imageHome = findViewById(R.id.imageHome);

        setupPermissionDialog();

        // registerForActivityResult has to be called before the activity is started, which holds
        // because initViews runs from onCreate.
        this.permissionRequester = new ActivityResultContracts.RequestMultiplePermissions();
        this.permissionLauncher = registerForActivityResult(this.permissionRequester, result -> onPermissionResult(result));
    }

    private void setupPermissionDialog() {
        permissionDialogBinding = DialogPermissionBinding.inflate(getLayoutInflater());
        permissionDialog = new Dialog(context);
        // FEATURE_NO_TITLE has to be requested before setContentView.
        permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        permissionDialog.setCancelable(false);
        // Width is 320dp and height WRAP_CONTENT. The window layout repeats the width, which is
        // what sizes a Dialog.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) PhotoUtils.dpToPixels(getResources(), 320f), LinearLayout.LayoutParams.WRAP_CONTENT);
        permissionDialog.setContentView(permissionDialogBinding.getRoot(), params);
        permissionDialog.getWindow().setLayout((int) PhotoUtils.dpToPixels(getResources(), 320f), LinearLayout.LayoutParams.WRAP_CONTENT);
        permissionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        permissionDialog.getWindow().setDimAmount(0.95f);
    }

    /**
     * The per-permission map is not read. Success is decided by asking PermissionUtils again, and
     * the stored pendingAction is dispatched only when that check passes.
     */
    private void onPermissionResult(Map<String, Boolean> map) {
        // On denial the same permission dialog is reused with new wording. Its Cancel and Settings
        // buttons are wired in setupClickListeners.
        if (!PermissionUtils.hasRequiredPermissions(context)) {
            permissionDialogBinding.textTitle.setText("Allow Permission");
            permissionDialogBinding.textMessage.setText("Please allow the permissions or you can't use this application. \nOpen settings to allow permission.");
            permissionDialog.show();
            return;
        }
        // pendingAction keeps its value after dispatch and is overwritten only by the next entry
        // point that needs a request.
        if (pendingAction == 9090) {
            startActivity(new Intent(context, FrameListActivity.class));
        } else if (pendingAction == 9091) {
            // Collage accepts 2 to 9 photos and scrapbook 2 to 15. onGuideDone, openCollageGuide,
            // openScrapBook and onResume use the same bounds.
            launchPicker(MultiplePhotoActivity.class, 2, 9);
        } else if (pendingAction == 9092) {
            launchPicker(ScrapBookActivity.class, 2, 15);
        } else if (pendingAction == 9093) {
            startActivity(new Intent(context, MyCollageActivity.class));
        }
    }

    /**
     * While the activity is going away, destroy() is called on the incoming object and it is not
     * attached. Otherwise destroy() is called on the previous one before the field is replaced, so
     * currentNativeAd only ever holds the latest, which onDestroy then handles.
     */
    private void showNativeAd(NativeAd nativeAd) {
        if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
            nativeAd.destroy();
            return;
        }
        if (this.currentNativeAd != null) {
            this.currentNativeAd.destroy();
        }
        this.currentNativeAd = nativeAd;
        ViewGroup adContainer = findViewById(R.id.fl_adplaceholder);
        // Inflated without a parent and added below. removeAllViews first leaves only the newest
        // ad view in the container.
        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
        populateAdView(nativeAd, adView);
        adContainer.removeAllViews();
        adContainer.addView(adView);
        // The loading placeholder is hidden only after the ad view is in the container.
        findViewById(R.id.loading_ad).setVisibility(View.GONE);
    }

    private void shareApp(PopupWindow popupWindow, View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The share text embeds the app name from resources and fills the %s with this package
        // name.
        shareIntent.putExtra(Intent.EXTRA_TEXT, String.format("Create unique and best photo collage with your family photos using this awesome " + getResources().getString(R.string.app_name) + " application. Click on the link to download now http://play.google.com/store/apps/details?id=%s", getPackageName()));
        startActivity(Intent.createChooser(shareIntent, "Share using"));
        popupWindow.dismiss();
    }

    private void openScrapBook(View view) {
        // Drops any earlier selection before opening the picker, since launchPicker passes
        // selectedPhotoUris to selectedUri().
        selectedPhotoUris = null;
        if (PermissionUtils.hasRequiredPermissions(context)) {
            launchPicker(ScrapBookActivity.class, 2, 15);
            return;
        }
        this.pendingAction = 9092;
        // From Android 13 on, image access uses READ_MEDIA_IMAGES instead of
        // READ_EXTERNAL_STORAGE, so the requested array follows the running SDK level.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? this.mediaPermissions : this.readPermissions;
        this.permissionLauncher.launch(permissions);
    }

    private void openMyCreation(View view) {
        if (PermissionUtils.hasRequiredPermissions(context)) {
            startActivity(new Intent(this, MyCollageActivity.class));
            return;
        }
        this.pendingAction = 9093;
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? this.mediaPermissions : this.readPermissions;
        this.permissionLauncher.launch(permissions);
    }

    private void dismissPermissionDialog(View view) {
        permissionDialog.dismiss();
    }

    private void openAppSettings(View view) {
        permissionDialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        startActivity(intent);
    }

    private void openRateDialog(PopupWindow popupWindow, View view) {
        popupWindow.dismiss();
        com.ralvilia.frameandcollage.RatingLib.RateDialog.show(this, R.layout.dialog_rate, 0, R.id.laterbtn, R.id.rateusbtn, "main");
    }

    private void openPrivacyPolicy(PopupWindow popupWindow, View view) {
        popupWindow.dismiss();
        startActivity(new Intent(this, PolicyActivity.class));
    }

    private void showMoreMenu(View anchorView) {
        final PopupWindow popupWindow = new PopupWindow(this);
        // A background, together with setFocusable and setOutsideTouchable below, lets a tap
        // outside the popup close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        View menuView = getLayoutInflater().inflate(R.layout.view_menu, null);
        popupWindow.setContentView(menuView);
        LinearLayout btnShare = menuView.findViewById(R.id.btn_share);
        LinearLayout btnRate = menuView.findViewById(R.id.btn_rate);
        LinearLayout btnPrivacy = menuView.findViewById(R.id.btn_privacy);
        btnShare.setOnClickListener(v -> shareApp(popupWindow, v));
        btnRate.setOnClickListener(v -> openRateDialog(popupWindow, v));
        btnPrivacy.setOnClickListener(v -> openPrivacyPolicy(popupWindow, v));
        popupWindow.setFocusable(true);
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // Drops the menu just below the More button, offset 20 pixels down.
        popupWindow.showAsDropDown(anchorView, 0, 20);
    }

    private void openFrameList(View view) {
        if (PermissionUtils.hasRequiredPermissions(context)) {
            startActivity(new Intent(context, FrameListActivity.class));
            return;
        }
        this.pendingAction = 9090;
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? this.mediaPermissions : this.readPermissions;
        this.permissionLauncher.launch(permissions);
    }

    /**
     * Same steps as GuideSwipeListener.onSwipeLeft. A visible OK marks the last page, so Next does
     * nothing there.
     */
    private void onGuideNext(DialogCollageGuideBinding dialogBinding, View view) {
        if (dialogBinding.btnOk.getVisibility() == View.VISIBLE) {
            return;
        }
        guideIndex++;
        if (guideIndex > 0) {
            dialogBinding.btnPrevious.setVisibility(View.VISIBLE);
        }
        if (guideIndex == 2) {
            dialogBinding.btnOk.setVisibility(View.VISIBLE);
            dialogBinding.btnNext.setVisibility(View.GONE);
        }
        dialogBinding.mainLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_left));
        dialogBinding.textInstruction.setText(guideTexts[guideIndex]);
        dialogBinding.gifView.setImageResource(guideImages[guideIndex]);
    }

    /**
     * Same steps as GuideSwipeListener.onSwipeRight. The index is clamped at 0 and the button
     * visibility is restored for pages 0 and 1.
     */
    private void onGuidePrevious(DialogCollageGuideBinding dialogBinding, View view) {
        guideIndex--;
        if (guideIndex < 0) {
            guideIndex = 0;
        }
        if (guideIndex == 0) {
            dialogBinding.btnOk.setVisibility(View.GONE);
            dialogBinding.btnNext.setVisibility(View.VISIBLE);
            dialogBinding.btnPrevious.setVisibility(View.GONE);
        } else if (guideIndex == 1) {
            dialogBinding.btnOk.setVisibility(View.GONE);
            dialogBinding.btnNext.setVisibility(View.VISIBLE);
        }
        dialogBinding.textInstruction.setText(guideTexts[guideIndex]);
        dialogBinding.gifView.setImageResource(guideImages[guideIndex]);
        dialogBinding.mainLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_right));
    }

    /**
     * Finishing the guide resets the page, closes the dialog, then continues exactly as a
     * returning user's collage tap would: picker if permitted, otherwise a permission request with
     * pendingAction 9091.
     */
    private void onGuideDone(DialogCollageGuideBinding dialogBinding, View view) {
        guideIndex = 0;
        dialogBinding.rootLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_down));
        guideDialog.dismiss();
        if (PermissionUtils.hasRequiredPermissions(context)) {
            launchPicker(MultiplePhotoActivity.class, 2, 9);
            return;
        }
        pendingAction = 9091;
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? mediaPermissions : readPermissions;
        permissionLauncher.launch(permissions);
    }

    /**
     * The first call shows the guide. Later calls go straight to the picker or the permission
     * request, but still build a fresh dialog and binding each time.
     */
    private void openCollageGuide(View view) {
        // Show instruction dialog on first collage open
        selectedPhotoUris = null;
        boolean hasSeenGuide = savedPrefs.getBoolean("isGuideDialogShown", false);
        DialogCollageGuideBinding dialogBinding = DialogCollageGuideBinding.inflate(getLayoutInflater());
        // Replacing guideDialog on every call keeps it pointing at the latest dialog, which is the
        // one the back callback checks.
        guideDialog = new Dialog(context);
        guideDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        guideDialog.setContentView(dialogBinding.getRoot());
        // The guide fills the screen over a transparent background.
        guideDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        guideDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        guideDialog.getWindow().setDimAmount(0.95f);
        guideIndex = 0;
        dialogBinding.textInstruction.setText(guideTexts[0]);
        dialogBinding.gifView.setImageResource(guideImages[guideIndex]);
        // The seen flag is written when the guide is shown, not when it is finished, so closing it
        // with Back still counts as seen.
        if (!hasSeenGuide) {
            guideDialog.show();
            prefsEditor.putBoolean("isGuideDialogShown", true);
            prefsEditor.apply();
        } else if (PermissionUtils.hasRequiredPermissions(context)) {
            launchPicker(MultiplePhotoActivity.class, 2, 9);
        } else {
            pendingAction = 9091;
            String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? mediaPermissions : readPermissions;
            permissionLauncher.launch(permissions);
        }
        // All four listeners are attached to this call's new binding, so no earlier dialog's
        // handlers are shared.
        dialogBinding.rootLayout.setOnTouchListener(new GuideSwipeListener(MainActivity.this, context, dialogBinding));
        dialogBinding.btnNext.setOnClickListener(v -> onGuideNext(dialogBinding, v));
        dialogBinding.btnPrevious.setOnClickListener(v -> onGuidePrevious(dialogBinding, v));
        dialogBinding.btnOk.setOnClickListener(v -> onGuideDone(dialogBinding, v));
    }

    /**
     * Picker callback. It checks the count again, drops images that cannot be decoded and starts
     * activityClass with the remaining paths.
     */
    private void onPhotosPicked(int minPhotos, int maxPhotos, Class activityClass, List<Uri> uriList) {
        int pickedCount = uriList.size();
        // Example: with bounds 2..9, a single photo shows the toast and nothing starts or changes.
        if (pickedCount < minPhotos || pickedCount > maxPhotos) {
            Toast.makeText(context, "Select minimum 2 and maximum 15 photos for collage", Toast.LENGTH_SHORT).show();
            return;
        }
        selectedPhotoPaths = new ArrayList();
        selectedPhotoUris = new ArrayList();
        for (Uri currentUri : uriList) {
            // An image is kept only if its resolved path decodes to a bitmap. Any exception while
            // resolving or decoding also counts as corrupted.
            boolean isCorrupted = true;
            try {
                String path = UriPathUtils.getPathFromUri(context, currentUri);
                // decodeFile returns null when the file cannot be decoded, which is the corruption
                // signal here.
                if (BitmapFactory.decodeFile(path) != null) {
                    isCorrupted = false;
                }
            } catch (Exception e) {
                // Images that cannot be read count as corrupted
            }
            // Example: three Uris where the middle one fails to decode leave the first and third
            // in both lists, and two paths are sent on.
            if (!isCorrupted) {
                selectedPhotoUris.add(currentUri);
                // The path is resolved a second time here, outside the try block.
                selectedPhotoPaths.add(UriPathUtils.getPathFromUri(context, currentUri));
            }
        }
        // Nothing starts only when every pick failed. If some survive, the failed ones are dropped
        // without a message.
        if (selectedPhotoPaths.isEmpty()) {
            Toast.makeText(context, "Selected image(s) are corrupted. Please do not select such images.", Toast.LENGTH_SHORT).show();
            selectedPhotoUris.clear();
            selectedPhotoPaths.clear();
        } else {
            Intent intent = new Intent(context, activityClass);
            // Only paths go in the intent. The Uris stay in the static list so the next picker
            // opens with them preselected.
            intent.putStringArrayListExtra("photoList", selectedPhotoPaths);
            startActivity(intent);
        }
    }

    /**
     * Registers each asset view by id, then fills it or hides it. Missing body, call to action,
     * price, store, rating or advertiser become INVISIBLE and keep their layout space, while a
     * missing icon becomes GONE.
     */
    private void populateAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Called after every asset view is registered and filled, so the SDK sees the finished
        // layout.
        adView.setNativeAd(nativeAd);
    }

    private void loadNativeAd() {
        // The ad unit id comes from the native_id string resource.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_id));
        builder.forNativeAd(nativeAd -> showNativeAd(nativeAd));
        // Video creatives in the ad start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        builder.withAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                String.format("domain: %s, code: %d, message: %s", error.getDomain(), error.getCode(), error.getMessage());
            }
        });
        // Loading is asynchronous. showNativeAd runs on the forNativeAd callback when an ad
        // arrives.
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Must run after initViews, which creates the buttons and permissionDialogBinding used here.
     */
    private void setupClickListeners() {
        btnMore.setOnClickListener(v -> showMoreMenu(v));
        btnFrame.setOnClickListener(v -> openFrameList(v));
        btnCollage.setOnClickListener(v -> openCollageGuide(v));
        btnFreeStyle.setOnClickListener(v -> openScrapBook(v));
        btnMyCreation.setOnClickListener(v -> openMyCreation(v));
        permissionDialogBinding.btnCancel.setOnClickListener(v -> dismissPermissionDialog(v));
        permissionDialogBinding.btnSettings.setOnClickListener(v -> openAppSettings(v));
    }

    /**
     * min and max make the picker enforce the same bounds that onPhotosPicked checks again.
     * selectedUri preselects the previous pick unless a caller cleared selectedPhotoUris to null.
     */
    private void launchPicker(Class activityClass, int minPhotos, int maxPhotos) {
        TedImagePicker.with(context)
                .dropDownAlbum().mediaType(MediaType.IMAGE).showCameraTile(false).title(context.getString(R.string.select_images))
                .buttonDrawableOnly(true).buttonBackground(R.drawable.next_selector)
                .savedDirectoryName(context.getString(R.string.dir_name))
                .min(minPhotos, "Min " + minPhotos + " images must be selected").max(maxPhotos, "Max " + maxPhotos + " images are allowed").selectedUri(selectedPhotoUris)
                .startAnimation(R.anim.slide_up, R.anim.slide_down)
                .startMultiImage(uriList -> onPhotosPicked(minPhotos, maxPhotos, activityClass, uriList));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        setContentView(R.layout.activity_main);
        // Nothing is requested offline.
        if (PhotoUtils.isNetworkConnected(this)) {
            findViewById(R.id.adlayout).setVisibility(View.VISIBLE);
            loadNativeAd();
        } else {
            findViewById(R.id.adlayout).setVisibility(View.GONE);
        }
        // Back first closes a showing guide dialog. Otherwise RateDialog.showOnBackPressed handles
        // it.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {

            @Override
            public void handleOnBackPressed() {
                if (guideDialog != null && guideDialog.isShowing()) {
                    guideDialog.dismiss();
                } else {
                    com.ralvilia.frameandcollage.RatingLib.RateDialog.showOnBackPressed(MainActivity.this, R.layout.dialog_rate, 0, R.id.laterbtn, R.id.rateusbtn, "main");
                }
            }
        });
        // Set before initViews, so it exists before any listener is attached.
        savedPrefs = context.getSharedPreferences("SAVED_DATA", Context.MODE_PRIVATE);
        prefsEditor = savedPrefs.edit();
        // initViews builds the permission dialog and launcher that setupClickListeners then wires,
        // so their order matters.
        initViews();
        setupClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the last ad kept by showNativeAd.
        if (this.currentNativeAd != null) {
            this.currentNativeAd.destroy();
        }

        isDestroyedFlag = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reopens the picker once. Both flags are cleared before launching, so later resumes do
        // not repeat it. Example: ScrapBookActivity gives bounds 2..15, any other class 2..9.
        if (resumeToPicker) {
            Class activityClass = pendingPickerClass;
            int maxCount = (activityClass == ScrapBookActivity.class) ? 15 : 9;
            resumeToPicker = false;
            pendingPickerClass = null;
            launchPicker(activityClass, 2, maxCount);
        }
    }

}
