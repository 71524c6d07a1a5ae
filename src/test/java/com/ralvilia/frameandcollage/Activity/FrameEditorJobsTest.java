package com.ralvilia.frameandcollage.Activity;

import static com.ralvilia.frameandcollage.Activity.FrameListJobsTest.openEditor;
import static com.ralvilia.frameandcollage.Activity.FrameListJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.ApiConstants;

import com.ralvilia.frameandcollage.R;
import com.ralvilia.frameandcollage.TestNetwork;
import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import views.FrameImageView;

/** The frame editor as a user meets it, opened from the frame list, with the content server stand-in running. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameEditorJobsTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start(0, new File("stubs/content"));
        ApiConstants.BASE_URL = "http://localhost:" + server.getAddress().getPort() + "/";
        TestNetwork.set(RuntimeEnvironment.getApplication(), true);
        FrameListActivity.selectedTabPosition = 0;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Taps the screen at the centre of a view, as a finger does. */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        touch(view.getRootView(), MotionEvent.ACTION_DOWN, x, y);
        touch(view.getRootView(), MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One touch event at the given points (x, y, x2, y2, ...) in window coordinates. */
    static void touch(View root, int action, float... points) {
        int count = points.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[2 * i];
            coords[i].y = points[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    static ViewGroup slot(FrameActivity editor, int index) {
        return (ViewGroup) ((ViewGroup) editor.findViewById(R.id.frameView)).getChildAt(index);
    }

    @Test
    public void opensWithTheFrameImageAndItsSlotsScaledFrom720x1080() throws Exception {
        FrameActivity editor = openEditor("2").get();
        File frame = new File(editor.getFilesDir(), "frames/birthday/2/image.webp");
        Bitmap shown = ((BitmapDrawable) ((android.widget.ImageView) editor.findViewById(R.id.frameImage)).getDrawable()).getBitmap();
        assertEquals(BitmapFactory.decodeFile(frame.getPath()).getWidth(), shown.getWidth());

        ViewGroup slots = editor.findViewById(R.id.frameView);
        int width = FrameActivity.canvasWidth, height = FrameActivity.canvasHeight;
        assertTrue(width > 0 && height > 0);
        assertEquals(2, slots.getChildCount());
        int[][] expected = {{1, 60, 90, 600, 430}, {2, 60, 570, 600, 430}};
        for (int i = 0; i < 2; i++) {
            View slot = slots.getChildAt(i);
            assertEquals(expected[i][0], slot.getId());
            assertEquals(expected[i][1] * width / 720, (int) slot.getX());
            assertEquals(expected[i][2] * height / 1080, (int) slot.getY());
            assertEquals(expected[i][3] * width / 720, slot.getWidth());
            assertEquals(expected[i][4] * height / 1080, slot.getHeight());
            FrameImageView empty = (FrameImageView) ((ViewGroup) slot).getChildAt(0);
            assertFalse(empty.getImageHasSet());
            assertNotNull(empty.getDrawable());
        }
    }
}
