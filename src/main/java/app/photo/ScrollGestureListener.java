package app.photo;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets a RecyclerView inside a scrolling parent keep vertical drags and hand horizontal drags to
 * the parent.
 */
public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Minimum vertical movement, in pixels per scroll event, before the parent is blocked again.
     * Horizontal movement has no threshold.
     */
    private final int scrollThreshold = 10;
    RecyclerView recyclerView;
    public ScrollGestureListener(RecyclerView recyclerView){
        this.recyclerView = recyclerView;
    }
    @Override
    public boolean onDown(MotionEvent e) {
        // Keep the parent from intercepting the touch
        recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
        return super.onDown(e);
    }

    /**
     * Equal distances take the vertical branch. Small vertical moves leave the previous setting in
     * place.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Check to see if the direction is horizontal or vertical based off the threshold.
        if (Math.abs(distanceX) > Math.abs(distanceY)) {
            // Horizontal gesture, let the parent intercept the touch event.
            recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
        } else if (Math.abs(distanceY) > scrollThreshold) {
            // Vertical gesture, keep the parent from intercepting the touch event.
            recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
