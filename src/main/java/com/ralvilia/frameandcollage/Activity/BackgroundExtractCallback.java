/*
 * Relays the progress of unpacking the bundled data archive to the frame editor, for the
 * background panel. The unzip task calls onStart and then either onComplete or onError from its
 * worker thread. Each call is moved onto the UI thread with runOnUiThread, because the loading
 * dialog and panels it touches belong to the activity. Start shows the shared loading dialog with
 * a backgrounds message. Completion hides it and opens the background panel. Failure hides it and
 * shows a toast.
 */
package com.ralvilia.frameandcollage.Activity;

import android.widget.Toast;

import app.photo.UnzipCallback;

class BackgroundExtractCallback implements UnzipCallback {
    final FrameActivity activity;

    BackgroundExtractCallback(FrameActivity frameActivity) {
        this.activity = frameActivity;
    }

    private void showBackgroundsLoading() {
        activity.loadingBinding.textMessage.setText("Loading backgrounds...");
        activity.showLoadingDialog();
    }

    private void onBackgroundsReady() {
        activity.dismissLoading();
        activity.showBackgroundPanel();
    }

    private void onExtractError() {
        activity.dismissLoading();
        Toast.makeText(activity.context, "Failed to extract data.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onBackgroundsReady();
            }
        });
    }

    @Override
    public void onStart() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBackgroundsLoading();
            }
        });
    }

    @Override
    public void onError(String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onExtractError();
            }
        });
    }
}
