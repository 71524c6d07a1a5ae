/*
 * Exercises FrameActivity as opened on frame "2" through FrameListJobsTest.openEditor, with an
 * HTTP server from FrameListJobsTest.startOnline running during each test and stopped after it.
 * Gestures are built as real MotionEvents and dispatched to the window root at window coordinates,
 * so they reach whatever view lies under the point, as a finger's would. cameraPhotos registers a
 * media-store provider that feeds the photo picker two generated JPEGs and records every cursor it
 * returns, so the test can check they were all closed. pickPhoto and choosePhoto chain the picker
 * steps, and downloadLast relies on waitUntil for background loads. Pixel checks go through near,
 * which tolerates JPEG and filter drift.
 */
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

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemLayoutBackgroundImageBinding;
import app.photo.PhotoUtils;
import app.textsticker.TextStickerView;

import com.ralvilia.frameandcollage.PhotoSticker.StickerView;
import com.ralvilia.frameandcollage.R;
import com.sun.net.httpserver.HttpServer;


import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import views.FrameImageView;

/** The frame editor as a user meets it, opened from the frame list, with the content server stand-in running. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameEditorJobsTest {

    /**
     * Gives each test a fresh directory for its DCIM/Camera photos; the rule deletes it
     * afterwards.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    /** Every cursor that the media store has handed out. */
    private final List<Cursor> queried = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Every test starts with the server online. stopServer shuts it down with no grace delay,
        // and one test stops it early to work offline.
        server = FrameListJobsTest.startOnline();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Taps the screen at the centre of a view, as a finger does. */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre in window coordinates: a view at (100, 200) that is 60 by 40 gives (130, 220).
        // Dispatching to the root lets hit-testing choose the topmost view at that point.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        touch(view.getRootView(), MotionEvent.ACTION_DOWN, x, y);
        touch(view.getRootView(), MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One touch event at the given points (x, y, x2, y2, ...) in window coordinates. */
    static void touch(View root, int action, float... points) {
        // Two floats per pointer, and a trailing odd value is ignored. Pointer ids run 0 to count
        // - 1 in the order the points are given.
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
        // Down time and event time are both now, with precision 1 and zero for meta state,
        // buttons, device, edge flags, source and flags. The event comes from the pool and is
        // recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The slot with this SN of the frame's data.json. */
    static ViewGroup slot(FrameActivity editor, int sn) {
        // Slot views carry their SN as their view id, so findViewById with the SN finds the slot
        // inside frameView.
        return editor.findViewById(R.id.frameView).findViewById(sn);
    }

    @Test
    public void opensWithTheFrameImageAndItsSlotsScaledFrom720x1080() throws Exception {
        FrameActivity editor = openEditor("2").get();
        File frame = new File(editor.getFilesDir(), "frames/birthday/2/image.webp");
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.frameImage)).getDrawable()).getBitmap();
        // The frame image is shown at its decoded width, so it is not rescaled into the
        // ImageView's bitmap.
        assertEquals(BitmapFactory.decodeFile(frame.getPath()).getWidth(), shown.getWidth());

        ViewGroup slots = editor.findViewById(R.id.frameView);
        int width = FrameActivity.canvasWidth, height = FrameActivity.canvasHeight;
        assertTrue(width > 0 && height > 0);
        assertEquals(2, slots.getChildCount());
        // Rows are {SN, x, y, width, height} in 720 by 1080 design units. The test multiplies
        // before dividing, as integers. With a canvas of 360 by 540, slot 2 would sit at x = 60 *
        // 360 / 720 = 30 and y = 570 * 540 / 1080 = 285.
        int[][] expected = {{1, 60, 90, 600, 430}, {2, 60, 570, 600, 430}};
        for (int i = 0; i < 2; i++) {
            View slot = slots.getChildAt(i);
            assertEquals(expected[i][0], slot.getId());
            assertEquals(expected[i][1] * width / 720, (int) slot.getX());
            assertEquals(expected[i][2] * height / 1080, (int) slot.getY());
            assertEquals(expected[i][3] * width / 720, slot.getWidth());
            assertEquals(expected[i][4] * height / 1080, slot.getHeight());
            // An unfilled slot already holds a FrameImageView with a placeholder drawable, but its
            // image flag is still false.
            FrameImageView empty = (FrameImageView) ((ViewGroup) slot).getChildAt(0);
            assertFalse(empty.getImageHasSet());
            assertNotNull(empty.getDrawable());
        }
    }

    /** The device's photos: a camera folder with two pictures (red top-left quarter on green, and blue), listed by a media store that answers as a device's does. */
    File cameraPhotos() throws Exception {
        File camera = folder.newFolder("DCIM", "Camera");
        String[] names = {"red.jpg", "blue.jpg"};
        List<Object[]> rows = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // Both photos are 400 by 300. The first is green with its top-left 200 by 150 quarter
            // filled red (setPixels with stride 200); the second is plain blue.
            Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            photo.eraseColor(i == 0 ? Color.GREEN : Color.BLUE);
            if (i == 0) {
                int[] red = new int[200 * 150];
                Arrays.fill(red, Color.RED);
                photo.setPixels(red, 0, 200, 0, 0, 200, 150);
            }
            File file = new File(camera, names[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // red.jpg gets time 2,000,000 and blue.jpg 1,000,000, so red.jpg is the newer file.
            file.setLastModified(1_000_000L * (2 - i));
            rows.add(new Object[]{file.getPath(), "Camera", names[i]});
        }
        // Replaces the media store authority in the ContentResolver. The query ignores the Uri,
        // projection, selection and order and always returns both rows as path, bucket "Camera"
        // and display name.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DISPLAY_NAME});
                rows.forEach(cursor::addRow);
                queried.add(cursor);
                return cursor;
            }
            // The remaining operations do nothing; the picker only reads.
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        return camera;
    }

    static boolean near(int expected, int pixel) {
        // Each of red, green and blue must be within 39 of the expected value; alpha is not
        // compared.
        return Math.abs(Color.red(expected) - Color.red(pixel)) < 40 && Math.abs(Color.green(expected) - Color.green(pixel)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(pixel)) < 40;
    }

    static Bitmap shown(FrameImageView photo) {
        // Throws ClassCastException if the drawable is not a BitmapDrawable.
        return ((BitmapDrawable) photo.getDrawable()).getBitmap();
    }

    /** The cell at this position of a list, scrolled into view. */
    static View cell(RecyclerView list, int position) {
        // Scrolling and then idling lays out the holder. Without this, positions off screen have
        // no view holder and the lookup returns null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the colour at this index of a colour strip. */
    static void pickColor(View strip, int index) {
        shadowOf(Looper.getMainLooper()).idle();
        // The strip is split into equal bands, one per palette colour, and the tap lands at the
        // centre of band index. A 500 px strip with 50 colours and index 7 gives x = 7.5 * 10 =
        // 75. Only an ACTION_UP is sent, at y = 1, in the strip's own coordinates because it goes
        // to the strip directly.
        touch(strip, MotionEvent.ACTION_UP, (index + 0.5f) * strip.getWidth() / PhotoUtils.getPaletteColors().length, 1);
    }

    /** Waits until the list shows this many items, then taps the server's item at the end and waits for its download. */
    static View downloadLast(RecyclerView list, int count) throws InterruptedException {
        // The last item must still show its download icon, meaning it is not on disk yet, before
        // it is tapped.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == count);
        ItemLayoutBackgroundImageBinding server = ItemLayoutBackgroundImageBinding.bind(cell(list, count - 1));
        assertEquals(View.VISIBLE, server.imgDownload.getVisibility());
        server.getRoot().performClick();
        // The cell is bound again on every check because the list may rebind or replace its views
        // while the download runs.
        waitUntil(() -> ItemLayoutBackgroundImageBinding.bind(cell(list, count - 1)).progressBar.getVisibility() == View.GONE);
        View downloaded = cell(list, count - 1);
        assertEquals(View.GONE, ItemLayoutBackgroundImageBinding.bind(downloaded).imgDownload.getVisibility());
        return downloaded;
    }

    /** Image menu › Filter, the filter at this position, then done. */
    static void filterSelected(FrameActivity editor, int position) {
        editor.findViewById(R.id.btnFilterImage).performClick();
        cell(editor.findViewById(R.id.thumbRecyclerList), position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.imgFilterDone).performClick();
    }

    /** Taps an empty slot, then picks the photo at this index of the camera folder. */
    static FrameImageView pickPhoto(FrameActivity editor, int slot, int photo) throws Exception {
        tap(slot(editor, slot));
        choosePhoto(editor, photo);
        return (FrameImageView) slot(editor, slot).getChildAt(0);
    }

    /**
     * In the open picker: once the folders are listed, past the guide, the camera folder (unless its photos show
     * already), the photo, then done. The editor's panels share one slide-down animation, and the folder list hides
     * its spinner with it: arriving while the guide slides away, it restarts that animation, Robolectric then stops
     * stepping the guide's, and the hidden guide keeps its animation and so keeps taking every touch.
     */
    static void choosePhoto(FrameActivity editor, int photo) throws Exception {
        RecyclerView albums = editor.findViewById(R.id.albumRecyclerList);
        RecyclerView photos = editor.findViewById(R.id.photoRecyclerList);
        // The folder list shows only on the first opening. Later openings go straight to the last
        // folder's photos, so the album steps are skipped.
        boolean folders = editor.findViewById(R.id.albumListLayout).getVisibility() == View.VISIBLE;
        if (folders) {
            // Waiting for the single Camera row means the list has arrived, so hiding its spinner
            // cannot restart the shared animation while the guide slides out.
            waitUntil(() -> albums.getChildCount() == 1);
        }
        editor.findViewById(R.id.btnSkip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (folders) {
            albums.getChildAt(0).performClick();
        }
        waitUntil(() -> photos.getChildCount() == 2 && photos.getVisibility() == View.VISIBLE);
        // The photo's child index is used as its number; the tests rely on index 0 showing
        // red.jpg.
        photos.getChildAt(photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.imgPhotoSelectionDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emptySlotOpensThePickerAndThePickedPhotoFillsItAndMovesInside() throws Exception {
        cameraPhotos();
        FrameActivity editor = openEditor("2").get();
        // Tapping an empty slot opens the picker with its guide and dims the other slot to half
        // alpha.
        tap(slot(editor, 1));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.photoPickerLayout).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.guideLayout).getVisibility());
        assertEquals(0.5f, slot(editor, 2).getAlpha(), 0f);
        choosePhoto(editor, 0);
        assertEquals("Camera", ((TextView) editor.findViewById(R.id.textFolderName)).getText().toString());
        // Every cursor the provider handed out must already be closed once the photo is picked.
        assertTrue(!queried.isEmpty() && queried.stream().allMatch(Cursor::isClosed));

        FrameImageView photo = (FrameImageView) slot(editor, 1).getChildAt(0);
        assertTrue(photo.getImageHasSet());
        assertEquals(View.VISIBLE, photo.getVisibility());
        // Full width 400 shows the photo was not downscaled, and pixel (50, 50) lies in the red
        // quarter.
        assertEquals(400, shown(photo).getWidth());
        assertTrue(near(Color.RED, shown(photo).getPixel(50, 50)));
        float scale = photo.getScaleX();
        // The photo is scaled so that it covers at least the slot's width.
        assertTrue(scale * photo.getWidth() >= slot(editor, 1).getWidth());

        View root = editor.getWindow().getDecorView();
        int[] at = new int[2];
        slot(editor, 1).getLocationInWindow(at);
        float x = at[0] + slot(editor, 1).getWidth() / 2f, y = at[1] + slot(editor, 1).getHeight() / 2f;
        float startX = photo.getX();
        // A one-finger drag of 30 px must move the photo by 30 px, within half a pixel.
        touch(root, MotionEvent.ACTION_DOWN, x, y);
        touch(root, MotionEvent.ACTION_MOVE, x + 30, y);
        touch(root, MotionEvent.ACTION_UP, x + 30, y);
        assertEquals(startX + 30, photo.getX(), 0.5f);

        touch(root, MotionEvent.ACTION_DOWN, x - 20, y);
        // A second finger goes down at pointer index 1. The fingers start 40 px apart horizontally
        // and end at an offset of (80, 40), which is about 89 px apart (roughly 2.2 times) and
        // turned about 26.6 degrees. So the photo must grow past 1.5 times its scale and rotate
        // more than 10 degrees.
        touch(root, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 20, y, x + 20, y);
        touch(root, MotionEvent.ACTION_MOVE, x - 40, y, x + 40, y + 40);
        touch(root, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 40, y, x + 40, y + 40);
        touch(root, MotionEvent.ACTION_UP, x - 40, y);
        assertTrue(photo.getScaleX() > scale * 1.5f);
        assertTrue(photo.getRotation() > 10);
    }

    @Test
    public void filledSlotOpensTheImageMenuAndEachItemEditsThePhoto() throws Exception {
        cameraPhotos();
        FrameActivity editor = openEditor("2").get();
        // Fills slot 1 with red.jpg and slot 2 with blue.jpg. Tapping a filled slot then opens the
        // image menu, which previews that slot's drawable.
        FrameImageView first = pickPhoto(editor, 1, 0);
        FrameImageView second = pickPhoto(editor, 2, 1);
        tap(slot(editor, 1));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.imageMenuLayout).getVisibility());
        assertSame(first.getDrawable(), ((ImageView) editor.findViewById(R.id.selectedImage)).getDrawable());

        editor.findViewById(R.id.btnFilterImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView filters = editor.findViewById(R.id.thumbRecyclerList);
        // 40 filters are offered. No scrolling has happened, so child 2 is adapter position 2.
        assertEquals(40, filters.getAdapter().getItemCount());
        filters.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, filters.getChildAdapterPosition(filters.getChildAt(2)));
        assertNotNull(first.getFrameImageFilter().getFilter());
        // Position 0 removes the filter, and the slot shows FrameActivity.selectedDrawable again.
        filters.getChildAt(0).performClick();
        assertNull(first.getFrameImageFilter());
        assertSame(FrameActivity.selectedDrawable, first.getDrawable());
        editor.findViewById(R.id.imgFilterDone).performClick();

        editor.findViewById(R.id.btnRotateImage).performClick();
        assertEquals(90f, first.getRotation(), 0f);
        first.setX(first.getX() + 25);
        // Reset clears the rotation and re-centres the photo horizontally: x = slotWidth / 2 -
        // photoWidth / 2, undoing the 25 px shift.
        editor.findViewById(R.id.btnResetImage).performClick();
        assertEquals(0f, first.getRotation(), 0f);
        assertEquals(slot(editor, 1).getWidth() / 2 - first.getWidth() / 2, first.getX(), 0.5f);
        // A horizontal flip moves the red quarter to the top right, so (350, 50) is red. A
        // vertical flip then moves it to the bottom right at (350, 250). Applying a filter
        // afterwards must keep both flips.
        editor.findViewById(R.id.btnFlipHorizontalImage).performClick();
        assertTrue(near(Color.RED, shown(first).getPixel(350, 50)));
        editor.findViewById(R.id.btnFlipVerticalImage).performClick();
        assertTrue(near(Color.RED, shown(first).getPixel(350, 250)));
        filterSelected(editor, 2);
        assertTrue(near(Color.RED, shown(first).getPixel(350, 250)));

        editor.findViewById(R.id.btnCropImage).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The cropper is built from the recorded intent, rotated and applied, and its result is
        // handed back by hand. The 400 by 300 photo becomes taller than wide, and a later filter
        // must keep that shape.
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.btnRotateImage).performClick();
        cropper.findViewById(R.id.btnApply).performClick();
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(shown(first).getHeight() > shown(first).getWidth());
        filterSelected(editor, 2);
        assertTrue(shown(first).getHeight() > shown(first).getWidth());

        editor.findViewById(R.id.btnCloseImageMenu).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.imageMenuLayout).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.mainMenuLayout).getVisibility());

        tap(slot(editor, 1));
        Drawable cropped = first.getDrawable(), blue = second.getDrawable();
        // Swap uses two steps: tap the source slot, press swap, then tap the target slot. The two
        // drawable instances trade places and a toast confirms it.
        editor.findViewById(R.id.btnSwapImage).performClick();
        tap(slot(editor, 2));
        assertSame(blue, first.getDrawable());
        assertSame(cropped, second.getDrawable());
        assertEquals("Images swapped", ShadowToast.getTextOfLatestToast());

        tap(slot(editor, 1));
        // Change image reopens the picker. Its folder list is hidden now, so choosePhoto goes
        // straight to the photos.
        editor.findViewById(R.id.btnChangeImage).performClick();
        choosePhoto(editor, 0);
        assertTrue(near(Color.RED, shown((FrameImageView) slot(editor, 1).getChildAt(0)).getPixel(50, 50)));
    }

    @Test
    public void mainMenuFiltersEverySlotAndAddsStickersBackgroundsAndText() throws Exception {
        File camera = cameraPhotos();
        FrameActivity editor = openEditor("2").get();
        FrameImageView first = pickPhoto(editor, 1, 0);
        FrameImageView second = pickPhoto(editor, 2, 1);
        Drawable red = first.getDrawable(), blue = second.getDrawable();

        editor.findViewById(R.id.btnFilter).performClick();
        RecyclerView filters = editor.findViewById(R.id.thumbRecyclerList);
        // A main-menu filter changes both slots at once. Position 0 restores the very same
        // drawable instances as before.
        cell(filters, 5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.getDrawable() != red && second.getDrawable() != blue);
        cell(filters, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(red, first.getDrawable());
        assertSame(blue, second.getDrawable());
        editor.findViewById(R.id.imgFilterDone).performClick();

        editor.findViewById(R.id.btnSticker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView stickerCategories = editor.findViewById(R.id.stickerCategoryRecyclerList);
        // Two sticker categories are listed. The list of 4 ends with a server item, which
        // downloadLast saves as sticker/emoji/emoji_4.png. Tapping it and then position 0 adds two
        // stickers.
        assertEquals(2, stickerCategories.getAdapter().getItemCount());
        View sticker = downloadLast(editor.findViewById(R.id.stickersRecyclerList), 4);
        assertTrue(new File(editor.getFilesDir(), "sticker/emoji/emoji_4.png").exists());
        sticker.performClick();
        cell(editor.findViewById(R.id.stickersRecyclerList), 0).performClick();
        assertEquals(2, ((StickerView) editor.findViewById(R.id.stickerView)).getStickerCount());
        editor.findViewById(R.id.imgCloseMenu).performClick();

        View frameView = editor.findViewById(R.id.frameView);
        editor.findViewById(R.id.btnBg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView bgCategories = editor.findViewById(R.id.backgroundCategoryRecyclerList);
        // Four background categories are listed. The last of 5 backgrounds is downloaded as
        // nature_4.png and set as frameView's background, checked at pixel (0, 0). Position 0 then
        // removes the background.
        assertEquals(4, bgCategories.getAdapter().getItemCount());
        RecyclerView backgrounds = editor.findViewById(R.id.backgroundRecyclerList);
        downloadLast(backgrounds, 5).performClick();
        Bitmap nature4 = ((BitmapDrawable) frameView.getBackground()).getBitmap();
        assertEquals(BitmapFactory.decodeFile(new File(editor.getFilesDir(), "backgrounds/nature/nature_4.png").getPath()).getPixel(0, 0), nature4.getPixel(0, 0));
        cell(backgrounds, 0).performClick();
        assertNull(frameView.getBackground());

        // Category 2 shows the colour strip, and palette entry 7 becomes a plain colour
        // background.
        cell(bgCategories, 2).performClick();
        View colors = editor.findViewById(R.id.color_picker);
        assertEquals(View.VISIBLE, colors.getVisibility());
        String[] palette = PhotoUtils.getPaletteColors();
        pickColor(colors, 7);
        assertEquals(Color.parseColor(palette[7]), ((ColorDrawable) frameView.getBackground()).getColor());

        // Category 3 starts a gallery pick for result. Handing back blue.jpg makes the editor
        // start the cropper with forBg set, and the applied crop becomes a mostly blue background.
        cell(bgCategories, 3).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(camera, "blue.jpg"))));
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertTrue(crop.intent.getBooleanExtra("forBg", false));
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.btnApply).performClick();
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        int gallery = ((BitmapDrawable) frameView.getBackground()).getBitmap().getPixel(5, 5);
        assertTrue(Color.blue(gallery) > 200 && Color.red(gallery) < 60);
        editor.findViewById(R.id.imgCloseMenu).performClick();

        editor.findViewById(R.id.btnText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextSticker)).setText("Happy day");
        dialog.findViewById(R.id.imageDone).performClick();
        // The text dialog adds a TextStickerView to middleLayout and exposes it through
        // FrameActivity.selectedTextView. It then takes colour 40 and the font at list position 1,
        // which maps to the second name listed under applyfont/font in the assets.
        TextStickerView text = FrameActivity.selectedTextView;
        assertSame(editor.findViewById(R.id.middleLayout), text.getParent());
        assertEquals("Happy day", text.textView.getText().toString());
        View textColors = editor.findViewById(R.id.textColorPicker);
        pickColor(textColors, 40);
        assertEquals(Color.parseColor(palette[40]), text.getSelectedColor());
        editor.findViewById(R.id.btnTextFont).performClick();
        cell(editor.findViewById(R.id.fontTypeRecyclerList), 1).findViewById(R.id.card_view).performClick();
        assertEquals("applyfont/font/" + editor.getAssets().list("applyfont/font")[1], text.getSelectedFont());
    }

    @Test
    public void saveRefusesWithAnEmptySlotThenWritesTheWholeCanvasAndOpensThePreview() throws Exception {
        // Gives getExternalMediaDirs a directory to return, since the save writes into it.
        ShadowEnvironment.addExternalDir("sd");
        cameraPhotos();
        FrameActivity editor = openEditor("2").get();
        pickPhoto(editor, 1, 0);
        File saved = new File(editor.getExternalMediaDirs()[0], "Family Photo Frame And Collage");
        FileFilter frames = file -> file.getName().matches("frame_\\d+\\.jpg");
        // With slot 2 still empty, apply must refuse with a toast and write no frame_ file.
        editor.findViewById(R.id.btnApply).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Please set the image in all frames.", ShadowToast.getTextOfLatestToast());
        assertFalse(saved.exists() && saved.listFiles(frames).length > 0);

        pickPhoto(editor, 2, 1);
        editor.findViewById(R.id.btnSticker).performClick();
        RecyclerView stickers = editor.findViewById(R.id.stickersRecyclerList);
        waitUntil(() -> stickers.getVisibility() == View.VISIBLE);
        // Adds the sticker at position 0, which the check below compares with emoji_1.png, and
        // then a text sticker.
        cell(stickers, 0).performClick();
        editor.findViewById(R.id.imgCloseMenu).performClick();
        editor.findViewById(R.id.btnText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextSticker)).setText("WWWWWW");
        dialog.findViewById(R.id.imageDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View text = FrameActivity.selectedTextView.textView;

        editor.findViewById(R.id.btnApply).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        File[] files = saved.listFiles(frames);
        // Exactly one frame file is written, sized like middleLayout. Its bottom-right pixel
        // matches the frame image, so the frame is drawn on top there. Slot 2's centre shows blue,
        // and the image centre matches the sticker's centre pixel.
        assertEquals(1, files.length);
        Bitmap image = BitmapFactory.decodeFile(files[0].getPath());
        View canvas = editor.findViewById(R.id.middleLayout);
        assertEquals(canvas.getWidth(), image.getWidth());
        assertEquals(canvas.getHeight(), image.getHeight());
        Bitmap frame = BitmapFactory.decodeFile(new File(editor.getFilesDir(), "frames/birthday/2/image.webp").getPath());
        assertTrue(near(frame.getPixel(frame.getWidth() - 2, frame.getHeight() - 2), image.getPixel(image.getWidth() - 2, image.getHeight() - 2)));
        View second = slot(editor, 2);
        assertTrue(near(Color.BLUE, image.getPixel((int) (second.getX() + second.getWidth() / 2), (int) (second.getY() + second.getHeight() / 2))));
        Bitmap emoji = BitmapFactory.decodeFile(new File(editor.getFilesDir(), "sticker/emoji/emoji_1.png").getPath());
        assertTrue(near(emoji.getPixel(emoji.getWidth() / 2, emoji.getHeight() / 2), image.getPixel(image.getWidth() / 2, image.getHeight() / 2)));
        int[] at = new int[2], origin = new int[2];
        text.getLocationInWindow(at);
        canvas.getLocationInWindow(origin);
        boolean textShown = false;
        // Scans the text view's rectangle, moved into canvas coordinates and clamped to the image,
        // for any near-black pixel. With the text at window (300, 500) and the canvas at (0, 100),
        // the scan starts at (300, 400).
        for (int x = Math.max(0, at[0] - origin[0]); x < Math.min(image.getWidth(), at[0] - origin[0] + text.getWidth()); x++) {
            for (int y = Math.max(0, at[1] - origin[1]); y < Math.min(image.getHeight(), at[1] - origin[1] + text.getHeight()); y++) {
                textShown |= near(Color.BLACK, image.getPixel(x, y));
            }
        }
        assertTrue(textShown);
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(PreviewPagerActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(editor.isFinishing());
        // Deletes the output so that no frame_ file is left in the shared media folder.
        files[0].delete();
    }

    @Test
    public void startedWithoutAFrameFinishesAndClosesCleanly() {
        // Without a frame, the editor finishes during setup, and the rest of its lifecycle must
        // still run without throwing.
        ActivityController<FrameActivity> controller = Robolectric.buildActivity(FrameActivity.class).setup();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    /** With the content server down, the panels list the stickers and backgrounds on disk. */
    @Test
    public void backClosesTheOpenPanelFirstThenAsksBeforeLeaving() throws Exception {
        FrameActivity editor = openEditor("2").get();
        // The server is stopped after the editor opens, so the panels list only files on disk: 3
        // stickers instead of 4 and 4 backgrounds instead of 5.
        server.stop(0);
        editor.findViewById(R.id.btnSticker).performClick();
        RecyclerView stickers = editor.findViewById(R.id.stickersRecyclerList);
        waitUntil(() -> stickers.getVisibility() == View.VISIBLE && stickers.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.stickerMenuLayout).getVisibility());
        // While a panel is open, back only closes it, and no question is shown.
        editor.findViewById(R.id.btnBack).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.stickerMenuLayout).getVisibility());
        editor.findViewById(R.id.btnBg).performClick();
        RecyclerView backgrounds = editor.findViewById(R.id.backgroundRecyclerList);
        waitUntil(() -> backgrounds.getVisibility() == View.VISIBLE && backgrounds.getAdapter().getItemCount() == 4);
        editor.findViewById(R.id.btnBack).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.backgroundMenuLayout).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        editor.findViewById(R.id.btnBack).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("Do you want to go back without editing this frame ?", ((TextView) ask.findViewById(R.id.textMessage)).getText().toString());
        // No dismisses the question and keeps the editor open.
        ask.findViewById(R.id.btnNo).performClick();
        assertFalse(ask.isShowing() || editor.isFinishing());

        editor.findViewById(R.id.btnBack).performClick();
        // Yes returns to the frame list, resets the static frameId and finishes the editor.
        ask.findViewById(R.id.btnYes).performClick();
        assertEquals(FrameListActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", FrameActivity.frameId);
        assertTrue(editor.isFinishing());
    }
}
