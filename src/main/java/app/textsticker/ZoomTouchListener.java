package app.textsticker;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The zoom handle resizes the sticker by the finger's travel; the text then re-fits the new size.
 */
final class ZoomTouchListener implements View.OnTouchListener {
    // Smallest side, in pixels, so that the handles stay reachable.
    private static final int MIN_SIZE = 150;
    final TextStickerView owner;

    ZoomTouchListener(TextStickerView stickerView) {
        owner = stickerView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (owner.frozen) {
            return false;
        }
        ViewGroup.LayoutParams params = owner.getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.anchorX = (int) event.getRawX();
                owner.anchorY = (int) event.getRawY();
                owner.baseWidth = params.width;
                owner.baseHeight = params.height;
                break;
            case MotionEvent.ACTION_MOVE:
                params.width = Math.max(MIN_SIZE, owner.baseWidth + (int) event.getRawX() - owner.anchorX);
                params.height = Math.max(MIN_SIZE, owner.baseHeight + (int) event.getRawY() - owner.anchorY);
                owner.setLayoutParams(params);
                break;
            default:
                break;
        }
        return true;
    }
}
