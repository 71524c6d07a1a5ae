/*
 * Callbacks through which a StickerView passes each phase of an icon touch, handing over the view
 * and the raw motion event.
 */
package sticker;

import android.view.MotionEvent;

import com.ralvilia.frameandcollage.PhotoSticker.StickerView;

/** The event of a sticker's corner icon: the touch that starts on the icon, its moves and its end. */
public interface StickerTouchCallback {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
