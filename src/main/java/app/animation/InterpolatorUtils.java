/*
 * Holds shared animation interpolators and linear-interpolation helpers. lerp maps a fraction onto
 * a value range, lerpWithinRange first rescales a progress value from a sub-window and clamps
 * outside it, and lerpInt rounds the interpolated offset.
 */
package app.animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public abstract class InterpolatorUtils {
    public static final TimeInterpolator linearInterpolator = new LinearInterpolator();


    public static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();


    public static final TimeInterpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();


    public static final TimeInterpolator linearOutSlowInInterpolator = new LinearOutSlowInInterpolator();


    public static final TimeInterpolator fastOutLinearInInterpolator = new FastOutLinearInInterpolator();


    public static float lerp(float startValue, float endValue, float fraction) {
        return startValue + (fraction * (endValue - startValue));
    }


    /**
     * With window 0.2 to 0.6 and values 0 to 100, value 0.4 gives fraction 0.5 and so 50, while
     * 0.1 gives 0 and 0.7 gives 100; equal window ends never divide by zero, because every value
     * falls into one of the two bounds checks.
     */
    public static float lerpWithinRange(float startValue, float endValue, float startFraction, float endFraction, float value) {
        if (value <= startFraction) {
            return startValue;
        }
        return value >= endFraction ? endValue : lerp(startValue, endValue, (value - startFraction) / (endFraction - startFraction));
    }


    /**
     * Only the offset is rounded, so lerpInt(10, 13, 0.5f) gives 10 + round(1.5) = 12.
     */
    public static int lerpInt(int startValue, int endValue, float fraction) {
        return startValue + Math.round(fraction * (endValue - startValue));
    }
}
