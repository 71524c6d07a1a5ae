package com.ralvilia.frameandcollage.Activity;

import android.widget.Toast;

import app.photo.UnzipCallback;

/**
 * Each callback posts to the UI thread because it touches dialogs and views. The progress dialog is
 * hidden on both completion and error, so it never stays up.
 */
class StickerLoadCallback implements UnzipCallback {
    final ScrapBookActivity activity;

    private void onStickersReady() {
        activity.dismissProgressDialog();
        activity.showStickerPanel();
    }

    private void onStickerExtractFailed() {
        activity.dismissProgressDialog();
        Toast.makeText(activity.context, "Failed to extract data.", Toast.LENGTH_SHORT).show();
    }

    private void showStickerLoadingText() {
        activity.progressDialogBinding.textMessage.setText("Loading stickers...");
        activity.showProgressDialog();
    }

    @Override // app.photo.UnzipCallback
    public void onStart() {
        this.activity.runOnUiThread(() -> showStickerLoadingText());
    }

    @Override // app.photo.UnzipCallback
    public void onError(String errorMsg) {
        this.activity.runOnUiThread(() -> onStickerExtractFailed());
    }

    StickerLoadCallback(ScrapBookActivity activity) {
        this.activity = activity;
    }

    @Override // app.photo.UnzipCallback
    public void onComplete() {
        this.activity.runOnUiThread(() -> onStickersReady());
    }
}
