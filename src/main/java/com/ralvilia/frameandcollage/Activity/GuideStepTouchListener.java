/*
 * Turns swipes on the collage guide dialog into page changes. A left swipe moves guideStep forward
 * and a right swipe moves it back, and each updates the instruction text, the image and the button
 * visibility and plays a slide animation. The step lives on the activity and is shared with the
 * dialog's Next and Previous buttons, which repeat this logic, so swipes and taps move through one
 * sequence.
 */
package com.ralvilia.frameandcollage.Activity;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ralvilia.frameandcollage.R;

import app.binding.DialogCollageGuideBinding;
import app.photo.SwipeListener;

class GuideStepTouchListener extends SwipeListener {

    final MultiplePhotoActivity activity;
    final DialogCollageGuideBinding guideBinding;


    GuideStepTouchListener(MultiplePhotoActivity activity, Context context, DialogCollageGuideBinding guideBinding) {
        super(context);
        this.activity = activity;
        this.guideBinding = guideBinding;
    }

    @Override
    public void onSwipeLeft() {
        // Once btnOk shows, the last step (index 2 of the three-entry arrays) is on screen.
        // Further left swipes then do nothing, so the index never reaches 3.
        if (guideBinding.btnOk.getVisibility() != View.VISIBLE) {
            ++activity.guideStep;
            if (activity.guideStep > 0) guideBinding.btnPrevious.setVisibility(View.VISIBLE);
            if (activity.guideStep == 2) {
                guideBinding.btnOk.setVisibility(View.VISIBLE);
                guideBinding.btnNext.setVisibility(View.GONE);
            }
            guideBinding.mainLayout.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.slide_left));
            guideBinding.textInstruction.setText(activity.guideTexts[activity.guideStep]);
            guideBinding.gifView.setImageResource(activity.guideImages[activity.guideStep]);
        }
    }

    @Override
    public void onSwipeRight() {
        --activity.guideStep;
        // Clamps at 0, so a right swipe on the first step redraws it instead of indexing -1. Only
        // steps 0 and 1 need branches because a decrement from the highest step, 2, lands on 1.
        if (activity.guideStep < 0) activity.guideStep = 0;
        if (activity.guideStep == 0) {
            guideBinding.btnOk.setVisibility(View.GONE);
            guideBinding.btnNext.setVisibility(View.VISIBLE);
            guideBinding.btnPrevious.setVisibility(View.GONE);
        } else if (activity.guideStep == 1) {
            guideBinding.btnOk.setVisibility(View.GONE);
            guideBinding.btnNext.setVisibility(View.VISIBLE);
        }
        guideBinding.textInstruction.setText(activity.guideTexts[activity.guideStep]);
        guideBinding.gifView.setImageResource(activity.guideImages[activity.guideStep]);
        guideBinding.mainLayout.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.slide_right));
    }

    @Override
    public void onSwipeUp() {

    }


    @Override
    public void onSwipeDown() {

    }
}
