/*
 * Chooses the paint's shader on every draw, so a gradient or bitmap set by either setter takes
 * effect at the next redraw, and the two never apply together.
 */
package textsticker;

import android.content.Context;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Text view of a text sticker: paints its text with a top-to-bottom gradient or a bitmap shader,
 * and re-fits the text through requestResize, which subclasses implement.
 */
public class BaseTextView extends TextView {
    // Colours of the inner shadows; the sticker only clears them.
    public final List<Integer> innerShadows = new ArrayList<>();
    private int[] gradientColors;
    private Shader shader;

    public BaseTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Does nothing here; updateTextSize and other callers reach a subclass's text fitting through
     * it.
     */
    public void requestResize() {
    }

    public void updateTextSize() {
        requestResize();
    }

    public void setGradientColors(int top, int center, int bottom) {
        gradientColors = new int[]{top, center, bottom};
        shader = null;
        invalidate();
    }

    public void setShader(BitmapShader bitmapShader) {
        shader = bitmapShader;
        gradientColors = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The gradient is rebuilt at each draw from the current height, with colours spread
        // evenly: top at 0, center at half height, bottom at the last row. With neither set, the
        // shader is cleared.
        getPaint().setShader(gradientColors == null ? shader
                : new LinearGradient(0, 0, 0, getHeight(), gradientColors, null, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }
}
