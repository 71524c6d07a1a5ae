/*
 * Listens to a single-file sticker download started from the editor. It keeps what the decode step
 * needs: the activity, the category folder, the name the file was saved under, the tapped item and
 * its list position. Both outcomes clear the adapter's shared set of items being downloaded.
 * Success hands decoding to StickerDecodeTask on the UI thread, and failure only redraws the list.
 */
package com.ralvilia.frameandcollage.Activity;

import app.adapter.CategoryStickerAdapter;

import app.photo.DownloadThread;

import app.model.DownloadableItem;

class StickerDownloadCallback implements DownloadThread.DownloadListener {
    final FrameActivity activity;
    final String categoryName;
    final String fileName;
    final DownloadableItem item;
    final int position;

    StickerDownloadCallback(FrameActivity frameActivity, String categoryName, String stickerFileName, DownloadableItem downloadableItem, int itemPosition) {
        this.activity = frameActivity;
        this.categoryName = categoryName;
        this.fileName = stickerFileName;
        this.item = downloadableItem;
        this.position = itemPosition;
    }

    @Override
    public void onError(String message) {
        // The tile leaves its downloading state, so it can be tapped again.
        CategoryStickerAdapter.downloadingItems.clear();
        this.activity.runOnUiThread(() -> this.activity.categoryStickerAdapter.notifyDataSetChanged());
    }

    @Override
    public void onFinish() {
        // The set is cleared on the download thread before decoding is queued, so the tile is no
        // longer marked as downloading even if decoding fails.
        CategoryStickerAdapter.downloadingItems.clear();
        this.activity.runOnUiThread(new StickerDecodeTask(this));
    }
}
