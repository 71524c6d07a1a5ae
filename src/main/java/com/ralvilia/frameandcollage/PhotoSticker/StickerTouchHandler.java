/*
 * Handles sticker touch phases for a StickerView. A press does nothing, each move passes the event
 * to transformCurrentSticker, and a release reports the current sticker to the operation listener,
 * if one is set.
 */
package com.ralvilia.frameandcollage.PhotoSticker;

import android.view.MotionEvent;

import sticker.StickerTouchCallback;

public class StickerTouchHandler implements StickerTouchCallback {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent e) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent e) {
        stickerView.transformCurrentSticker(e);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent e) {
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().onStickerTransformFinished(stickerView.getCurrentSticker());
        }
    }
}
