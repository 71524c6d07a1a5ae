/*
 * Watches the text-sticker input and shows the done button only while the field holds at least one
 * character. Spaces count, so whitespace-only input still shows the button, but the confirm
 * handler trims the text and adds nothing. The other two callbacks do nothing.
 */
package com.ralvilia.frameandcollage.Activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class TextFieldWatcher implements TextWatcher {
    final FrameActivity activity;

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    TextFieldWatcher(FrameActivity frameActivity) {
        this.activity = frameActivity;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if (text.length() > 0) {
            this.activity.textDialogBinding.imageDone.setVisibility(View.VISIBLE);
        } else {
            this.activity.textDialogBinding.imageDone.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
