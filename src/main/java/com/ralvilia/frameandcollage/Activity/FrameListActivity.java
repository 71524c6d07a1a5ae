/*
 * Shows the bundled photo frames as one ViewPager2 tab per entry under the app's files/frames
 * directory. On each resume it rebuilds the category list. If that folder is absent, it first
 * unzips the bundled asset on a background executor behind a loading dialog and builds the tabs
 * from the completion callback. Static fields carry state between screens: the last selected tab,
 * the category names used for tab titles, and the frame selection held in FrameListFragment and
 * FrameActivity, which the back handler uses to reopen FrameActivity. A banner ad appears only
 * when a network connection exists at creation.
 */
package com.ralvilia.frameandcollage.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.binding.ActivityFrameListBinding;
import app.binding.ProgressDialogBinding;
import app.frame.FrameListFragment;
import app.photo.AssetUnzipper;
import app.photo.PhotoUtils;
import app.photo.UnzipCallback;

import com.ralvilia.frameandcollage.R;
import com.google.android.material.tabs.TabLayout;

import app.adapter.FramePagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class FrameListActivity extends AppCompatActivity {

    /**
     * Static, so the last selected tab survives this activity being finished and created again;
     * the page change callback updates it and setupViewPager applies it.
     */
    public static int selectedTabPosition = 0;
    /**
     * Rebuilt on every resume and read by position when tab titles are set, so its order is the
     * tab order.
     */
    public static ArrayList<String> frameCategories;
    ActivityFrameListBinding binding;
    FramePagerAdapter pagerAdapter;
    File framesDir;
    /**
     * Copies of FrameListFragment's static selection taken in onResume, held so the back handler
     * can hand them back to FrameListFragment before reopening FrameActivity.
     */
    Bitmap pendingBitmap;
    File pendingFile;
    Dialog loadingDialog;
    ProgressDialogBinding loadingBinding;
    Context activityContext = FrameListActivity.this;
    private AdView bannerAdView;
    private com.google.android.material.tabs.TabLayoutMediator tabMediator;
    /** True while the first launch extracts the frames; a resume meanwhile neither builds tabs nor extracts again. */
    private boolean extracting;
    private AdSize getAdaptiveBannerSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Anchored adaptive banners take the width in dp: e.g. 1080 px at density 2.75 gives 392
        // dp after truncation.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void createLoadingDialog() {
        loadingBinding = ProgressDialogBinding.inflate(getLayoutInflater());

        loadingDialog = new Dialog(FrameListActivity.this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCancelable(false);

        // A fixed 300 by 300 dp box applied to both the content view and the window; it is not
        // cancelable, so only dismissLoadingDialog closes it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) PhotoUtils.dpToPixels(getResources(), 300f),
                (int) PhotoUtils.dpToPixels(getResources(), 300f)
        );
        loadingDialog.setContentView(loadingBinding.getRoot(), params);
        loadingDialog.getWindow().setLayout(
                (int) PhotoUtils.dpToPixels(getResources(), 300f),
                (int) PhotoUtils.dpToPixels(getResources(), 300f)
        );
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.getWindow().setWindowAnimations(R.style.animation);
        loadingDialog.getWindow().setDimAmount(0.95f);
    }

    private static void setTabTitle(TabLayout.Tab tab, int position) {
        String folderName = frameCategories.get(position);
        // Capitalizes the folder name for display, e.g. "SPRING" or "spring" becomes "Spring"; the
        // name must be non-empty.
        tab.setText(folderName.substring(0, 1).toUpperCase() + folderName.substring(1).toLowerCase());
    }

    private void onBackClicked(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdaptiveBannerSize();
        bannerAdView.setAdSize(adSize);
        bannerAdView.loadAd(adRequest);
    }

    private void setupViewPager() {
        // Each listed entry of the frames folder is added by its name.
        File[] categoryDirs = framesDir.listFiles();

        if (categoryDirs.length > 0) {
            for (File categoryDir : categoryDirs) {
                if (categoryDir.exists()) {
                    frameCategories.add(categoryDir.getName());
                }
            }
        }

        // The natural order of String is case-sensitive, so e.g. "Zoo" sorts before "animals", and
        // tab positions follow this order.
        frameCategories.sort(Comparator.naturalOrder());

        // A new adapter is set on every call, so the pages match the category list just built.
        pagerAdapter = new FramePagerAdapter(getSupportFragmentManager(), getLifecycle());
        binding.viewPager.setAdapter(pagerAdapter);

        // The previous resume's mediator is detached first, so its listeners do not pile up.
        if (tabMediator != null) {
            tabMediator.detach();
        }
        tabMediator = new com.google.android.material.tabs.TabLayoutMediator(binding.tabLayout, binding.viewPager,
                (tab, position) -> setTabTitle(tab, position)
        );
        tabMediator.attach();

        // Reopens the tab saved at the last page change, which is position 0 on first use.
        binding.viewPager.setCurrentItem(selectedTabPosition);
    }

    private void setupListeners() {
        binding.btnBack.setOnClickListener(this::onBackClicked);

        // Every page change, by swipe or by tab tap, is saved to the static position.
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                selectedTabPosition = position;
            }
        });
    }

    public void dismissLoadingDialog() {
        // The isShowing checks in these two methods make repeated or out-of-order calls harmless.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showLoadingDialog() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityFrameListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Connectivity is checked once at creation; offline, the ad area is hidden and no AdView
        // is created, so bannerAdView stays null.
        if (PhotoUtils.isNetworkConnected(FrameListActivity.this)) {
            binding.adLayout.setVisibility(View.VISIBLE);

            bannerAdView = new AdView(this);
            bannerAdView.setAdUnitId(getString(R.string.banner_id));
            binding.adViewContainer.addView(bannerAdView);

            // loadBannerAd sets the adaptive size before loading, which AdView needs before its
            // first request.
            loadBannerAd();
        } else {
            binding.adLayout.setVisibility(View.GONE);
        }

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // FrameActivity's static frame id and category must both be non-empty, and a
                // selection must have been captured in onResume. Then the selection is put back
                // into FrameListFragment and FrameActivity is reopened with the id and category as
                // extras. In every case this screen finishes.
                if (FrameActivity.frameId != null && !FrameActivity.frameId.equals("") &&
                        FrameActivity.frameCategory != null && !FrameActivity.frameCategory.equals("")) {
                    if (pendingBitmap != null && pendingFile != null) {
                        Intent intent = new Intent(activityContext, FrameActivity.class);
                        intent.putExtra("frameId", FrameActivity.frameId);
                        intent.putExtra("frameCategory", FrameActivity.frameCategory);

                        FrameListFragment.selectedBitmap = pendingBitmap;
                        FrameListFragment.selectedFile = pendingFile;

                        startActivity(intent);
                    }
                }
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);

        createLoadingDialog();
        setupListeners();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Captures the fragment's static selection only when both parts are set; otherwise the
        // previous pending pair is kept.
        if (FrameListFragment.selectedFile != null && FrameListFragment.selectedBitmap != null) {
            pendingFile = FrameListFragment.selectedFile;
            pendingBitmap = FrameListFragment.selectedBitmap;
        }

        framesDir = new File(getFilesDir(), "frames");
        // A fresh list on each resume, so setupViewPager does not add the categories a second
        // time.
        frameCategories = new ArrayList<>();

        // An existing folder means extraction already ran, unless it is still running, so the tabs
        // are built at once.
        if (framesDir.exists() && !extracting) {
            setupViewPager();
        } else if (!extracting) {
            extracting = true;
            // AssetUnzipper runs on a worker thread. Each callback posts to the UI thread because
            // it touches views and the extracting flag, and the executor is shut down once
            // extraction ends, whether it succeeded or failed.
            ExecutorService executor = Executors.newCachedThreadPool();
            executor.submit(new AssetUnzipper(activityContext, "data.zip", "data341", new UnzipCallback() {
                @Override
                public void onStart() {
                    runOnUiThread(() -> {
                        loadingBinding.textMessage.setText("Loading frames...");
                        showLoadingDialog();
                    });
                }

                @Override
                public void onError(String error) {
                    runOnUiThread(() -> {
                        // Clearing the flag lets a later resume check the folder again and extract
                        // anew if it is still missing.
                        extracting = false;
                        dismissLoadingDialog();
                        Toast.makeText(activityContext, "Failed to extract data.", Toast.LENGTH_SHORT).show();
                        executor.shutdown();
                    });
                }

                @Override
                public void onComplete() {
                    runOnUiThread(() -> {
                        extracting = false;
                        dismissLoadingDialog();
                        setupViewPager();
                        executor.shutdown();
                    });
                }
            }));
        }
    }
}
