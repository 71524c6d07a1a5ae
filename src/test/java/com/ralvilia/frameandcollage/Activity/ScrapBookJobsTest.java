package com.ralvilia.frameandcollage.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.ralvilia.frameandcollage.TestNetwork;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import gun0912.tedimagepicker.builder.PickerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.sticker.Sticker;

/** The free-style jobs (issue 14), run on the real screens as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScrapBookJobsTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void homeOpensTheScrapBookWithEachPickedPhotoPlacedAndNoneSelected() throws Exception {
        TestNetwork.set(app, false);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS);
        MainActivity home = start(MainActivity.class, null);
        home.findViewById(com.ralvilia.frameandcollage.R.id.btn_free_style).performClick();
        PickerActivity picker = start(PickerActivity.class, shadowOf(home).getNextStartedActivity());
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        ClipData clip = null;
        for (int i = 0; i < 5; i++) {
            Uri uri = photo("home" + i, 400 + 40 * i, 300, Color.rgb(40 * i, 90, 200));
            if (clip == null) {
                clip = ClipData.newRawUri("photos", uri);
            } else {
                clip.addItem(new ClipData.Item(uri));
            }
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, picked);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ScrapBookActivity.class.getName(), open.getComponent().getClassName());

        ScrapBookActivity scrapBook = openScrapBook(open, 5);

        List<Sticker> photos = scrapBook.selectedUris;
        assertEquals(5, photos.size());
        assertNull(ScrapBookActivity.stickerView.getCurrentSticker());
        assertEquals(View.GONE, ScrapBookActivity.imageOptionLayout.getVisibility());
        for (int i = 0; i < 5; i++) {
            assertEquals(MainActivity.selectedPhotoUris.get(i), photos.get(i).getImageUri());
            float[] values = new float[9];
            photos.get(i).getMatrix().getValues(values);
            assertNotEquals(0f, values[1], 0.01f);
            PointF a = center(photos.get(i));
            for (int j = 0; j < i; j++) {
                PointF b = center(photos.get(j));
                assertTrue("photos " + j + " and " + i + " share a place",
                        Math.abs(a.x - b.x) > photos.get(i).getWidth() / 4 || Math.abs(a.y - b.y) > photos.get(i).getHeight() / 4);
            }
        }
    }

    private ScrapBookActivity openScrapBook(Intent intent, int photos) throws Exception {
        ScrapBookActivity scrapBook = start(ScrapBookActivity.class, intent);
        waitFor(() -> ScrapBookActivity.stickerView.getStickerCount() == photos && !scrapBook.savingDialog.isShowing());
        return scrapBook;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(0, controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private Uri photo(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static PointF center(Sticker sticker) {
        float[] point = {sticker.getWidth() / 2, sticker.getHeight() / 2};
        sticker.getMatrix().mapPoints(point);
        return new PointF(point[0], point[1]);
    }
}
