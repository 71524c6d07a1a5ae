/*
 * Adds nothing to AppCompatImageView but the two-argument constructor that layout inflation calls,
 * passing context and XML attributes straight up.
 */
package com.ralvilia.frameandcollage.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image used as a button (the editors' close controls).
 */
public class CustomImageView extends AppCompatImageView {
    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
