/*
 * Shows the text dialog's done button only while the field holds at least one character. It reads
 * the binding through the activity because showTextDialog creates a new binding on each call.
 */
package com.ralvilia.frameandcollage.Activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class TextLengthWatcher implements TextWatcher {

    final MultiplePhotoActivity activity;


    TextLengthWatcher(MultiplePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        // Whitespace alone still shows the button, but onTextDialogConfirm trims the text and then
        // adds nothing.
        if (charSequence.length() > 0) {
            activity.textBinding.imageDone.setVisibility(View.VISIBLE);
        } else {
            activity.textBinding.imageDone.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
