/*
 * Relays the progress of unpacking the bundled data archive to the frame editor, for the sticker
 * panel. The unzip task calls onStart and then either onComplete or onError from its worker
 * thread. Each call is moved onto the UI thread with runOnUiThread, because the loading dialog and
 * panels belong to the activity. Start shows the shared loading dialog with a stickers message.
 * Completion hides it and opens the sticker panel. Failure hides it and shows a toast.
 */
package com.ralvilia.frameandcollage.Activity;

import android.widget.Toast;

import app.photo.UnzipCallback;

class StickerExtractCallback implements UnzipCallback {
    final FrameActivity activity;

    StickerExtractCallback(FrameActivity frameActivity) {
        this.activity = frameActivity;
    }

    private void showStickersLoading() {
        activity.loadingBinding.textMessage.setText("Loading stickers...");
        activity.showLoadingDialog();
    }

    private void onStickersReady() {
        activity.dismissLoading();
        activity.showStickerPanel();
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
                onStickersReady();
            }
        });
    }

    @Override
    public void onStart() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showStickersLoading();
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
