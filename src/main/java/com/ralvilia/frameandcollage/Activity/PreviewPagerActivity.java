/*
 * A full-screen, swipeable viewer for the same saved-image folder, ordered newest first, that
 * opens at the image whose path arrives in the curImagePath extra. Each page decodes its file into
 * a zoomable SubsamplingScaleImageView. Share sends the current file through a FileProvider
 * content URI. Delete removes the file, rereads the folder and installs a new adapter. Back always
 * starts a fresh MyCollageActivity and finishes this one.
 */
package com.ralvilia.frameandcollage.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;

import app.binding.ActivityPreviewPagerBinding;
import app.binding.DialogConfirmBinding;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ralvilia.frameandcollage.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.photo.PhotoUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class PreviewPagerActivity extends AppCompatActivity {
    ActivityPreviewPagerBinding binding;
    Context context = PreviewPagerActivity.this;
    /**
     * An empty string means no extra was given, and the pager then stays on its first page.
     */
    String currentImagePath = "";
    /**
     * The page to show after a delete has rebuilt the adapter.
     */
    int currentPosition = 0;
    ArrayList<String> imagePaths;
    ImagePagerAdapter pagerAdapter;
    Dialog deleteDialog;
    DialogConfirmBinding deleteDialogBinding;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPreviewPagerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (PhotoUtils.isNetworkConnected(this)) {
            binding.adLayout.setVisibility(View.VISIBLE);
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.banner_id));
            binding.adViewContainer.addView(adView);
            loadBannerAd();
        } else {
            binding.adLayout.setVisibility(View.GONE);
        }

        // Back always opens a new MyCollageActivity instead of returning to an earlier one. The
        // delete handler also takes this path when the last image is removed.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {

            @Override
            public void handleOnBackPressed() {
                startActivity(new Intent(context, MyCollageActivity.class));
                finish();
            }
        });

        setupPager();
        setupClickListeners();
    }

    private static int compareByModifiedDesc(File o1, File o2) {
        // The arguments are swapped to get newest-first order, the same ordering rule the grid
        // screen uses.
        return Long.compare(o2.lastModified(), o1.lastModified());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An IllegalArgumentException from the superclass touch handling is logged and the event
        // is reported as unhandled, instead of crashing the activity.
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
            return false;
        }
    }

    private void onBackButtonClicked(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    private void onShareButtonClicked(View view) {
        // The pager's current index is also an index into imagePaths, because the adapter is built
        // directly from that list.
        shareImage(binding.pager.getCurrentItem());
    }

    private void onDeleteButtonClicked(View view) {
        showDeleteDialog(binding.pager.getCurrentItem());
    }

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getBannerAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    private void setupClickListeners() {
        binding.ivBack.setOnClickListener(v -> onBackButtonClicked(v));
        binding.ivShare.setOnClickListener(v -> onShareButtonClicked(v));
        binding.ivDelete.setOnClickListener(v -> onDeleteButtonClicked(v));
    }

    private void shareImage(int index) {
        try {
            File imgFile = new File(imagePaths.get(index));
            // getUriForFile needs a FileProvider registered under the package name plus
            // ".provider". Its failure, like any other error in this block, falls through to the
            // catch and shows a toast.
            Uri curImageUri = FileProvider.getUriForFile(context, getApplicationContext().getPackageName() + ".provider", imgFile);
            // The share text is formatted with the package name and sent as EXTRA_TEXT alongside
            // the image stream.
            String shareBody = String.format("I created this frame using Family photo : frame & collage application. Click on the link to download now http://play.google.com/store/apps/details?id=%s", context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, curImageUri);
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // The generic image type lets any app that accepts images appear in the chooser.
            intent.setType("image/*");
            startActivity(Intent.createChooser(intent, "Share photo with your friends and family"));
        } catch (Exception e) {
            Log.d("PreviewPagerActivity", "" + e.getLocalizedMessage());
            Toast.makeText(context, "Unable to share image", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void setupPager() {
        if (getIntent().hasExtra("curImagePath")) {
            currentImagePath = getIntent().getStringExtra("curImagePath");
        }
        imagePaths = loadImagePaths();
        pagerAdapter = new ImagePagerAdapter(imagePaths);
        binding.pager.setAdapter(pagerAdapter);
        // The match uses the exact path string, so the extra must have the same form as
        // File.getPath on the listed files.
        if (!currentImagePath.equals("")) {
            binding.pager.setCurrentItem(imagePaths.indexOf(currentImagePath));
        }
        // The dialog is built once here and reused for every delete.
        initDeleteDialog();
    }

    private void showDeleteDialog(int position) {
        deleteDialogBinding.textTitle.setText("Delete Image");
        deleteDialogBinding.textMessage.setText("Do you really want to delete this image?");
        deleteDialogBinding.btnNo.setOnClickListener(v -> onCancelDeleteClicked(v));
        // The position is captured when the dialog opens, so the image deleted is the one on
        // screen at that moment.
        deleteDialogBinding.btnYes.setOnClickListener(v -> onConfirmDeleteClicked(position, v));
        deleteDialog.show();
    }

    private AdSize getBannerAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (((float) outMetrics.widthPixels) / outMetrics.density));
    }

    /**
     * Sorts all folder entries first and then filters them to image names, so the result keeps the
     * newest-first order. Returns an empty list when the folder is missing.
     */
    private ArrayList<String> loadImagePaths() {
        ArrayList<String> list = new ArrayList<>();
        String path = context.getExternalMediaDirs()[0] + "/Family Photo Frame And Collage";
        File dir = new File(path);
        if (dir.exists()) {
            ArrayList<File> files = new ArrayList<File>();
            Collections.addAll(files, dir.listFiles());
            Collections.sort(files, (o1, o2) -> compareByModifiedDesc(o1, o2));

            for (File f : files) {
                String fPath = f.getPath();
                if (PhotoUtils.isImageFileName(fPath)) {
                    list.add(fPath);
                }
            }
        }
        return list;
    }

    private void initDeleteDialog() {
        deleteDialogBinding = DialogConfirmBinding.inflate(getLayoutInflater());
        deleteDialog = new Dialog(context);
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setCancelable(false);
        deleteDialog.setContentView(deleteDialogBinding.getRoot(), new LinearLayout.LayoutParams((int) PhotoUtils.dpToPixels(getResources(), 320f), LinearLayout.LayoutParams.WRAP_CONTENT));
        deleteDialog.getWindow().setLayout((int) PhotoUtils.dpToPixels(getResources(), 320f), LinearLayout.LayoutParams.WRAP_CONTENT);
        deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        deleteDialog.getWindow().setDimAmount(0.95f);
    }

    private void onCancelDeleteClicked(View view) {
        deleteDialog.dismiss();
    }

    /**
     * The path is removed in memory only to decide what to show next. The folder is then reread
     * and a new adapter installed, because this PagerAdapter never reports data changes. For
     * example, deleting index 2 of 5 leaves 4 and reopens at index 2, which is the next older
     * image; with one image left it opens index 0.
     */
    private void onConfirmDeleteClicked(int position, View view) {
        deleteDialog.dismiss();
        try {
            Toast.makeText(context, "Image deleted.", Toast.LENGTH_SHORT).show();
            (new File(imagePaths.get(position))).delete();
            imagePaths.remove(position);
            if (imagePaths.size() == 0) {
                // With no images left, the screen leaves through the back handler, which opens
                // MyCollageActivity.
                getOnBackPressedDispatcher().onBackPressed();
            } else {
                if (imagePaths.size() == 1) {
                    currentPosition = 0;
                } else {
                    currentPosition = position;
                }
                imagePaths = loadImagePaths();
                pagerAdapter = new ImagePagerAdapter(imagePaths);
                binding.pager.setAdapter(pagerAdapter);
                binding.pager.setCurrentItem(currentPosition);
            }
        } catch (Exception e) {
            // Any failure in the block, such as an out-of-range index, is reported with a toast
            // and logged.
            Toast.makeText(context, "Unable to delete image", Toast.LENGTH_SHORT).show();
            Log.d("PreviewPagerActivity", e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * An inner class so it can use the activity's layout inflater. It keeps the given list as is
     * rather than copying it.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        private final LayoutInflater inflater;
        private final ArrayList<String> paths;

        @Override // androidx.viewpager.widget.PagerAdapter
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public Parcelable saveState() {
            return null;
        }

        ImagePagerAdapter(ArrayList<String> paths) {
            this.paths = paths;
            this.inflater = getLayoutInflater();
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public int getCount() {
            return this.paths.size();
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so a page matches only when
            // the view and the key are the same object.
            return view.equals(object);
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot set to false and added to the container below, because a
            // PagerAdapter must add its own page views.
            View view = this.inflater.inflate(R.layout.itemview_pager, container, false);

            SubsamplingScaleImageView imageView = view.findViewById(R.id.image);
            // Zoom is limited to between half and six times.
            imageView.setMinScale(0.5f);
            imageView.setMaxScale(6.0f);
            // The loading indicator is hidden at once because the decode below runs synchronously.
            view.findViewById(R.id.loading).setVisibility(View.GONE);

            // The whole file is decoded on the UI thread. If decoding returns null, the page stays
            // blank instead of throwing.
            Bitmap bmp = BitmapFactory.decodeFile(this.paths.get(position));
            if (bmp != null) {
                imageView.setImage(ImageSource.bitmap(bmp));
            }
            container.addView(view);
            return view;
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this page.
            container.removeView((View) object);
        }
    }
}
