/*
 * Handles a tap on a sticker's close button: unless the sticker is frozen, it removes the sticker
 * from its parent layout and resets the menus of whichever editor screen is active. The editor is
 * picked by testing static flags on three activity classes in a fixed order (frame, then multiple
 * photo, then scrapbook), so only the first active one is updated. Every menu change goes through
 * static fields of those activities, not through the sticker.
 */
package app.textsticker;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.ralvilia.frameandcollage.Activity.FrameActivity;
import com.ralvilia.frameandcollage.Activity.MultiplePhotoActivity;
import com.ralvilia.frameandcollage.Activity.ScrapBookActivity;
import com.ralvilia.frameandcollage.R;

final class RemoveStickerListener implements View.OnClickListener {
    final TextStickerView owner;

    RemoveStickerListener(TextStickerView stickerView) {
        owner = stickerView;
    }

    @Override
    public void onClick(View view) {
        // A frozen sticker ignores the close tap entirely, and setFreeze sets this flag.
        if (!owner.frozen) {
            // The parent is saved on the sticker because it has to be read before removal, after
            // which getParent no longer returns it.
            owner.parentLayout = (RelativeLayout) owner.getParent();

            // The parent's click runs while the sticker is still attached, before the removal
            // below.
            owner.parentLayout.performClick();

            // rootView is the sticker itself, so this detaches the whole sticker along with its
            // buttons.
            owner.parentLayout.removeView(owner.rootView);

            if (FrameActivity.frameSessionActive){

                FrameActivity.binding.textMenuLayout.setVisibility(View.GONE);
                FrameActivity.binding.imgCloseMenu.setVisibility(View.GONE);
                FrameActivity.binding.mainMenuLayout.setVisibility(View.VISIBLE);
            }else if (MultiplePhotoActivity.isActive){

                // Each panel is animated only when its visibility actually changes, so an already
                // hidden panel does not slide down again.
                if(MultiplePhotoActivity.binding.llText.getVisibility() == View.VISIBLE){
                    MultiplePhotoActivity.binding.llText.setAnimation(AnimationUtils.loadAnimation(owner.getContext(), R.anim.slide_down));
                    MultiplePhotoActivity.binding.llText.setVisibility(View.GONE);

                }

                if(MultiplePhotoActivity.binding.btnCloseSubMenu.getVisibility() == View.VISIBLE){
                    MultiplePhotoActivity.binding.btnCloseSubMenu.setVisibility(View.GONE);

                }

                if(MultiplePhotoActivity.binding.optionLayout.getVisibility() == View.GONE){
                    MultiplePhotoActivity.binding.optionLayout.setAnimation(AnimationUtils.loadAnimation(owner.getContext(), R.anim.slide_up));
                    MultiplePhotoActivity.binding.optionLayout.setVisibility(View.VISIBLE);

                }

            }else if (ScrapBookActivity.isActive){

                if(ScrapBookActivity.textOptionLayout.getVisibility() == View.VISIBLE){
                    ScrapBookActivity.textOptionLayout.setAnimation(AnimationUtils.loadAnimation(owner.getContext(), R.anim.slide_down));
                    ScrapBookActivity.textOptionLayout.setVisibility(View.GONE);

                }

                if(ScrapBookActivity.optionLayout.getVisibility() == View.GONE){
                    ScrapBookActivity.optionLayout.setAnimation(AnimationUtils.loadAnimation(owner.getContext(), R.anim.slide_up));
                    ScrapBookActivity.optionLayout.setVisibility(View.VISIBLE);

                }
            }

        }
    }
}
