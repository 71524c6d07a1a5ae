package com.ralvilia.frameandcollage.Activity;

import android.widget.Toast;

import app.photo.UnzipCallback;

/**
 * Each callback posts to the UI thread because it touches dialogs and views. The progress dialog is
 * hidden on both completion and error, so it never stays up.
 */
class BackgroundLoadCallback implements UnzipCallback {
    final ScrapBookActivity activity;

    private void onBackgroundsReady() {
        activity.dismissProgressDialog();
        activity.showBackgroundPanel();
    }

    private void onBackgroundExtractFailed() {
        activity.dismissProgressDialog();
        Toast.makeText(activity.context, "Failed to extract data.", Toast.LENGTH_SHORT).show();
    }

    private void showBackgroundLoadingText() {
        activity.progressDialogBinding.textMessage.setText("Loading backgrounds...");
        activity.showProgressDialog();
    }

    @Override // app.photo.UnzipCallback
    public void onStart() {
        this.activity.runOnUiThread(() -> showBackgroundLoadingText());
    }

    @Override // app.photo.UnzipCallback
    public void onError(String errorMsg) {
        this.activity.runOnUiThread(() -> onBackgroundExtractFailed());
    }

    BackgroundLoadCallback(ScrapBookActivity activity) {
        this.activity = activity;
    }

    @Override // app.photo.UnzipCallback
    public void onComplete() {
        this.activity.runOnUiThread(() -> onBackgroundsReady());
    }
}
