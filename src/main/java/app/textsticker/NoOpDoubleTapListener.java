/*
 * A gesture listener that turns down every double tap by returning false, and keeps the sticker
 * touch listener that created it.
 */
package app.textsticker;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class NoOpDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    final StickerTouchListener owner;

    NoOpDoubleTapListener(StickerTouchListener listener) {
        owner = listener;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        return false;
    }
}
