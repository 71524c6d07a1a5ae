package app.textsticker;

import android.graphics.RectF;

public interface TextFitChecker {
    /**
     * Returns -1 when text at size textSize fits available, and 1 when it overflows.
     */
    int checkFit(int textSize, RectF available);
}
