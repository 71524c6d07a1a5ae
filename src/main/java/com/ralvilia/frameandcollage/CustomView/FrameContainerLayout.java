/*
 * A ConstraintLayout that always reports the pixel size given to setSize as its measured size. The
 * children are still measured by ConstraintLayout first.
 */
package com.ralvilia.frameandcollage.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class FrameContainerLayout extends ConstraintLayout {
    int layoutWidth;
    int layoutHeight;

    public void setSize(int w, int h) {
        layoutWidth = w;
        layoutHeight = h;
        postInvalidate();
    }

    public FrameContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This override runs even before setSize is called, when both fields are 0, so the layout
        // then measures as 0×0.
        setMeasuredDimension(layoutWidth, layoutHeight);
    }
}
