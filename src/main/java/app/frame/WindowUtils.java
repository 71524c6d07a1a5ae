/*
 * Copies a display-cutout mode into the given window layout parameters.
 */
package app.frame;

import android.view.WindowManager;

public abstract class WindowUtils {

    public static void setCutoutMode(WindowManager.LayoutParams params, int mode) {
        params.layoutInDisplayCutoutMode = mode;
    }
}
