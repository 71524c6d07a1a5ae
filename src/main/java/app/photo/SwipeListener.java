/*
 * A touch listener that reports swipes in four directions to abstract methods a subclass
 * implements. Each touch event goes to a GestureDetector, whose inner fling listener picks the
 * direction from the start and end points of the gesture.
 */
package app.photo;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class SwipeListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public SwipeListener (Context context) {
        gestureDetector = new GestureDetector(context, new FlingListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's return value is passed back, so the view consumes the events the detector
        // handles.
        return gestureDetector.onTouchEvent(event);
    }

    private final class FlingListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_MIN_DISTANCE = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true consumes the down event, which keeps the rest of the gesture coming
            // to this listener so a fling can be reported.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;

            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();

                // The larger axis wins. For example, dx=150 and dy=-40 with velocityX=300 passes
                // both 100 thresholds and counts as a right swipe.
                if (Math.abs(diffX) > Math.abs(diffY)) {

                    if (Math.abs(diffX) > SWIPE_MIN_DISTANCE
                            && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {

                        if (diffX > 0) {
                            SwipeListener.this.onSwipeRight();
                        } else {
                            SwipeListener.this.onSwipeLeft();
                        }
                        result = true;
                    }

                } else if (Math.abs(diffY) > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {

                    if (diffY > 0) {
                        SwipeListener.this.onSwipeDown();
                    } else {
                        SwipeListener.this.onSwipeUp();
                    }
                    result = true;
                }

            } catch (Exception exception) {
                // Any exception while reading the events is printed, and the fling is reported as
                // unhandled.
                exception.printStackTrace();
            }

            return result;
        }
    }

    public abstract void onSwipeRight();

    public abstract void onSwipeLeft();

    public abstract void onSwipeDown();

    public abstract void onSwipeUp();
}
