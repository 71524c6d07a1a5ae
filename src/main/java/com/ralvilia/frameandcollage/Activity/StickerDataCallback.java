/*
 * Passes the progress of unpacking the bundled archive for stickers to the activity. On start the
 * loading dialog shows a stickers message, on completion it closes and the sticker panel opens,
 * and on an error it closes with a toast. Each callback posts through runOnUiThread because
 * extraction runs on an executor thread.
 */
package com.ralvilia.frameandcollage.Activity;

import android.widget.Toast;

import app.photo.UnzipCallback;

class StickerDataCallback implements UnzipCallback {

    final MultiplePhotoActivity activity;

    StickerDataCallback(MultiplePhotoActivity activity) {
        this.activity = activity;
    }


    private void showStickerLoading() {
        activity.loadingBinding.textMessage.setText("Loading stickers...");
        activity.showLoading();

    }

    private void onDataReady() {
        activity.hideLoading();
        activity.showStickers();
    }

    private void onDataError() {
        activity.hideLoading();
        Toast.makeText(activity.context, "Failed to extract data.", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onStart() {
         activity.runOnUiThread(this::showStickerLoading);
    }

    @Override
    public void onComplete() {
        activity.runOnUiThread(this::onDataReady);


    }

    @Override
    public void onError(String errorMessage) {
        activity.runOnUiThread(this::onDataError);


    }
}
