/*
 * Steps the collage guide dialog between its three pages in response to horizontal swipes, doing
 * the same work as MainActivity's Next and Previous buttons. The page counter is
 * MainActivity.guideIndex, read and written directly, so swipes and button taps always agree on
 * the current page. It selects the text and image from the activity's guideTexts and guideImages
 * arrays. Which buttons are visible encodes where the user is: a visible btnOk marks the last
 * page. Vertical swipes do nothing.
 */
package com.ralvilia.frameandcollage.Activity;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ralvilia.frameandcollage.R;

import app.binding.DialogCollageGuideBinding;
import app.photo.SwipeListener;

/**
 * openCollageGuide creates one of these for each dialog binding and attaches it as the touch
 * listener of that binding's root layout.
 */
class GuideSwipeListener extends SwipeListener {
    final MainActivity mainActivity;
    final DialogCollageGuideBinding guideBinding;

    GuideSwipeListener(MainActivity mainActivity, Context context, DialogCollageGuideBinding guideBinding) {
        super(context);
        this.mainActivity = mainActivity;
        this.guideBinding = guideBinding;
    }

    @Override // app.photo.SwipeListener
    public void onSwipeDown() {
    }

    @Override // app.photo.SwipeListener
    public void onSwipeLeft() {
        // On the last page a left swipe is ignored, keeping the index at 2 or below.
        if (guideBinding.btnOk.getVisibility() == View.VISIBLE) {
            return;
        }
        // Example: on index 1 a left swipe sets index 2, shows OK, hides Next and loads the third
        // text and image.
        mainActivity.guideIndex++;
        if (mainActivity.guideIndex > 0) {
            guideBinding.btnPrevious.setVisibility(View.VISIBLE);
        }
        if (mainActivity.guideIndex == 2) {
            guideBinding.btnOk.setVisibility(View.VISIBLE);
            // OK replaces Next on the last page.
            guideBinding.btnNext.setVisibility(View.GONE);
        }
        guideBinding.mainLayout.startAnimation(AnimationUtils.loadAnimation(mainActivity.context, R.anim.slide_left));
        guideBinding.textInstruction.setText(mainActivity.guideTexts[mainActivity.guideIndex]);
        guideBinding.gifView.setImageResource(mainActivity.guideImages[mainActivity.guideIndex]);
    }

    @Override // app.photo.SwipeListener
    public void onSwipeRight() {
        // Clamped at 0, so a right swipe on the first page replays page 0 and its slide animation
        // instead of reading index -1.
        mainActivity.guideIndex--;
        if (mainActivity.guideIndex < 0) {
            mainActivity.guideIndex = 0;
        }
        // Previous stays visible on index 1, and leaving the last page puts Next back in place of
        // OK.
        if (mainActivity.guideIndex == 0) {
            guideBinding.btnOk.setVisibility(View.GONE);
            guideBinding.btnNext.setVisibility(View.VISIBLE);
            guideBinding.btnPrevious.setVisibility(View.GONE);
        } else if (mainActivity.guideIndex == 1) {
            guideBinding.btnOk.setVisibility(View.GONE);
            guideBinding.btnNext.setVisibility(View.VISIBLE);
        }
        guideBinding.textInstruction.setText(mainActivity.guideTexts[mainActivity.guideIndex]);
        guideBinding.gifView.setImageResource(mainActivity.guideImages[mainActivity.guideIndex]);
        guideBinding.mainLayout.startAnimation(AnimationUtils.loadAnimation(mainActivity.context, R.anim.slide_right));
    }

    @Override // app.photo.SwipeListener
    public void onSwipeUp() {
    }
}
