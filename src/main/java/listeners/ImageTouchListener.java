/*
 * Pointers are mapped into the parent's coordinates, which stay put while the view moves, scales
 * and turns. One finger shifts the view once past the touch slop; two fingers set scale and
 * rotation relative to values captured when the second finger landed. Any drag or second finger
 * marks the gesture as moved; an unmoved one is replayed to the parent as a tap.
 */
package listeners;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Drags (one finger), pinch-zooms and rotates (two fingers) a slot's photo. Points are taken in the
 * slot's coordinates. A tap that moves nothing goes on to the slot's own touch listener.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private float lastX, lastY, startDistance, startAngle, startScale, startRotation;
    private boolean moved, forwarding;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // True only during forwardTap; returning false lets the replayed tap pass this view and
        // reach the slot's own listener.
        if (forwarding) {
            return false;
        }
        float[] p = toParent(view, event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                lastX = p[0];
                lastY = p[1];
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                moved = true;
                startDistance = (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
                startAngle = angle(p);
                startScale = view.getScaleX();
                startRotation = view.getRotation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // Scale follows the finger distance: starting at 1.0 with fingers 100 px
                    // apart, spreading them to 150 px gives 1.5 on both axes.
                    float scale = startScale * (float) Math.hypot(p[2] - p[0], p[3] - p[1]) / startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setRotation(startRotation + angle(p) - startAngle);
                } else if (moved || Math.hypot(p[0] - lastX, p[1] - lastY) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                    // Below the touch slop a jitter is not a drag; once past it, moved stays true
                    // and every later move follows the finger.
                    moved = true;
                    view.setX(view.getX() + p[0] - lastX);
                    view.setY(view.getY() + p[1] - lastY);
                    lastX = p[0];
                    lastY = p[1];
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The drag goes on from a finger that stays down.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = p[2 * stays];
                lastY = p[2 * stays + 1];
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    forwardTap((View) view.getParent(), p[0], p[1]);
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this listener.
        return true;
    }

    private static float angle(float[] p) {
        return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
    }

    private static float[] toParent(View view, MotionEvent event) {
        float[] p = new float[2 * event.getPointerCount()];
        for (int i = 0; i < event.getPointerCount(); i++) {
            p[2 * i] = event.getX(i);
            p[2 * i + 1] = event.getY(i);
        }
        // The view's matrix holds its scale, rotation and translation; mapping through it and then
        // adding left and top gives parent coordinates: an untransformed view at left 100 maps a
        // touch at x 10 to 110.
        view.getMatrix().mapPoints(p);
        for (int i = 0; i < p.length; i += 2) {
            p[i] += view.getLeft();
            p[i + 1] += view.getTop();
        }
        return p;
    }

    // The tap is dispatched to the slot again, with this listener standing aside, so that it
    // reaches the slot's own listener.
    private void forwardTap(View slot, float x, float y) {
        forwarding = true;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent tap = MotionEvent.obtain(0, 0, action, x, y, 0);
            slot.dispatchTouchEvent(tap);
            tap.recycle();
        }
        forwarding = false;
    }
}
