/*
 * A TextWatcher that makes a done button's visibility follow whether the watched text currently
 * holds any characters. Only onTextChanged does anything; the before and after callbacks are left
 * empty.
 */
package com.ralvilia.frameandcollage.Activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the done button only while the watched text is non-empty.
 */
class DoneButtonWatcher implements TextWatcher {
    final ScrapBookActivity activity;
    final ImageView doneButton;

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    DoneButtonWatcher(ScrapBookActivity activity, ImageView doneButton) {
        this.activity = activity;
        this.doneButton = doneButton;
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A length of zero uses GONE rather than INVISIBLE, so the hidden button also gives up its
        // layout space. For example, clearing the last character hides it, and typing one
        // character shows it again.
        if (s.length() > 0) {
            this.doneButton.setVisibility(View.VISIBLE);
        } else {
            this.doneButton.setVisibility(View.GONE);
        }
    }
}
