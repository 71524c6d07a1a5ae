/*
 * Lists the saved images from the app's folder under the first external media directory in a
 * two-column grid, newest first. The user can select several images and delete them, or open one
 * in the preview pager. onCreate sets up ads when online, the back handler, the grid and both
 * dialogs, and onResume rereads the folder each time the screen returns. Selection lives in
 * ImageItem flags set by loadImageFiles(selected), so select-all and clearing a selection rebuild
 * the whole list instead of toggling items. The adapter reports taps and selection changes back
 * through the two listener interfaces this class implements.
 */
package com.ralvilia.frameandcollage.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ActivityMycollageBinding;
import app.binding.DialogConfirmBinding;
import app.binding.ProgressDialogBinding;

import com.ralvilia.frameandcollage.R;

import app.adapter.PhotoAdapter;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.model.ImageItem;

import app.photo.PhotoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class MyCollageActivity extends AppCompatActivity implements PhotoAdapter.SelectionListener, PhotoAdapter.ItemClickListener {
    ActivityMycollageBinding binding;
    Context context = this;
    /**
     * The last list read from disk. It is replaced wholesale on resume, on select-all and after a
     * deletion, and never edited in place.
     */
    ArrayList<ImageItem> imageList;
    PhotoAdapter adapter;
    GridLayoutManager layoutManager;
    Dialog deleteDialog;
    DialogConfirmBinding deleteDialogBinding;
    private InterstitialAd interstitialAd;
    Dialog loadingDialog;
    ProgressDialogBinding loadingBinding;
    private AdView adView;

    /**
     * Built once from setupRecyclerView and reused for every loading message. It is not
     * cancelable, so back presses and outside taps cannot close it; only hideLoadingDialog does.
     */
    private void initLoadingDialog() {
        this.loadingBinding = ProgressDialogBinding.inflate(getLayoutInflater());
        this.loadingDialog = new Dialog(this.context);
        this.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.setContentView(this.loadingBinding.getRoot(), new LinearLayout.LayoutParams((int) PhotoUtils.dpToPixels(getResources(), 300.0f), (int) PhotoUtils.dpToPixels(getResources(), 300.0f)));
        this.loadingDialog.getWindow().setLayout((int) PhotoUtils.dpToPixels(getResources(), 300.0f), (int) PhotoUtils.dpToPixels(getResources(), 300.0f));
        this.loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.loadingDialog.getWindow().setWindowAnimations(R.style.animation);
        this.loadingDialog.getWindow().setDimAmount(0.95f);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.binding = ActivityMycollageBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        // Ads are set up only when a connection is detected. Offline, the ad area is hidden and
        // adView stays null, so loadBannerAd must only run from this branch.
        if (PhotoUtils.isNetworkConnected(this)) {
            this.binding.adLayout.setVisibility(View.VISIBLE);
            loadInterstitialAd();
            this.adView = new AdView(this);
            this.adView.setAdUnitId(getString(R.string.banner_id));
            this.binding.adViewContainer.addView(this.adView);
            loadBannerAd();
        } else {
            this.binding.adLayout.setVisibility(View.GONE);
        }

        // If anything is selected, back clears the selection by loading an unselected list and
        // stays on screen. Otherwise it opens MainActivity, tries the interstitial (which does
        // nothing if none has loaded) and finishes this activity.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {

            @Override
            public void handleOnBackPressed() {
                if (adapter.getSelectedItems().size() > 0) {
                    adapter.setItems(loadImageFiles(false), true);
                    binding.selectAllImage.setChecked(false);
                    binding.btnDelete.setVisibility(View.GONE);
                } else {
                    startActivity(new Intent(context, MainActivity.class));
                    showInterstitialAd();
                    finish();
                }

            }
        });

        // Must run before onResume, which calls adapter.setItems, and before any dialog is shown,
        // because it creates the adapter and both dialogs.
        setupRecyclerView();
        setupClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The folder is read synchronously on the UI thread, so the progress bar is shown and
        // hidden again within this one call.
        this.binding.top.setVisibility(View.VISIBLE);
        this.binding.progressBar.setVisibility(View.VISIBLE);
        this.binding.gallery.setVisibility(View.GONE);
        this.binding.noImageLayout.setVisibility(View.GONE);
        this.imageList = loadImageFiles(false);
        this.binding.progressBar.setVisibility(View.GONE);
        // Each resume rebuilds every item as unselected, so any earlier selection is dropped. A
        // non-empty list shows the grid and the select-all box; an empty one shows the placeholder
        // instead.
        if (!this.imageList.isEmpty()) {
            this.adapter.setItems(this.imageList, true);
            this.binding.gallery.setVisibility(View.VISIBLE);
            this.binding.noImageLayout.setVisibility(View.GONE);
            this.binding.selectAllImage.setVisibility(View.VISIBLE);
            return;
        }
        this.binding.noImageLayout.setVisibility(View.VISIBLE);
        this.binding.gallery.setVisibility(View.GONE);
        this.binding.selectAllImage.setVisibility(View.GONE);
    }

    /**
     * The isShowing guard keeps repeated calls from showing the same dialog again.
     */
    public void showLoadingDialog() {
        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }

    /**
     * onAdLoaded stores the loaded object in interstitialAd and onAdFailedToLoad resets it to null,
     * so showInterstitialAd acts only after onAdLoaded has fired.
     */
    void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.full_id), adRequest, new InterstitialAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                interstitialAd = loadedAd;
            }
        });
    }

    /**
     * Does nothing while interstitialAd is null. The listener's onAdShowedFullScreenContent sets
     * the field back to null.
     */
    void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdDismissedFullScreenContent() {
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError error) {
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    interstitialAd = null;
                }
            });
        }
    }

    /**
     * The isShowing guard makes this safe to call when the dialog is already hidden.
     */
    public void hideLoadingDialog() {
        if (this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    private void onBackButtonClicked(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    private void onSelectAllChanged(CompoundButton v, boolean isChecked) {
        // isPressed filters out the programmatic setChecked calls made by onSelectionChanged and
        // the back handler, so only a user tap rebuilds the list. For example, deselecting one of
        // three items unchecks the box but keeps the other two selected.
        if (v.isPressed()) {
            imageList = loadImageFiles(isChecked);
            adapter.setItems(imageList, true);
            if (isChecked)
                binding.btnDelete.setVisibility(View.VISIBLE);
            else
                binding.btnDelete.setVisibility(View.GONE);
        }
    }

    private void onDeleteClicked(View view) {
            // The selection is captured now and handed to the yes-button lambda, so the count in
            // the message and the files deleted come from the same snapshot.
            ArrayList<ImageItem> selectedList = adapter.getSelectedItems();
            if (!selectedList.isEmpty()) {
                deleteDialogBinding.textTitle.setText("Delete Image(s)");
                deleteDialogBinding.textMessage.setText("Do you really want to delete " + selectedList.size() + " image(s)?");
                deleteDialogBinding.btnNo.setOnClickListener(v -> onCancelDeleteClicked(v));
                deleteDialogBinding.btnYes.setOnClickListener(v -> onConfirmDeleteClicked(selectedList, v));
                deleteDialog.show();
            } else {
                Toast.makeText(context, "No image selected to delete", Toast.LENGTH_SHORT).show();
                binding.btnDelete.setVisibility(View.GONE);
                adapter.setItems(loadImageFiles(false), true);
            }
    }

    private void onCancelDeleteClicked(View view) {
        deleteDialog.dismiss();
    }

    private void onConfirmDeleteClicked(ArrayList<ImageItem> selectedList, View view) {
        deleteDialog.dismiss();
        loadingBinding.textMessage.setText("Deleting images...");
        showLoadingDialog();
        ImageItem item;

        // Deletes each selected file. The outcome is judged by the folder reload below, not by
        // delete's return value.
        for (int i = 0; i < selectedList.size(); i++) {
            item = selectedList.get(i);
            item.getFile().delete();
            adapter.notifyItemRemoved(i);
            adapter.notifyItemRangeChanged(i, adapter.getItemCount());
        }
        // The folder is reread instead of removing items from the list, so the grid shows what is
        // actually left on disk. The toast count is the number of files that deletion was
        // attempted on.
        imageList = loadImageFiles(false);
        Toast.makeText(context, selectedList.size() + " images deleted.", Toast.LENGTH_SHORT).show();
        adapter.setItems(imageList, false);
        hideLoadingDialog();
        binding.btnDelete.setVisibility(View.GONE);
        // After the last image is removed, the screen switches to the same empty layout that
        // onResume uses.
        if (adapter.getItemCount() == 0) {
            binding.gallery.setVisibility(View.GONE);
            binding.noImageLayout.setVisibility(View.VISIBLE);
            binding.selectAllImage.setVisibility(View.GONE);
        }
    }

    /**
     * The size must be set before loadAd. adView only exists when onCreate found a network
     * connection.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getBannerAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    private void setupClickListeners() {
        binding.btnBack.setOnClickListener(v -> onBackButtonClicked(v));
        binding.selectAllImage.setOnCheckedChangeListener((v, isChecked) -> onSelectAllChanged(v, isChecked));
        binding.btnDelete.setOnClickListener(v -> onDeleteClicked(v));
    }

    private void setupRecyclerView() {
        // The list starts empty; real content first arrives in onResume.
        imageList = new ArrayList<>();
        adapter = new PhotoAdapter(context, imageList, this, this);
        layoutManager = new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false);
        binding.gallery.setLayoutManager(layoutManager);
        binding.gallery.setAdapter(adapter);
        binding.gallery.setHasFixedSize(true);
        initDeleteDialog();

        initLoadingDialog();
    }

    /**
     * Builds a fresh list on each call, with every item's selected flag set to the argument.
     * Callers pass true to select all and false to clear the selection. A missing folder yields an
     * empty list, and only names that PhotoUtils.isImageFileName accepts are kept.
     */
    private ArrayList<ImageItem> loadImageFiles(boolean selected) {
        ArrayList<ImageItem> list = new ArrayList<>();
        String path = context.getExternalMediaDirs()[0] + "/Family Photo Frame And Collage";
        File dir = new File(path);
        if (dir.exists()) {
            for (File f : dir.listFiles()) {
                if (PhotoUtils.isImageFileName(f.getPath())) {
                    list.add(new ImageItem(f, selected));
                }
            }

            // Sorted by modification time, newest first.
            Collections.sort(list, (o1, o2) -> compareByModifiedDesc(o1, o2));
        }
        return list;
    }

    private void initDeleteDialog() {
        deleteDialogBinding = DialogConfirmBinding.inflate(getLayoutInflater());
        deleteDialog = new Dialog(context);
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setCancelable(false);
        // The width of 320 dp is applied both to the content params and to the window, with the
        // height wrapping the content.
        deleteDialog.setContentView(deleteDialogBinding.getRoot(), new LinearLayout.LayoutParams((int) PhotoUtils.dpToPixels(getResources(), 320f), LinearLayout.LayoutParams.WRAP_CONTENT));
        deleteDialog.getWindow().setLayout((int) PhotoUtils.dpToPixels(getResources(), 320f), LinearLayout.LayoutParams.WRAP_CONTENT);
        deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        deleteDialog.getWindow().setDimAmount(0.95f);
    }

    private AdSize getBannerAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // The adaptive banner takes the width in dp. For example, 1080 px at density 2.75 gives
        // 392.7, which truncates to 392.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (((float) outMetrics.widthPixels) / outMetrics.density));
    }

    private static int compareByModifiedDesc(ImageItem o1, ImageItem o2) {
        // The arguments are compared in swapped order to get descending order. Comparing Long
        // values avoids the overflow that subtracting timestamps could cause.
        return Long.valueOf(o2.getFile().lastModified()).compareTo(o1.getFile().lastModified());
    }

    @Override
    public void onSelectionChanged(ImageItem item) {
        // Shows the delete button while at least one item is selected.
        int selectedSize = adapter.getSelectedItems().size();
        if (selectedSize > 0) {
            binding.btnDelete.setVisibility(View.VISIBLE);
        } else {
            binding.btnDelete.setVisibility(View.GONE);
        }
        // Checks the box only when every item is selected: 3 of 3 checks it and 2 of 3 unchecks
        // it. This call is programmatic, so onSelectAllChanged ignores it through isPressed.
        binding.selectAllImage.setChecked(selectedSize == adapter.getItemCount());
    }

    @Override
    public void onImageClicked(ImageView view, ImageItem item) {
        // Passes the file path under curImagePath, which the preview uses to choose its starting
        // page.
        startActivity(new Intent(context, PreviewPagerActivity.class).putExtra("curImagePath", item.getFile().getPath()));
    }
}
