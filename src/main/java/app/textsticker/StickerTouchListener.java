package app.textsticker;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralvilia.frameandcollage.Activity.FrameActivity;
import com.ralvilia.frameandcollage.Activity.MultiplePhotoActivity;
import com.ralvilia.frameandcollage.Activity.ScrapBookActivity;

/**
 * Touching the text makes this sticker the editor's current one: its handles show, the others'
 * hide and the editor's text panel opens. Moving the finger drags the sticker by its margins.
 */
final class StickerTouchListener implements View.OnTouchListener {
    final TextStickerView owner;
    final GestureDetector gestureDetector;

    StickerTouchListener(TextStickerView stickerView) {
        owner = stickerView;
        gestureDetector = new GestureDetector(stickerView.getContext(), new NoOpDoubleTapListener(this));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (owner.frozen) {
            return false;
        }
        gestureDetector.onTouchEvent(event);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) owner.getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                select();
                owner.offsetX = event.getRawX();
                owner.offsetY = event.getRawY();
                owner.viewOffsetX = params.leftMargin;
                owner.viewOffsetY = params.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                params.leftMargin = owner.viewOffsetX + (int) (event.getRawX() - owner.offsetX);
                params.topMargin = owner.viewOffsetY + (int) (event.getRawY() - owner.offsetY);
                owner.setLayoutParams(params);
                break;
            default:
                break;
        }
        return true;
    }

    // Same flag order as TextStickerView.
    private void select() {
        if (FrameActivity.frameSessionActive) {
            FrameActivity.hideTextStickerControls();
            FrameActivity.selectedTextView = owner;
            FrameActivity.binding.mainMenuLayout.setVisibility(View.GONE);
            FrameActivity.binding.imageMenuLayout.setVisibility(View.GONE);
            FrameActivity.binding.imgCloseMenu.setVisibility(View.VISIBLE);
            FrameActivity.binding.textMenuLayout.setVisibility(View.VISIBLE);
        } else if (MultiplePhotoActivity.isActive) {
            MultiplePhotoActivity.hideTextControls();
            MultiplePhotoActivity.textSticker = owner;
            MultiplePhotoActivity.binding.optionLayout.setVisibility(View.GONE);
            MultiplePhotoActivity.binding.btnCloseSubMenu.setVisibility(View.VISIBLE);
            MultiplePhotoActivity.binding.llText.setVisibility(View.VISIBLE);
        } else if (ScrapBookActivity.isActive) {
            ScrapBookActivity.hideAllBorders();
            ScrapBookActivity.selectedTextView = owner;
            ScrapBookActivity.optionLayout.setVisibility(View.GONE);
            ScrapBookActivity.imageOptionLayout.setVisibility(View.GONE);
            ScrapBookActivity.stickerLayout.setVisibility(View.GONE);
            ScrapBookActivity.textOptionLayout.setVisibility(View.VISIBLE);
        }
        owner.zoomButton.setVisibility(View.VISIBLE);
        owner.editButton.setVisibility(View.VISIBLE);
        owner.outlineRing.setVisibility(View.VISIBLE);
        owner.closeButton.setVisibility(View.VISIBLE);
        owner.rotateButton.setVisibility(View.VISIBLE);
        owner.textView.setFocusable(true);
    }
}
