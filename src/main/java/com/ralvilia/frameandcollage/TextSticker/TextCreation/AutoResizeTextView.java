/*
 * Shrinks a text view's font so its text fits inside the view's padded content area. Setters that
 * change text, size, line count, typeface, caps or view size store what they need and call
 * requestResize, which runs resizeText. resizeText measures the available box and binary-searches
 * from minTextSize up to the requested size, using the TextFitChecker built around this view. It
 * then applies the result in pixels. Sizing stays off until the constructor has built its fields.
 */
package com.ralvilia.frameandcollage.TextSticker.TextCreation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;

import textsticker.BaseTextView;
import app.textsticker.TextFitCalculator;
import app.textsticker.TextFitChecker;

public class AutoResizeTextView extends BaseTextView {
    /**
     * Content width from the last resizeText: the measured width less the left and right compound
     * padding.
     */
    public int availableWidth;
    /**
     * Requested size in pixels; it is the exclusive upper end of the size search.
     */
    public float currentTextSize;
    /**
     * Gates resizeText. It is false while the superclass constructor runs, so resizes requested
     * before these fields exist are skipped.
     */
    public boolean enableSizing;
    public float lineSpacingExtra;
    public float lineSpacingMultiplier;
    /**
     * Line limit, where -1 means no limit, as set by the constructor and by setSingleLine(false).
     */
    public int maxLines;
    public float minTextSize;
    /**
     * Box the text must fit: left and top stay 0, and resizeText sets right and bottom to the
     * available width and height.
     */
    public final RectF textBounds;
    public final TextFitChecker sizeTester;
    public final SparseIntArray textSizeCache;
    public TextPaint workingPaint;

    public AutoResizeTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, android.R.attr.textViewStyle);
    }

    // Binary search over [start, end) for the largest text size that fits the bounds.
    public static int findMaxTextSize(int start, int end, TextFitChecker textFitChecker, RectF rectF) {
        // Only sizes up to end - 1 are tried. A negative checkFit moves the search to larger
        // sizes, a positive one to smaller sizes, and zero returns mid at once. Example with start
        // 12 and end 20: 15 fits, so start becomes 16; 17 is too big, so hi and lastBest become
        // 16; 16 fits, start passes hi, and 16 is returned. If start >= end, the loop never runs
        // and start is returned.
        int hi = end - 1;
        int lastBest = start;
        while (start <= hi) {
            int mid = (start + hi) >>> 1;
            int fit = textFitChecker.checkFit(mid, rectF);
            if (fit < 0) {
                lastBest = start;
                start = mid + 1;
            } else {
                if (fit <= 0) {
                    return mid;
                }
                hi = mid - 1;
                lastBest = hi;
            }
        }
        return lastBest;
    }

    @Override
    public final void requestResize() {
        resizeText();
    }

    public void resizeText() {
        if (enableSizing) {
            int minSize = (int) minTextSize;
            // Both dimensions exclude compound padding, so drawables beside the text shrink the
            // box.
            int availableHeight = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
            availableWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
            // Before the view is measured its width is 0, so no size is chosen until onSizeChanged
            // asks again.
            if (availableWidth <= 0) {
                return;
            }
            workingPaint = new TextPaint(getPaint());
            textBounds.right = availableWidth;
            textBounds.bottom = availableHeight;
            // super is called so currentTextSize keeps the requested maximum and this class's
            // setTextSize doesn't start another resize. The int casts make every size a whole pixel.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, findMaxTextSize(minSize, (int) currentTextSize, sizeTester, textBounds));
        }
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        maxLines = 1;
        requestResize();
    }

    @Override
    public void setTextSize(float size) {
        // The value is stored as given, with no unit conversion, and resizeText uses it as pixels.
        currentTextSize = size;
        textSizeCache.clear();
        requestResize();
    }

    public AutoResizeTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        textBounds = new RectF();
        lineSpacingMultiplier = 1.0f;
        lineSpacingExtra = 0.0f;
        enableSizing = false;
        // Default floor of 12 sp, converted to pixels for this display.
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.0f, getResources().getDisplayMetrics());
        // Starts from the size that the style or XML attributes set.
        currentTextSize = getTextSize();
        textSizeCache = new SparseIntArray();
        workingPaint = new TextPaint(getPaint());
        // This stays 0 unless setMaxLines or setLines ran during the superclass constructor; 0 is
        // turned into the no-limit value -1.
        if (maxLines == 0) {
            maxLines = -1;
        }
        sizeTester = new TextFitCalculator(this);
        // Enabled last, after sizeTester exists, because resizeText passes sizeTester to
        // findMaxTextSize.
        enableSizing = true;
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        maxLines = singleLine ? 1 : -1;
        requestResize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        Context context = getContext();
        // Without a context, the system resources and their display metrics do the unit
        // conversion.
        Resources resources = context == null ? Resources.getSystem() : context.getResources();
        currentTextSize = TypedValue.applyDimension(unit, size, resources.getDisplayMetrics());
        textSizeCache.clear();
        requestResize();
    }

    @Override
    public int getMaxLines() {
        // Returns this class's count, with -1 for no limit, instead of TextView's own value.
        return maxLines;
    }

    public int getTextColor() {
        return getCurrentTextColor();
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Only a real change in width or height triggers a resize.
        if (width != oldWidth || height != oldHeight) {
            requestResize();
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        requestResize();
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        requestResize();
    }

    public void setEnableSizeCache(boolean enableSizeCache) {
        textSizeCache.clear();
        requestResize();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        lineSpacingMultiplier = mult;
        // Only records the values; this setter requests no resize.
        lineSpacingExtra = add;
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        maxLines = lines;
        requestResize();
    }

    @Override
    public void setMaxLines(int lines) {
        super.setMaxLines(lines);
        maxLines = lines;
        requestResize();
    }

    public void setMinTextSize(float size) {
        minTextSize = size;
        requestResize();
    }

    @Override
    public void setTypeface(Typeface typeface) {
        super.setTypeface(typeface);
        requestResize();
    }
}
