/*
 * Lets the user crop and rotate one image passed in by file path, then returns the cropped copy as
 * a new file. onCreate registers a back handler, loads the bitmap from the "originalFilePath"
 * extra and deletes that source file once it is decoded, then wires the buttons. Every result set
 * here echoes the "forBg" flag so the caller can tell which target the crop was for. Leaving by
 * back, whether by the system gesture or the toolbar button, goes through a confirmation dialog
 * and sets no result.
 */
package com.ralvilia.frameandcollage.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import app.photo.PhotoUtils;

import app.binding.ActivityCropBinding;
import app.binding.DialogConfirmBinding;

public class CropActivity extends AppCompatActivity {

    File originalFile;
    String originalFilePath;
    boolean forBg;
    ActivityCropBinding binding;
    Dialog confirmDialog;
    DialogConfirmBinding dialogBinding;
    Context activityContext = CropActivity.this;
    
    private void loadOriginalImage() {
        // forBg defaults to false when the caller omits it, and it is read first so the cancel
        // results below can carry it.
        originalFilePath = getIntent().getStringExtra("originalFilePath");
        forBg = getIntent().getBooleanExtra("forBg", false);

        // A missing, empty or nonexistent path, or a file that does not decode to a bitmap with
        // positive width and height, each ends the screen with RESULT_CANCELED.
        if (originalFilePath == null || originalFilePath.isEmpty()) {
            setResult(RESULT_CANCELED, new Intent().putExtra("forBg", forBg));
            finish();
            return;
        }

        originalFile = new File(originalFilePath);
        if (!originalFile.exists()) {
            setResult(RESULT_CANCELED, new Intent().putExtra("forBg", forBg));
            finish();
            return;
        }

        Bitmap originalBitmap = BitmapFactory.decodeFile(originalFile.getAbsolutePath());
        // The source file is deleted right after decoding and before the bitmap is checked, so it
        // is gone even when the cancel path below is taken.
        originalFile.delete();

        if (originalBitmap == null || originalBitmap.getWidth() <= 0 || originalBitmap.getHeight() <= 0) {
            setResult(RESULT_CANCELED, new Intent().putExtra("forBg", forBg));
            finish();
            return;
        }

        binding.cropImageView.setImageBitmap(originalBitmap);
        // Built only after a usable bitmap, past the early returns; the back handler relies on
        // dialogBinding and confirmDialog.
        createConfirmDialog();
    }

    private void createConfirmDialog() {
        // Shown as the leave confirmation in the back handler. It is not cancelable, so only Yes
        // or No closes it.
        dialogBinding = DialogConfirmBinding.inflate(getLayoutInflater());

        confirmDialog = new Dialog(activityContext);
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmDialog.setCancelable(false);

        // The 320 dp width is applied both to the content view params and to the window, with the
        // height following the content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) PhotoUtils.dpToPixels(getResources(), 320f),
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        confirmDialog.setContentView(dialogBinding.getRoot(), params);
        confirmDialog.getWindow().setLayout(
                (int) PhotoUtils.dpToPixels(getResources(), 320f),
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The transparent window background leaves only the inflated layout visible, and a dim of
        // 0.95 nearly blacks out the crop screen behind it.
        confirmDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        confirmDialog.getWindow().setDimAmount(0.95f);
    }

    private void onBackClicked(View view) {
        // Sends the toolbar button through the dispatcher so it reaches the same confirmation
        // callback as the system back gesture.
        getOnBackPressedDispatcher().onBackPressed();
    }

    private void rotateImage(View view) {
        binding.cropImageView.setRotatedDegrees(binding.cropImageView.getRotatedDegrees() <= 360 ? binding.cropImageView.getRotatedDegrees() + 90 : 0);
    }

    private void saveCroppedImage(View view) {
        // The cropped bitmap is written by PhotoUtils, and only its absolute path goes back to the
        // caller under "cropFile", with RESULT_OK.
        Bitmap croppedBitmap = binding.cropImageView.getCroppedImage();
        File croppedFile = PhotoUtils.saveBitmapToFile(this, croppedBitmap);

        Intent intent = new Intent();
        intent.putExtra("cropFile", croppedFile.getAbsolutePath());
        intent.putExtra("forBg", forBg);

        setResult(RESULT_OK, intent);

        finish();
    }

    private void setClickListeners() {
        binding.btnBack.setOnClickListener(this::onBackClicked);
        binding.btnRotateImage.setOnClickListener(this::rotateImage);
        binding.btnApply.setOnClickListener(this::saveCroppedImage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before loadOriginalImage runs, since that method puts the bitmap
        // into cropImageView.
        binding = ActivityCropBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Enabled from the start, so every back press is intercepted; the dialog's button
        // listeners are set again on each press, replacing the previous ones.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Ask before leaving without cropping
                dialogBinding.textTitle.setVisibility(View.GONE);
                dialogBinding.textMessage.setText("Do you want to go back without cropping this photo ?");
                dialogBinding.btnNo.setOnClickListener(this::onNoClicked);
                dialogBinding.btnYes.setOnClickListener(this::onYesClicked);
                confirmDialog.show();
            }

            private void onNoClicked(View view) {
                confirmDialog.dismiss();
            }

            private void onYesClicked(View view) {
                // Dismissing before finish closes the dialog window while the activity is still
                // alive; finish sets no result, so the caller receives RESULT_CANCELED with no
                // data.
                confirmDialog.dismiss();
                finish();
            }
        };
        
        // Tied to this activity's lifecycle, so the dispatcher drops the callback when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);

        loadOriginalImage();
        setClickListeners();
    }
}
