/*
 * Lays out a LineColorPicker 400 x 40 with four palette colours and records every colour its
 * listener reports in told. tap sends a down and an up through dispatchTouchEvent, and pixel draws
 * the view into a bitmap so the tests can read what each cell shows.
 */
package com.ralvilia.frameandcollage.ColorPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LineColorPickerTest {
    private static final int[] PALETTE = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE};
    private final List<Integer> told = new ArrayList<>();
    private LineColorPicker picker;

    @Before
    public void setUp() {
        picker = new LineColorPicker(RuntimeEnvironment.getApplication(), null);
        picker.setColors(PALETTE);
        picker.setOnColorChangedListener(told::add);
        // Four colours across 400 px give 100 px cells in these checks: red 0 to 100, green 100 to
        // 200, blue 200 to 300.
        picker.layout(0, 0, 400, 40);
    }

    private void tap(float x) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events use the same down time and event time, so they form one immediate tap.
            picker.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 20, 0));
        }
    }

    private int pixel(int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(400, 40, Bitmap.Config.ARGB_8888);
        picker.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void tapSelectsTheCellUnderTheFingerAndMarksIt() {
        // Both taps land in the blue cell. told holding a single BLUE shows that tapping the cell
        // already selected reports nothing.
        tap(250);
        tap(260);
        assertEquals(List.of(Color.BLUE), told);
        // the selected cell is outlined, the others are plain
        assertNotEquals(Color.BLUE, pixel(201, 1));
        assertEquals(Color.BLUE, pixel(220, 20));
        assertEquals(Color.RED, pixel(1, 1));
    }

    @Test
    public void setSelectedColorSelectsPaletteColoursOnlyAndTellsChanges() {
        picker.setSelectedColor(Color.GREEN);
        picker.setSelectedColor(Color.GREEN);
        picker.setSelectedColor(Color.YELLOW);
        picker.setSelectedColorPosition(0);
        // GREEN set twice reports once, YELLOW is not in PALETTE and reports nothing, and position
        // 0 reports RED.
        assertEquals(List.of(Color.GREEN, Color.RED), told);
    }
}
