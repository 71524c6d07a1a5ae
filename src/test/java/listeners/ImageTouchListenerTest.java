/*
 * Checks ImageTouchListener on a 100 x 100 ImageView inside a 200 x 200 FrameLayout whose own
 * listener logs the actions it receives. Events are sent to the parent, so they reach the image by
 * normal dispatch. One finger should move the image, two should scale and rotate it, and a gesture
 * should leave the slot's log empty while a tap reaches it.
 */
package listeners;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageTouchListenerTest {
    private final List<Integer> slotTouches = new ArrayList<>();
    private FrameLayout slot;
    private ImageView image;

    @Before
    public void setUp() {
        slot = new FrameLayout(RuntimeEnvironment.getApplication());
        image = new ImageView(RuntimeEnvironment.getApplication());
        slot.addView(image);
        slot.layout(0, 0, 200, 200);
        image.layout(0, 0, 100, 100);
        slot.setOnTouchListener((v, e) -> slotTouches.add(e.getActionMasked()));
        image.setOnTouchListener(new ImageTouchListener());
    }

    /**
     * Builds one pointer for each x, y pair, with ids 0, 1 and so on. For POINTER_DOWN and
     * POINTER_UP the caller puts the pointer index into the action.
     */
    private void touch(int action, float... xy) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < props.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        slot.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, props.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void oneFingerDragsAndTwoFingersZoomAndRotate() {
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_MOVE, 80, 90);
        // Moving the finger from (50, 50) to (80, 90) shifts the image by (30, 40).
        assertEquals(30, image.getX(), 0.01);
        assertEquals(40, image.getY(), 0.01);

        // The second finger lands 20 px to the right of the first. Moving it to (80, 130) puts it
        // 40 px straight below, so the span doubles (scale 2) and the line between the fingers
        // turns from 0 to 90 degrees.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 80, 90, 100, 90);
        touch(MotionEvent.ACTION_MOVE, 80, 90, 80, 130);
        assertEquals(2, image.getScaleX(), 0.01);
        assertEquals(2, image.getScaleY(), 0.01);
        assertEquals(90, image.getRotation(), 0.01);
        // the view's matrix carries the gesture: the top left corner turns about the centre (80, 90)
        float[] corner = {0, 0};
        image.getMatrix().mapPoints(corner);
        // The corner at (30, 40) sits (-50, -50) from the centre (80, 90). Scaling by 2 gives
        // (-100, -100), turning 90 degrees gives (100, -100), and adding the centre gives (180,
        // -10).
        assertEquals(180, corner[0] + image.getLeft(), 0.01);
        assertEquals(-10, corner[1] + image.getTop(), 0.01);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 80, 90, 80, 130);
        touch(MotionEvent.ACTION_UP, 80, 90);
        assertEquals(List.of(), slotTouches);
    }

    @Test
    public void aTapReachesTheSlotsOwnListener() {
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        // Lifting one pixel away still counts as a tap: the slot gets both events and the image
        // stays at x 0.
        touch(MotionEvent.ACTION_UP, 51, 50);
        assertEquals(List.of(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), slotTouches);
        assertEquals(0, image.getX(), 0.01);
    }
}
