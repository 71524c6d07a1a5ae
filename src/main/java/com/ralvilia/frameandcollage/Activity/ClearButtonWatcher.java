package com.ralvilia.frameandcollage.Activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the clear button only while the watched text is non-empty.
 */
class ClearButtonWatcher implements TextWatcher {
    final ScrapBookActivity activity;
    final ImageView clearButton;

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    ClearButtonWatcher(ScrapBookActivity activity2, ImageView clearButton2) {
        this.activity = activity2;
        this.clearButton = clearButton2;
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text hides the button completely (GONE), so it takes no layout space.
        if (s.length() > 0) {
            this.clearButton.setVisibility(View.VISIBLE);
        } else {
            this.clearButton.setVisibility(View.GONE);
        }
    }
}
