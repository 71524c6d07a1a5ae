package com.ralvilia.frameandcollage.Activity;

import android.content.Context;
import android.view.animation.AnimationUtils;

import com.ralvilia.frameandcollage.R;

import app.binding.DialogCollageGuideBinding;
import app.photo.SwipeListener;

/**
 * Swipe version of the guide's Next and Previous buttons. It edits MainActivity.guideIndex
 * directly, so its rules must stay in step with onGuideNext and onGuidePrevious.
 */
class GuideSwipeListener extends SwipeListener {
    final MainActivity mainActivity;
    final DialogCollageGuideBinding guideBinding;

    GuideSwipeListener(MainActivity mainActivity, Context context, DialogCollageGuideBinding guideBinding) {
        super(context);
        this.mainActivity = mainActivity;
        this.guideBinding = guideBinding;
    }

    /**
     * Vertical swipes are ignored.
     */
    @Override // app.photo.SwipeListener
    public void onSwipeDown() {
    }

    @Override // app.photo.SwipeListener
    public void onSwipeLeft() {
        // 0 is VISIBLE; on the last page a left swipe is ignored, keeping the index at 2 or below.
        if (guideBinding.btnOk.getVisibility() == 0) {
            return;
        }
        mainActivity.guideIndex++;
        if (mainActivity.guideIndex > 0) {
            guideBinding.btnPrevious.setVisibility(0);
        }
        if (mainActivity.guideIndex == 2) {
            guideBinding.btnOk.setVisibility(0);
            // 8 is GONE; OK replaces Next on the last page.
            guideBinding.btnNext.setVisibility(8);
        }
        guideBinding.mainLayout.startAnimation(AnimationUtils.loadAnimation(mainActivity.context, R.anim.slide_left));
        guideBinding.textInstruction.setText(mainActivity.guideTexts[mainActivity.guideIndex]);
        guideBinding.gifView.setImageResource(mainActivity.guideImages[mainActivity.guideIndex]);
    }

    @Override // app.photo.SwipeListener
    public void onSwipeRight() {
        // Clamped at 0, so a right swipe on the first page only replays the animation.
        mainActivity.guideIndex--;
        if (mainActivity.guideIndex < 0) {
            mainActivity.guideIndex = 0;
        }
        if (mainActivity.guideIndex == 0) {
            guideBinding.btnOk.setVisibility(8);
            guideBinding.btnNext.setVisibility(0);
            guideBinding.btnPrevious.setVisibility(8);
        } else if (mainActivity.guideIndex == 1) {
            guideBinding.btnOk.setVisibility(8);
            guideBinding.btnNext.setVisibility(0);
        }
        guideBinding.textInstruction.setText(mainActivity.guideTexts[mainActivity.guideIndex]);
        guideBinding.gifView.setImageResource(mainActivity.guideImages[mainActivity.guideIndex]);
        guideBinding.mainLayout.startAnimation(AnimationUtils.loadAnimation(mainActivity.context, R.anim.slide_right));
    }

    @Override // app.photo.SwipeListener
    public void onSwipeUp() {
    }
}
