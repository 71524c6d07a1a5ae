/*
 * A RelativeLayout whose measured size can be fixed in pixels through setSize. onMeasure lets the
 * parent measure first, then replaces the result only when both stored values are positive.
 */
package com.ralvilia.frameandcollage.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomMiddleLayout extends RelativeLayout {
    int layoutWidth;
    int layoutHeight;

    public void setSize(int w, int h) {
        layoutWidth = w;
        layoutHeight = h;
        // postInvalidate only schedules a redraw; the stored size takes effect at the next measure
        // pass.
        postInvalidate();
    }

    public CustomMiddleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A zero or negative value keeps the normal measurement. For example, setSize(0, 500)
        // leaves the size chosen by RelativeLayout.
        if (layoutWidth > 0 && layoutHeight > 0) {
            setMeasuredDimension(layoutWidth, layoutHeight);
        }
    }
}
