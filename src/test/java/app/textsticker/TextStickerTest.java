/*
 * Runs TextStickerView on a bare activity. setUp puts a RelativeLayout canvas and new option
 * layouts into ScrapBookActivity's static fields, which the sticker reads and changes. Each test
 * adds stickers through addSticker, which also lays the canvas out at a fixed size so margins and
 * sizes are real numbers. Touch events go straight to the sticker's child views. The tests cover
 * dragging, resizing, selection switching, editing through the dialog, and removal.
 */
package app.textsticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvilia.frameandcollage.Activity.ScrapBookActivity;
import com.ralvilia.frameandcollage.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Text stickers on the scrapbook canvas, with the editor's shared views as its onCreate sets them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStickerTest {
    private Activity activity;
    private RelativeLayout canvas;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        canvas = new RelativeLayout(activity);
        ScrapBookActivity.middleLayout = canvas;
        // A new list each test, because the field is static and would otherwise keep stickers from
        // earlier tests.
        ScrapBookActivity.textViews = new ArrayList();
        ScrapBookActivity.optionLayout = new LinearLayout(activity);
        ScrapBookActivity.imageOptionLayout = new ConstraintLayout(activity);
        ScrapBookActivity.stickerLayout = new LinearLayout(activity);
        ScrapBookActivity.textOptionLayout = new LinearLayout(activity);
        // Starts hidden so the tests can see selecting a sticker show it and closing one hide it
        // again.
        ScrapBookActivity.textOptionLayout.setVisibility(View.GONE);
        ScrapBookActivity.isActive = true;
    }

    @After
    public void tearDown() {
        // isActive is static; resetting it keeps the true value from leaking into later tests run
        // in the same process.
        ScrapBookActivity.isActive = false;
    }

    /**
     * Mirrors what the editor does for a new sticker: list it, attach it, and make it the selected
     * one. It then lays out so the sticker has a size before any touch arrives.
     */
    private TextStickerView addSticker(String text) {
        TextStickerView sticker = new TextStickerView(activity);
        sticker.setText(text);
        ScrapBookActivity.textViews.add(sticker);
        canvas.addView(sticker);
        ScrapBookActivity.selectedTextView = sticker;
        layOut();
        return sticker;
    }

    private void layOut() {
        // Exact specs force 1080×1920 whatever the emulated screen is, so sizes and margins in the
        // assertions stay stable.
        canvas.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        canvas.layout(0, 0, 1080, 1920);
    }

    private static void touch(View view, int action, float rawX, float rawY) {
        // One pointer with down and event time 0, dispatched to the view itself so the canvas's
        // own touch routing is skipped.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, rawX, rawY, 0));
    }

    @Test
    public void dragMovesTheStickerAndTheZoomHandleResizesItsText() {
        TextStickerView sticker = addSticker("Happy birthday");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sticker.getLayoutParams();
        int left = params.leftMargin, top = params.topMargin;
        // A finger move of (+100, +60) from the down point must shift the margins by exactly that
        // amount, so the drag follows the finger one to one.
        touch(sticker.textView, MotionEvent.ACTION_DOWN, 300, 400);
        touch(sticker.textView, MotionEvent.ACTION_MOVE, 400, 460);
        assertEquals(left + 100, params.leftMargin);
        assertEquals(top + 60, params.topMargin);

        float textSize = sticker.textView.getTextSize();
        // Dragging the zoom handle by (+300, +200) is expected to give an 800×650 sticker and
        // larger text. layOut must run first, because new layout params only set getWidth and
        // getHeight after a layout pass.
        touch(sticker.zoomButton, MotionEvent.ACTION_DOWN, 700, 700);
        touch(sticker.zoomButton, MotionEvent.ACTION_MOVE, 1000, 900);
        layOut();
        assertEquals(800, sticker.getWidth());
        assertEquals(650, sticker.getHeight());
        assertTrue(sticker.textView.getTextSize() > textSize);
    }

    @Test
    public void touchingAnOlderStickerMakesItCurrent() {
        TextStickerView older = addSticker("one");
        TextStickerView newer = addSticker("two");
        // A down on the older sticker's text must move the selection to it: only its close button
        // shows, and the text options replace the general option bar.
        touch(older.textView, MotionEvent.ACTION_DOWN, 10, 10);
        assertSame(older, ScrapBookActivity.selectedTextView);
        assertEquals(View.VISIBLE, older.closeButton.getVisibility());
        assertEquals(View.GONE, newer.closeButton.getVisibility());
        assertEquals(View.VISIBLE, ScrapBookActivity.textOptionLayout.getVisibility());
        assertEquals(View.GONE, ScrapBookActivity.optionLayout.getVisibility());
    }

    @Test
    public void editReplacesTheTextAndCloseRemovesTheSticker() {
        TextStickerView sticker = addSticker("old text");
        // A down event on the edit button opens the edit dialog; ShadowDialog hands back the
        // latest one so the test can type and press Done.
        touch(sticker.editButton, MotionEvent.ACTION_DOWN, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextSticker)).setText("new text");
        dialog.findViewById(R.id.imageDone).performClick();
        assertEquals("new text", sticker.textView.getText().toString());

        // Touched first so this sticker is selected and its close button is showing before the
        // click.
        touch(sticker.textView, MotionEvent.ACTION_DOWN, 10, 10);
        sticker.closeButton.performClick();
        // Closing must detach the sticker from the canvas and bring back the general option bar in
        // place of the text options.
        assertNull(sticker.getParent());
        assertEquals(View.GONE, ScrapBookActivity.textOptionLayout.getVisibility());
        assertEquals(View.VISIBLE, ScrapBookActivity.optionLayout.getVisibility());
    }
}
