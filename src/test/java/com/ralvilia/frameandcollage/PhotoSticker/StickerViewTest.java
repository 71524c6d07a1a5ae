/*
 * Drives StickerView through real touch events and rendering. Taps select a sticker, drags move
 * it, the corner icons zoom, flip and delete, touches that miss reach child views, and
 * replaceSticker swaps a sticker in place. setUp gives each test a laid-out 400 x 400 view holding
 * one green sticker. The helpers map sticker-space points through the sticker's matrix and render
 * the view into a bitmap to read pixels. tearDown clears the static ScrapBookActivity.isActive,
 * which the last test sets, so it does not carry into later tests.
 */
package com.ralvilia.frameandcollage.PhotoSticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvilia.frameandcollage.Activity.ScrapBookActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.sticker.DrawableSticker;
import app.sticker.Sticker;

// A 400 x 400 view; an added 100 x 100 sticker is fitted to 200 x 200 and centred, so its corners
// (and icons: delete top-left, flip top-right, zoom bottom-right) are at 100 and 300.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StickerView view;
    private Sticker sticker;

    @Before
    public void setUp() {
        view = new StickerView(context, null);
        layout(view);
        sticker = new DrawableSticker(drawable(100, 100, Color.GREEN));
        view.addSticker(sticker);
    }

    @After
    public void tearDown() {
        ScrapBookActivity.isActive = Boolean.FALSE;
    }

    @Test
    public void tapSelectsStickerAndShowsBorderAndIconsAgain() {
        view.deselectAll();
        view.setShowBorder(false);
        view.setShowIcons(false);
        Bitmap before = render();
        // With nothing shown, (200, 100) on the sticker's top edge is plain green, and (100, 89),
        // just above the delete corner, is transparent.
        assertEquals(Color.GREEN, before.getPixel(200, 100));
        assertEquals(0, before.getPixel(100, 89));

        tap(200, 200);

        assertSame(sticker, view.getCurrentSticker());
        Bitmap after = render();
        // After the tap, the same two pixels take the border colour and the delete icon's colour,
        // so selecting turns both back on even though they were switched off.
        assertEquals(0xFF1E88E5, after.getPixel(200, 100));
        assertEquals(0xFFE53935, after.getPixel(100, 89));
    }

    @Test
    public void oneFingerDragsTheSticker() {
        // The sticker's centre follows the total finger motion: (30, 40), then (20, 20) more,
        // moves it from (200, 200) to (250, 260).
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_MOVE, 230, 240);
        touch(MotionEvent.ACTION_MOVE, 250, 260);
        touch(MotionEvent.ACTION_UP, 250, 260);

        PointF center = mappedCenter(sticker);
        assertEquals(250, center.x, 0.01);
        assertEquals(260, center.y, 0.01);
    }

    @Test
    public void zoomIconScalesTheStickerAboutItsCentre() {
        // Dragging the zoom icon from (300, 300) to (350, 350) moves that corner with the finger
        // while the centre stays at 200. The half-size grows from 100 to 150, a scale of 1.5.
        touch(MotionEvent.ACTION_DOWN, 300, 300);
        touch(MotionEvent.ACTION_MOVE, 350, 350);
        touch(MotionEvent.ACTION_UP, 350, 350);

        float[] corner = map(sticker, sticker.getWidth(), sticker.getHeight());
        assertEquals(350, corner[0], 0.01);
        assertEquals(350, corner[1], 0.01);
        assertEquals(200, mappedCenter(sticker).x, 0.01);
    }

    @Test
    public void flipIconMirrorsHorizontallyAndFlipTwoVertically() {
        // Tapping the flip icon mirrors the sticker horizontally, so the sticker's own origin
        // moves from the left corner (100, 100) to (300, 100).
        tap(300, 100);
        float[] origin = map(sticker, 0, 0);
        assertEquals(300, origin[0], 0.01);
        assertEquals(100, origin[1], 0.01);

        // Flip mode 2 mirrors vertically as well, taking the origin from (300, 100) down to (300,
        // 300).
        view.flip(sticker, 2);
        origin = map(sticker, 0, 0);
        assertEquals(300, origin[0], 0.01);
        assertEquals(300, origin[1], 0.01);
    }

    @Test
    public void deleteIconRemovesTheCurrentSticker() {
        // (100, 100) is the top-left corner, where the delete icon sits.
        tap(100, 100);

        assertEquals(0, view.getStickerCount());
        assertNull(view.getCurrentSticker());
    }

    @Test
    public void touchThatMissesEveryStickerReachesTheViewBeneath() {
        boolean[] touched = new boolean[1];
        View child = new View(context);
        child.setOnTouchListener((v, event) -> touched[0] = true);
        view.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Laid out again so the new child fills the whole 400 x 400 view.
        layout(view);

        // This tap hits the sticker, so the view keeps it and the child never sees it.
        tap(200, 200);
        assertFalse(touched[0]);
        // (20, 20) is outside the sticker's 100 to 300 square, so the touch passes to the child
        // beneath.
        tap(20, 20);
        assertTrue(touched[0]);

        view.removeView(child);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0);
        // With no child left, a touch that misses every sticker is not handled, so
        // dispatchTouchEvent returns false and a parent can take it.
        assertFalse(view.dispatchTouchEvent(down));
    }

    @Test
    public void replaceStickerKeepsThePlace() {
        // Rotates 30 degrees about the centre and then shifts by (40, -20), which puts the centre
        // at (240, 180).
        sticker.getMatrix().postRotate(30, 200, 200);
        sticker.getMatrix().postTranslate(40, -20);
        sticker.setImageUri(Uri.parse("content://photo/1"));
        Sticker wide = new DrawableSticker(drawable(300, 150, Color.RED));

        // The 300 x 150 replacement comes out 200 x 100: it keeps its 2:1 shape while taking the
        // old sticker's centre, rotation and image URI.
        view.replaceSticker(wide, 2f, 2f);

        assertSame(wide, view.getCurrentSticker());
        assertEquals(1, view.getStickerCount());
        assertEquals(200, wide.getWidth(), 0.01);
        assertEquals(100, wide.getHeight(), 0.01);
        assertEquals(240, mappedCenter(wide).x, 0.01);
        assertEquals(180, mappedCenter(wide).y, 0.01);
        float[] axis = map(wide, 1, 0);
        float[] origin = map(wide, 0, 0);
        assertEquals(30, Math.toDegrees(Math.atan2(axis[1] - origin[1], axis[0] - origin[0])), 0.01);
        assertEquals(Uri.parse("content://photo/1"), wide.getImageUri());

        Sticker same = new DrawableSticker(drawable(50, 50, Color.BLUE));
        // A 50 x 50 replacement also ends up 200 wide at the same centre, so 0f arguments do not
        // shrink it.
        view.replaceSticker(same, 0f, 0f);
        assertEquals(200, same.getWidth(), 0.01);
        assertEquals(240, mappedCenter(same).x, 0.01);
    }

    @Test
    public void inScrapBookAPhotoTapOpensPhotoOptionsAndAnEmojiTapClosesThem() {
        // The statics are filled in because a scrapbook tap changes these layouts' visibility.
        // imageOptionLayout starts GONE so that showing it can be detected.
        ScrapBookActivity.textViews = new ArrayList();
        ScrapBookActivity.optionLayout = new LinearLayout(context);
        ScrapBookActivity.stickerLayout = new LinearLayout(context);
        ScrapBookActivity.backgroundLayout = new LinearLayout(context);
        ScrapBookActivity.textOptionLayout = new LinearLayout(context);
        ScrapBookActivity.imageOptionLayout = new ConstraintLayout(context);
        ScrapBookActivity.imageOptionLayout.setVisibility(View.GONE);
        ScrapBookActivity.isActive = Boolean.TRUE;
        Sticker emoji = new DrawableSticker(drawable(100, 100, Color.YELLOW));
        emoji.setTag("emoji");
        view.addSticker(emoji);
        // Fitted like the first sticker to 100 to 300 and then moved by -150, the emoji spans -50
        // to 150. Tap (250, 250) therefore hits only the photo, and tap (60, 60) hits only the
        // emoji.
        emoji.getMatrix().postTranslate(-150, -150);

        tap(250, 250);
        assertSame(sticker, view.getCurrentSticker());
        assertEquals(View.VISIBLE, ScrapBookActivity.imageOptionLayout.getVisibility());
        assertEquals(View.GONE, ScrapBookActivity.optionLayout.getVisibility());

        tap(60, 60);
        assertSame(emoji, view.getCurrentSticker());
        assertEquals(View.GONE, ScrapBookActivity.imageOptionLayout.getVisibility());
        assertEquals(View.VISIBLE, ScrapBookActivity.optionLayout.getVisibility());
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
    }

    private BitmapDrawable drawable(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    private Bitmap render() {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to MotionEvent's pool once it has been dispatched.
        event.recycle();
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private static float[] map(Sticker sticker, float x, float y) {
        float[] point = {x, y};
        sticker.getMatrix().mapPoints(point);
        return point;
    }

    private static PointF mappedCenter(Sticker sticker) {
        float[] point = map(sticker, sticker.getWidth() / 2, sticker.getHeight() / 2);
        return new PointF(point[0], point[1]);
    }
}
