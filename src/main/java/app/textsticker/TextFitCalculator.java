/*
 * Tests whether the auto-resizing text view's current text, drawn at a candidate size, fits inside
 * a given rectangle. It sets the size on the view's working paint and applies any transformation
 * method, so the measured text matches what is displayed. It then measures either one unwrapped
 * line or a wrapped multi-line layout. The measured size goes into a bounds rectangle that every
 * call overwrites, so calls on one instance must not overlap.
 */
package app.textsticker;

import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.method.TransformationMethod;

import com.ralvilia.frameandcollage.TextSticker.TextCreation.AutoResizeTextView;

public final class TextFitCalculator implements TextFitChecker {
    final AutoResizeTextView textView;
    final RectF bounds = new RectF();

    public TextFitCalculator(AutoResizeTextView textView) {
        this.textView = textView;
    }

    // returns -1 when the text at the given size fits inside available, 1 otherwise
    @Override
    public int checkFit(int textSize, RectF available) {
        // This changes the view's shared working paint, which afterwards keeps the last size
        // tested.
        textView.workingPaint.setTextSize(textSize);
        TransformationMethod transformationMethod = textView.getTransformationMethod();
        String text = transformationMethod != null ? transformationMethod.getTransformation(textView.getText(), textView).toString() : textView.getText().toString();
        if (textView.getMaxLines() == 1) {
            // With a single line, the height is one line's font spacing and the width is the
            // unwrapped text width, so long text overflows by width instead of wrapping.
            bounds.bottom = textView.workingPaint.getFontSpacing();
            bounds.right = textView.workingPaint.measureText(text);
        } else {
            // Wraps at the view's available width with its own line spacing multiplier and extra,
            // including font padding.
            StaticLayout staticLayout = new StaticLayout(text, textView.workingPaint, textView.availableWidth, Layout.Alignment.ALIGN_NORMAL, textView.lineSpacingMultiplier, textView.lineSpacingExtra, true);
            // A maxLines of -1 means no limit. With a limit such as 3, a 4-line layout overflows
            // at once, before any width is measured.
            if (!(textView.getMaxLines() == -1 || staticLayout.getLineCount() <= textView.getMaxLines())) {
                return 1;
            }
            bounds.bottom = staticLayout.getHeight();
            // The width is the widest wrapped line, each truncated to an int; for example, lines
            // of 120.7 and 98.2 give 120.
            int widestLine = -1;
            for (int line = 0; line < staticLayout.getLineCount(); line++) {
                if (widestLine < ((int) staticLayout.getLineWidth(line))) {
                    widestLine = (int) staticLayout.getLineWidth(line);
                }
            }
            bounds.right = widestLine;
        }
        // Bounds sit at the origin, so they fit only if available also starts at or before 0,0.
        bounds.offsetTo(0.0f, 0.0f);
        // RectF.contains counts the edges as inside, so text exactly as large as the available
        // area still fits.
        if (available.contains(bounds)) {
            return -1;
        }
        return 1;
    }
}
