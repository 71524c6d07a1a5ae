/*
 * Runs on the UI thread after a sticker has finished downloading. It decodes the saved file from
 * the app's sticker folder using the callback's category and saved name. A new item carrying that
 * bitmap and an empty URL then replaces the entry at the callback's position in the activity's
 * sticker list, and the list is redrawn.
 */
package com.ralvilia.frameandcollage.Activity;

import android.graphics.BitmapFactory;

import app.model.DownloadableItem;

class StickerDecodeTask implements Runnable {
    final StickerDownloadCallback callback;

    StickerDecodeTask(StickerDownloadCallback stickerDownloadCallback) {
        this.callback = stickerDownloadCallback;
    }

    @Override
    public void run() {
        try {
            // The new item keeps the original item's file name, while the decoded path uses the
            // name guessed from its URL.
            DownloadableItem stickerItem = new DownloadableItem(this.callback.categoryName, this.callback.item.getFileName(), BitmapFactory.decodeFile(this.callback.activity.context.getFilesDir() + "/sticker/" + this.callback.categoryName + "/" + this.callback.fileName), "");
            this.callback.activity.categoryStickers.set(this.callback.position, stickerItem);
            this.callback.activity.categoryStickerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // The tile is redrawn without its downloading mark, so it can be tapped again.
            this.callback.activity.categoryStickerAdapter.notifyDataSetChanged();
        }
    }
}
