/*
 * Passes the progress of unpacking the bundled archive for backgrounds to the activity. On start
 * the shared loading dialog shows a backgrounds message, on completion it closes and the
 * backgrounds panel opens, and on an error it closes and a toast appears. Each callback posts its
 * work with runOnUiThread because extraction runs on an executor thread.
 */
package com.ralvilia.frameandcollage.Activity;

import android.widget.Toast;

import app.photo.UnzipCallback;

class BackgroundDataCallback implements UnzipCallback {

    final MultiplePhotoActivity activity;

    BackgroundDataCallback(MultiplePhotoActivity activity) {
        this.activity = activity;
    }


    private void showBackgroundLoading() {
        activity.loadingBinding.textMessage.setText("Loading backgrounds...");
        activity.showLoading();

    }

    private void onDataReady() {
        activity.hideLoading();
        activity.showBackgrounds();
    }

    private void onDataError() {
        activity.hideLoading();
        Toast.makeText(activity.context, "Failed to extract data.", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onStart() {
        activity.runOnUiThread(this::showBackgroundLoading);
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
