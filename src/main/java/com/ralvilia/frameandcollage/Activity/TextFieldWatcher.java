package com.ralvilia.frameandcollage.Activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class TextFieldWatcher implements TextWatcher {
    final FrameActivity activity;

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    TextFieldWatcher(FrameActivity frameActivity) {
        this.activity = frameActivity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (charSequence.length() > 0) {
            this.activity.textDialogBinding.imageDone.setVisibility(View.VISIBLE);
        } else {
            this.activity.textDialogBinding.imageDone.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
