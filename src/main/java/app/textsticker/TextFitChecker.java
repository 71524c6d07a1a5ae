package app.textsticker;

import android.graphics.RectF;

public interface TextFitChecker {
    /**
     * Returns -1 when text at size i fits rectF, and 1 when it overflows.
     */
    int checkFit(int i, RectF rectF);
}
