/*
 * Checks SquarePuzzleView and PuzzleLayouts. setUp hosts the view at 200 x 300 in a started
 * Activity, runs the main looper, gives the view a two-area layout showing a red and a blue 40 x
 * 30 bitmap, and records listener calls in events. The pixels read later place the red area at x 0
 * to 100 and the blue one at 100 to 200. The helpers draw the view to read pixels, dispatch
 * touches, and advance Robolectric's main looper so that posted or delayed work, such as a long
 * press or a settling animation, gets to run.
 */
package com.ralvilia.frameandcollage.PuzzleCollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.model.FrameFilter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquarePuzzleViewTest {
    private final List<String> events = new ArrayList<>();
    private SquarePuzzleView view;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new SquarePuzzleView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(200, 300));
        // Runs pending main-looper work so the view is attached and sized before a layout and
        // pieces are given to it.
        idle(0);
        view.setPuzzleLayout(PuzzleLayouts.getLayout(1, 2, 1));
        view.addPieces(List.of(solid(Color.RED), solid(Color.BLUE)), List.of("a", "b"));
        view.setOnPieceSelectedListener(new SquarePuzzleView.OnPieceSelectedListener() {
            @Override public void onPieceSelected(PuzzlePiece piece, int position) { events.add("selected " + position); }
            @Override public void onPieceUnselected(PuzzlePiece piece, int position) { events.add("unselected " + position); }
            @Override public void onPiecesSwapped() { events.add("swapped"); }
        });
    }

    @Test
    public void eachLayoutCoversTheSquareOnceAndIsRebuiltFromItsTheme() {
        for (int count = 2; count <= 9; count++) {
            List<PuzzleLayout> layouts = new ArrayList<>(PuzzleLayouts.getStraightLayouts(count));
            layouts.addAll(PuzzleLayouts.getSlantLayouts(count));
            assertTrue(layouts.size() >= 2);
            for (PuzzleLayout layout : layouts) {
                // Each layout is rebuilt from its kind (0 for slant, 1 for straight), its count
                // and its theme, and must match the original area by area.
                PuzzleLayout rebuilt = PuzzleLayouts.getLayout(layout instanceof SlantPuzzleLayout ? 0 : 1, count, layout.getTheme());
                layout.setOuterBounds(new RectF(0, 0, 300, 300));
                rebuilt.setOuterBounds(new RectF(0, 0, 300, 300));
                assertEquals(count, layout.getAreaCount());
                float total = 0;
                for (int i = 0; i < count; i++) {
                    PointF[] c = layout.getArea(i).corners;
                    // Shoelace sum over each area's corners. For corners (0,0), (150,0),
                    // (150,300), (0,300) the terms give (0 + 45000 + 45000 + 0) / 2 = 45000, so
                    // areas that tile the square add up to 300 x 300 = 90000.
                    for (int k = 0; k < 4; k++) total += (c[k].x * c[(k + 1) % 4].y - c[(k + 1) % 4].x * c[k].y) / 2;
                    // Only corner 2 of each area is compared with the rebuilt layout.
                    assertEquals(c[2], rebuilt.getArea(i).corners[2]);
                }
                assertEquals(90000, total, 1);
                // The odd starting offsets keep the sample points off round borders such as x =
                // 150, where two areas share an edge.
                for (float x = 1.37f; x < 300; x += 7) {
                    for (float y = 2.71f; y < 300; y += 7) {
                        int inside = 0;
                        for (int i = 0; i < count; i++) if (layout.getArea(i).contains(x, y)) inside++;
                        // Each sample point lying in exactly one area means the areas leave no gap
                        // and do not overlap.
                        assertEquals(1, inside);
                    }
                }
            }
        }
    }

    @Test
    public void paddingAndRadiusShapeTheCells() {
        view.setBackgroundColor(Color.WHITE);
        assertEquals(Color.RED, pixel(2, 2));
        assertEquals(Color.BLUE, pixel(102, 2));
        view.setPiecePadding(10);
        // A padding of 10 leaves the outer margin (5, 5) and the shared corner (100, 100) showing
        // the white background, while (12, 12) just inside is still red.
        assertEquals(Color.WHITE, pixel(5, 5));
        assertEquals(Color.WHITE, pixel(100, 100));
        assertEquals(Color.RED, pixel(12, 12));
        view.setPieceRadian(30);
        // A corner radius of 30 cuts off (12, 12) at the rounded corner, while (20, 20) and (40,
        // 12) still lie inside it.
        assertEquals(Color.WHITE, pixel(12, 12));
        assertEquals(Color.RED, pixel(20, 20));
        assertEquals(Color.RED, pixel(40, 12));
    }

    @Test
    public void tapSelectsRetapDeselectsAndADraggedPhotoStillCoversItsCell() {
        // A first tap selects cell 0, a second tap on it unselects it, and a tap on cell 1 selects
        // that one.
        tap(50, 100);
        tap(50, 100);
        tap(150, 100);
        assertEquals(List.of("selected 0", "unselected 0", "selected 1"), events);
        PuzzlePiece piece = view.getPuzzlePieces().get(1);
        assertSame(piece, view.getHandlingPiece());
        touch(MotionEvent.ACTION_DOWN, 150, 150);
        touch(MotionEvent.ACTION_MOVE, 190, 190);
        touch(MotionEvent.ACTION_UP, 190, 190);
        // After a 40 px drag and 400 ms of looper time, the photo's mapped bounds must still cover
        // its whole area.
        idle(400);
        RectF image = new RectF(piece.getDrawable().getBounds());
        piece.matrix.mapRect(image);
        assertTrue(image.contains(piece.getArea().getRect()));
        view.setUnselected(view.getHandlingPiecePosition());
        assertNull(view.getHandlingPiece());
        // Passing -1 when nothing is selected must simply return.
        view.setUnselected(-1);
    }

    @Test
    public void replaceAndLongPressSwapChangeTheRightPieces() {
        PuzzlePiece first = view.getPuzzlePieces().get(0), second = view.getPuzzlePieces().get(1);
        // replace changes the piece already in that area, so second now holds path "c" and the
        // green bitmap.
        view.replace(solid(Color.GREEN), "c", second.getArea());
        assertEquals(List.of("a", "c"), List.of(first.getPath(), second.getPath()));
        assertEquals(Color.RED, pixel(50, 100));
        assertEquals(Color.GREEN, pixel(150, 100));
        FrameFilter filter = new FrameFilter(1, "Sepia", null);
        first.setFilterEntry(filter);
        touch(MotionEvent.ACTION_DOWN, 50, 100);
        // Holding the finger for 600 ms lets the long press fire before the finger moves into cell
        // 1.
        idle(600);
        touch(MotionEvent.ACTION_MOVE, 150, 100);
        touch(MotionEvent.ACTION_UP, 150, 100);
        assertEquals(List.of("swapped"), events);
        // The images, paths and filters swap between the two pieces, while each piece object stays
        // in its own area.
        assertEquals(List.of("c", "a"), List.of(first.getPath(), second.getPath()));
        assertNull(first.getFilterEntry());
        assertSame(filter, second.getFilterEntry());
        assertEquals(Color.GREEN, pixel(50, 100));
        assertEquals(Color.RED, pixel(150, 100));
    }

    private static Bitmap solid(int color) {
        // The 40 x 30 bitmap is far smaller than a cell, yet pixels across each cell show its
        // colour.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private int pixel(int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void touch(int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
