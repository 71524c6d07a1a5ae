/*
 * Drives the free-style scrapbook flow end to end under Robolectric, with native graphics on a
 * fixed 360x740dp xhdpi screen: picking photos on the home screen, moving, filtering, flipping,
 * cropping, adding text, stickers and backgrounds, saving and leaving. Tests write solid-colour
 * PNGs to the cache dir, put them in MainActivity's static selection lists and start
 * ScrapBookActivity, then wait until the sticker view holds one sticker per photo and the progress
 * dialog is gone. Touches and pinches are built in window coordinates and dispatched through the
 * activity, so they reach views the way real input does. Most assertions read static fields of
 * ScrapBookActivity and MainActivity, and every started controller is recorded so tearDown can
 * shut all of them down.
 */
package com.ralvilia.frameandcollage.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvilia.frameandcollage.R;

import com.ralvilia.frameandcollage.TestNetwork;
import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.time.Duration;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.model.DownloadableItem;
import app.photo.ApiConstants;
import app.photo.PhotoUtils;
import app.photo.UriPathUtils;
import app.sticker.Sticker;
import app.textsticker.TextStickerView;

/** The free-style jobs, run on the real screens as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScrapBookJobsTest {
    /**
     * Context for the cache, files and external dirs, permission grants and the network setting.
     */
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers started during a test; start inserts at the front, so tearDown closes later
     * screens before the ones that opened them.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void tearDown() {
        // Each controller is driven through pause, stop and destroy, so no activity from one test
        // stays alive into the next.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void homeOpensTheScrapBookWithEachPickedPhotoPlacedAndNoneSelected() throws Exception {
        // The home screen runs with TestNetwork set to false, because this flow needs no
        // downloads.
        TestNetwork.set(app, false);
        // Both permissions are granted before the click, so the path from the button to the picker
        // does not depend on a runtime permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS);
        MainActivity home = start(MainActivity.class, null);
        home.findViewById(R.id.btn_free_style).performClick();
        ClipData clip = null;
        // Five photos that differ in width (400, 440 … 560) and in red (0, 40 … 160), so each
        // sticker can be told apart; i = 4 gives a 560x300 image with red 160.
        for (int i = 0; i < 5; i++) {
            Uri uri = photo("home" + i, 400 + 40 * i, 300, Color.rgb(40 * i, 90, 200));
            // The first URI creates the ClipData and the others are appended, which is the shape
            // of a multi-select picker result.
            if (clip == null) {
                clip = ClipData.newRawUri("photos", uri);
            } else {
                clip.addItem(new ClipData.Item(uri));
            }
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        pick(home, picked);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ScrapBookActivity.class.getName(), open.getComponent().getClassName());

        // Waits until all five photos have become stickers and loading has finished.
        ScrapBookActivity scrapBook = openScrapBook(open, 5);

        List<Sticker> photos = scrapBook.photoStickers;
        assertEquals(5, photos.size());
        // After loading, no sticker is current and the photo option panel stays hidden.
        assertNull(ScrapBookActivity.stickerView.getCurrentSticker());
        assertEquals(View.GONE, ScrapBookActivity.imageOptionLayout.getVisibility());
        for (int i = 0; i < 5; i++) {
            // Sticker order must follow the order of MainActivity.selectedPhotoUris.
            assertEquals(MainActivity.selectedPhotoUris.get(i), photos.get(i).getImageUri());
            float[] values = new float[9];
            photos.get(i).getMatrix().getValues(values);
            // Index 1 of an Android Matrix is MSKEW_X, which is nonzero only when the matrix
            // rotates or skews, so each photo must be placed at a tilt.
            assertNotEquals(0f, values[1], 0.01f);
            PointF a = center(photos.get(i));
            // Pairwise check: each earlier photo's centre must lie more than a quarter of this
            // photo's width away in x, or more than a quarter of its height away in y.
            for (int j = 0; j < i; j++) {
                PointF b = center(photos.get(j));
                assertTrue("photos " + j + " and " + i + " share a place",
                        Math.abs(a.x - b.x) > photos.get(i).getWidth() / 4 || Math.abs(a.y - b.y) > photos.get(i).getHeight() / 4);
            }
        }
    }

    @Test
    public void photoTouchesMoveItAndItsOptionsChangeFilterFlipAndCloseIt() throws Exception {
        ScrapBookActivity scrapBook = openWithPhotos(2);
        Sticker photo = scrapBook.photoStickers.get(1);
        PointF c = center(photo);
        // Down, move by (30, 40), up: the photo's centre must follow the finger to within half a
        // pixel, the photo becomes current, and its option panel replaces the main one.
        touch(scrapBook, ScrapBookActivity.stickerView, MotionEvent.ACTION_DOWN, c.x, c.y);
        touch(scrapBook, ScrapBookActivity.stickerView, MotionEvent.ACTION_MOVE, c.x + 30, c.y + 40);
        touch(scrapBook, ScrapBookActivity.stickerView, MotionEvent.ACTION_UP, c.x + 30, c.y + 40);
        assertEquals(c.x + 30, center(photo).x, 0.5f);
        assertEquals(c.y + 40, center(photo).y, 0.5f);
        assertSame(photo, ScrapBookActivity.stickerView.getCurrentSticker());
        assertEquals(View.VISIBLE, ScrapBookActivity.imageOptionLayout.getVisibility());
        assertEquals(View.GONE, ScrapBookActivity.optionLayout.getVisibility());

        c = center(photo);
        // Width in sticker-view pixels is the drawable width times the matrix scale.
        float width = photo.getWidth() * scale(photo);
        float angle = angle(photo);
        // The fingers start 40 px apart on a horizontal line and end 80 px apart on a vertical
        // one, so the distance doubles and the line between them turns by 90°, giving scale ×2 and
        // +90° rotation.
        pinch(scrapBook, c, new float[]{-20, 0, 20, 0}, new float[]{0, -40, 0, 40});
        assertEquals(2 * width, photo.getWidth() * scale(photo), 1f);
        assertEquals(angle + 90, angle(photo), 0.5f);

        Uri uri = photo.getImageUri();
        // The filter option shows filter_layout. Thumbnail 1 must replace the sticker with a new
        // object using the grayscale filter and the same URI, and thumbnail 0 must bring back the
        // original drawable instance.
        scrapBook.findViewById(R.id.filter_b_option).performClick();
        idle();
        assertEquals(View.VISIBLE, scrapBook.findViewById(R.id.filter_layout).getVisibility());
        clickItem(scrapBook.findViewById(R.id.thumbRecyclerList), 1);
        Sticker filtered = ScrapBookActivity.stickerView.getCurrentSticker();
        assertNotSame(photo, filtered);
        assertEquals("GPUImageGrayscaleFilter", filtered.getFilter().getName());
        assertEquals(uri, filtered.getImageUri());
        clickItem(scrapBook.findViewById(R.id.thumbRecyclerList), 0);
        assertSame(photo.getDrawable(), ScrapBookActivity.stickerView.getCurrentSticker().getDrawable());
        assertEquals(uri, ScrapBookActivity.stickerView.getCurrentSticker().getImageUri());
        // Done on the filter panel returns to the photo option panel.
        scrapBook.findViewById(R.id.imgFilterDone).performClick();
        assertEquals(View.VISIBLE, ScrapBookActivity.imageOptionLayout.getVisibility());

        Sticker reset = ScrapBookActivity.stickerView.getCurrentSticker();
        // Matrix snapshot before flipping. The horizontal flip must negate index 0 (MSCALE_X) and
        // leave index 4 (MSCALE_Y); the vertical flip then negates index 4.
        float[] before = values(reset);
        scrapBook.findViewById(R.id.horizontal_option).performClick();
        assertEquals(-before[0], values(reset)[0], 0.001f);
        assertEquals(before[4], values(reset)[4], 0.001f);
        scrapBook.findViewById(R.id.vertical_option).performClick();
        assertEquals(-before[4], values(reset)[4], 0.001f);

        // A 300x300 yellow photo chosen through change image must replace the current sticker
        // object, show yellow pixels, and take the old URI's place in the selection list.
        Uri other = photo("other", 300, 300, Color.YELLOW);
        scrapBook.findViewById(R.id.changeimage_option).performClick();
        pick(scrapBook, new Intent().setData(other));
        Sticker changed = ScrapBookActivity.stickerView.getCurrentSticker();
        assertNotSame(reset, changed);
        assertEquals(other, changed.getImageUri());
        assertEquals(Color.YELLOW, ((BitmapDrawable) changed.getDrawable()).getBitmap().getPixel(5, 5));
        assertTrue(MainActivity.selectedPhotoUris.contains(other) && !MainActivity.selectedPhotoUris.contains(uri));

        // A new text sticker shows its zoom handle. A touch 2 px in from the sticker view's
        // bottom-left corner must hide both its zoom and close handles.
        TextStickerView text = addText(scrapBook, "Hello");
        assertEquals(View.VISIBLE, text.zoomButton.getVisibility());
        touch(scrapBook, ScrapBookActivity.stickerView, MotionEvent.ACTION_DOWN, 2, ScrapBookActivity.stickerView.getHeight() - 2);
        assertEquals(View.GONE, text.zoomButton.getVisibility());
        assertEquals(View.GONE, text.closeButton.getVisibility());

        // Closing the photo panel brings the main option panel back.
        scrapBook.findViewById(R.id.btn_close).performClick();
        assertEquals(View.GONE, ScrapBookActivity.imageOptionLayout.getVisibility());
        assertEquals(View.VISIBLE, ScrapBookActivity.optionLayout.getVisibility());
    }

    @Test
    public void textDialogAddsATextStickerThatStyleFontAndTheRotateHandleChange() throws Exception {
        ScrapBookActivity scrapBook = openWithPhotos(2);
        TextStickerView text = addText(scrapBook, "Hello");
        // The text view is added to middleLayout, and the text panel replaces the main options.
        assertSame(ScrapBookActivity.middleLayout, text.getParent());
        assertEquals("Hello", text.textView.getText().toString());
        assertEquals(View.VISIBLE, ScrapBookActivity.textOptionLayout.getVisibility());
        assertEquals(View.GONE, ScrapBookActivity.optionLayout.getVisibility());

        scrapBook.findViewById(R.id.txt_style).performClick();
        View colors = scrapBook.findViewById(R.id.txt_color_picker);
        // Palette cell width is the strip width divided by the number of palette colours, so x =
        // 3.5 cells hits the middle of cell 3; a 700 px strip with 10 colours gives 70 px cells
        // and x = 245.
        int cell = colors.getWidth() / PhotoUtils.getPaletteColors().length;
        touch(scrapBook, colors, MotionEvent.ACTION_DOWN, 3.5f * cell, 5);
        touch(scrapBook, colors, MotionEvent.ACTION_UP, 3.5f * cell, 5);
        assertEquals(Color.parseColor(PhotoUtils.getPaletteColors()[3]), text.textView.getCurrentTextColor());

        scrapBook.findViewById(R.id.txt_font).performClick();
        RecyclerView fonts = scrapBook.findViewById(R.id.font_type_view);
        idle();
        // The test expects adapter position 1 to match the second name returned by listing the
        // applyfont/font assets.
        String font = "applyfont/font/" + scrapBook.getAssets().list("applyfont/font")[1];
        Typeface before = text.textView.getTypeface();
        fonts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_view).performClick();
        assertEquals(font, text.getSelectedFont());
        assertNotSame(before, text.textView.getTypeface());

        // (dx, dy) points from the rotate handle's centre to the text view's centre. Moving the
        // finger by (dx + dy, dy − dx) puts it at centre + (dy, −dx), which is the starting offset
        // (−dx, −dy) turned by 90° at the same radius. For example, a handle 50 px right of and 30
        // px below the centre moves to 30 px left of and 50 px below it.
        View rotate = text.rotateButton;
        float dx = text.getWidth() / 2f - rotate.getLeft() - rotate.getWidth() / 2f;
        float dy = text.getHeight() / 2f - rotate.getTop() - rotate.getHeight() / 2f;
        float cx = rotate.getWidth() / 2f;
        float cy = rotate.getHeight() / 2f;
        touch(scrapBook, rotate, MotionEvent.ACTION_DOWN, cx, cy);
        touch(scrapBook, rotate, MotionEvent.ACTION_MOVE, cx + dx + dy, cy + dy - dx);
        assertEquals(90, text.getRotation(), 0.5f);
    }

    @Test
    public void stickersAndBackgroundsComeFromTheBundleAndTheServer() throws Exception {
        // Port 0 lets the system choose a free port. The server serves files from stubs/content,
        // and BASE_URL is pointed at it before the editor opens online.
        HttpServer server = ContentServer.start(0, new File("stubs/content"));
        ApiConstants.BASE_URL = "http://localhost:" + server.getAddress().getPort() + "/";
        ScrapBookActivity scrapBook = openWithPhotos(2, true);
        scrapBook.findViewById(R.id.btn_sticker).performClick();
        // Online, the sticker list has 4 items. Item 0 adds a sticker tagged "emoji" at once, so
        // the count goes from two photos to 3.
        waitFor(() -> scrapBook.stickerItems.size() == 4 && scrapBook.stickerList.getVisibility() == View.VISIBLE);
        clickItem(scrapBook.stickerList, 0);
        assertEquals(3, ScrapBookActivity.stickerView.getStickerCount());
        assertEquals("emoji", ScrapBookActivity.stickerView.getCurrentSticker().getTag());
        // The first click on item 3 only fetches it, which saves emoji_4.png under
        // filesDir/sticker/emoji. Only the second click adds it, so the count reaches 4 only then.
        clickItem(scrapBook.stickerList, 3);
        waitFor(() -> ((DownloadableItem) scrapBook.stickerItems.get(3)).getBitmap() != null);
        assertTrue(new File(scrapBook.getFilesDir(), "sticker/emoji/emoji_4.png").exists());
        clickItem(scrapBook.stickerList, 3);
        assertEquals(4, ScrapBookActivity.stickerView.getStickerCount());

        // Back closes the sticker panel before the background panel is opened.
        scrapBook.getOnBackPressedDispatcher().onBackPressed();
        scrapBook.findViewById(R.id.btn_background).performClick();
        // Online, there are 5 backgrounds. Item 4 is fetched on the first click and applied on the
        // second, and its pixels must match the downloaded bitmap. Item 0 clears the background.
        waitFor(() -> scrapBook.backgroundItems.size() == 5 && scrapBook.backgroundList.getVisibility() == View.VISIBLE);
        clickItem(scrapBook.backgroundList, 4);
        waitFor(() -> ((DownloadableItem) scrapBook.backgroundItems.get(4)).getBitmap() != null);
        clickItem(scrapBook.backgroundList, 4);
        Bitmap served = ((BitmapDrawable) ScrapBookActivity.middleLayout.getBackground()).getBitmap();
        assertTrue(served.sameAs(((DownloadableItem) scrapBook.backgroundItems.get(4)).getBitmap()));
        clickItem(scrapBook.backgroundList, 0);
        assertNull(ScrapBookActivity.middleLayout.getBackground());

        // Background category 2 is a colour palette; x = 5.5 cells hits palette colour 5.
        clickItem(scrapBook.backgroundCategoryList, 2);
        View colors = scrapBook.findViewById(R.id.color_picker);
        int cell = colors.getWidth() / PhotoUtils.getPaletteColors().length;
        touch(scrapBook, colors, MotionEvent.ACTION_DOWN, 5.5f * cell, 5);
        touch(scrapBook, colors, MotionEvent.ACTION_UP, 5.5f * cell, 5);
        assertEquals(Color.parseColor(PhotoUtils.getPaletteColors()[5]), ((ColorDrawable) ScrapBookActivity.middleLayout.getBackground()).getColor());

        // Category 3 starts a gallery request. It is answered with a 200x100 magenta image, after
        // which the editor starts CropActivity with forBg set to true.
        clickItem(scrapBook.backgroundCategoryList, 3);
        Intent gallery = shadowOf(scrapBook).getNextStartedActivityForResult().intent;
        shadowOf(scrapBook).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo("wall", 200, 100, Color.MAGENTA)));
        Intent cropping = shadowOf(scrapBook).getNextStartedActivityForResult().intent;
        assertTrue(cropping.getBooleanExtra("forBg", false));
        // CropActivity runs for real with the editor's intent, and its result is fed back to the
        // editor by hand.
        CropActivity crop = start(CropActivity.class, cropping);
        crop.findViewById(R.id.btnApply).performClick();
        shadowOf(scrapBook).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Bitmap wall = ((BitmapDrawable) ScrapBookActivity.middleLayout.getBackground()).getBitmap();
        // The mask 0xF0F0F0 keeps only the top four bits of each RGB channel and drops alpha, so
        // small rounding from scaling or encoding does not fail the colour check.
        assertEquals(Color.MAGENTA & 0xF0F0F0, wall.getPixel(wall.getWidth() / 2, wall.getHeight() / 2) & 0xF0F0F0);

        // With the server stopped, the sticker category shows 3 items and the background category
        // shows 4, one fewer than online in each case.
        server.stop(0);
        scrapBook.getOnBackPressedDispatcher().onBackPressed();
        scrapBook.findViewById(R.id.btn_sticker).performClick();
        clickItem(scrapBook.stickerCategoryList, 1);
        waitFor(() -> scrapBook.stickerList.getVisibility() == View.VISIBLE);
        assertEquals(3, scrapBook.stickerItems.size());
        scrapBook.getOnBackPressedDispatcher().onBackPressed();
        scrapBook.findViewById(R.id.btn_background).performClick();
        clickItem(scrapBook.backgroundCategoryList, 1);
        waitFor(() -> scrapBook.backgroundList.getVisibility() == View.VISIBLE);
        assertEquals(4, scrapBook.backgroundItems.size());
    }

    @Test
    public void editPhotosClosesTheEditorAndHomeReopensThePickerWithTheCurrentPhotos() throws Exception {
        TestNetwork.set(app, false);
        // The home screen runs through its full lifecycle and is tracked for teardown. It is then
        // paused and stopped, as if covered by the editor.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(home);
        ScrapBookActivity scrapBook = openWithPhotos(3);
        // Copy of the selection, so the later comparison catches any change the editor or home
        // screen makes to the static list.
        ArrayList current = new ArrayList(MainActivity.selectedPhotoUris);
        home.pause().stop();
        scrapBook.findViewById(R.id.btn_edit_photos).performClick();
        assertEquals("Edit Image(s)", scrapBook.editDialogBinding.textTitle.getText().toString());
        // Confirming the edit-photos dialog must finish the editor.
        scrapBook.editDialogBinding.btnYes.performClick();
        assertTrue(scrapBook.isFinishing());

        home.start().resume();
        // On resume, home must start PickerActivity again with the selection unchanged. peek
        // leaves the intent in place for pick to consume.
        assertEquals(PickerActivity.class.getName(), shadowOf(home.get()).peekNextStartedActivity().getComponent().getClassName());
        assertEquals(current, MainActivity.selectedPhotoUris);
        Intent picked = new Intent();
        // Picking photos 0 and 2 again must reopen the editor with two paths selected.
        picked.setClipData(ClipData.newRawUri("photos", (Uri) current.get(0)));
        picked.getClipData().addItem(new ClipData.Item((Uri) current.get(2)));
        pick(home.get(), picked);
        assertEquals(ScrapBookActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, MainActivity.selectedPhotoPaths.size());
    }

    @Test
    public void saveRefusesAnEmptyCanvasAndOtherwiseWritesTheScrapBookAndOpensThePreview() throws Exception {
        // Gives the environment an external storage dir, so getExternalMediaDirs has a place for
        // saved images.
        ShadowEnvironment.addExternalDir("sd");
        ScrapBookActivity empty = openWithPhotos(2);
        // For each photo, a tap on its centre selects it, and a tap at the point its matrix maps
        // local (0, 0) to follows. After both photos the sticker count must be 0.
        for (Sticker photo : empty.photoStickers) {
            PointF c = center(photo);
            touch(empty, ScrapBookActivity.stickerView, MotionEvent.ACTION_DOWN, c.x, c.y);
            touch(empty, ScrapBookActivity.stickerView, MotionEvent.ACTION_UP, c.x, c.y);
            float[] corner = {0, 0};
            photo.getMatrix().mapPoints(corner);
            touch(empty, ScrapBookActivity.stickerView, MotionEvent.ACTION_DOWN, corner[0], corner[1]);
            touch(empty, ScrapBookActivity.stickerView, MotionEvent.ACTION_UP, corner[0], corner[1]);
        }
        assertEquals(0, ScrapBookActivity.stickerView.getStickerCount());
        // Saving an empty canvas shows the blank-image toast, keeps the editor open and writes no
        // scrapbook_<digits>.jpg. The folder may not exist yet, so its absence counts as zero
        // files.
        empty.findViewById(R.id.btnapply).performClick();
        idle();
        assertEquals("Can not save blank image", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
        File folder = new File(app.getExternalMediaDirs()[0], "Family Photo Frame And Collage");
        FilenameFilter scrapBooks = (dir, name) -> name.matches("scrapbook_\\d+\\.jpg");
        assertEquals(0, folder.exists() ? folder.list(scrapBooks).length : 0);

        // A fresh editor with two photos must save exactly one JPEG the size of middleLayout, open
        // the preview screen and finish.
        ScrapBookActivity scrapBook = openWithPhotos(2);
        scrapBook.findViewById(R.id.btnapply).performClick();
        idle();
        File[] saved = folder.listFiles(scrapBooks);
        assertEquals(1, saved.length);
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(ScrapBookActivity.middleLayout.getWidth(), image.getWidth());
        assertEquals(ScrapBookActivity.middleLayout.getHeight(), image.getHeight());
        assertEquals(PreviewPagerActivity.class.getName(), shadowOf(scrapBook).getNextStartedActivity().getComponent().getClassName());
        assertTrue(scrapBook.isFinishing());
    }

    @Test
    public void backClosesAnOpenPanelFirstAndOtherwiseAsksBeforeLeaving() throws Exception {
        ScrapBookActivity scrapBook = openWithPhotos(2);
        PointF c = center(scrapBook.photoStickers.get(1));
        touch(scrapBook, ScrapBookActivity.stickerView, MotionEvent.ACTION_DOWN, c.x, c.y);
        touch(scrapBook, ScrapBookActivity.stickerView, MotionEvent.ACTION_UP, c.x, c.y);
        assertEquals(View.VISIBLE, ScrapBookActivity.imageOptionLayout.getVisibility());
        // The on-screen back button closes the open photo panel without asking.
        scrapBook.findViewById(R.id.btnBack).performClick();
        assertEquals(View.GONE, ScrapBookActivity.imageOptionLayout.getVisibility());
        assertEquals(View.VISIBLE, ScrapBookActivity.optionLayout.getVisibility());
        assertFalse(scrapBook.editDialog.isShowing());

        // System back with no panel open shows the exit dialog. No dismisses it and keeps the
        // editor; back followed by Yes finishes it.
        scrapBook.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(scrapBook.editDialog.isShowing());
        assertEquals("Do you want to exit the editing screen without saving image?", scrapBook.editDialogBinding.textMessage.getText().toString());
        scrapBook.editDialogBinding.btnNo.performClick();
        assertFalse(scrapBook.editDialog.isShowing());
        assertFalse(scrapBook.isFinishing());
        scrapBook.getOnBackPressedDispatcher().onBackPressed();
        scrapBook.editDialogBinding.btnYes.performClick();
        assertTrue(scrapBook.isFinishing());
    }

    @Test
    public void cropShowsThePhotoTurnsItAndHandsTheCropBackToTheEditor() throws Exception {
        ScrapBookActivity scrapBook = openWithPhotos(2);
        Sticker photo = scrapBook.photoStickers.get(1);
        PointF c = center(photo);
        touch(scrapBook, ScrapBookActivity.stickerView, MotionEvent.ACTION_DOWN, c.x, c.y);
        touch(scrapBook, ScrapBookActivity.stickerView, MotionEvent.ACTION_UP, c.x, c.y);

        scrapBook.findViewById(R.id.crop_option).performClick();
        // The crop option starts CropActivity for a result. That intent is used to launch the real
        // crop screen.
        Intent cropping = shadowOf(scrapBook).getNextStartedActivityForResult().intent;
        CropActivity crop = start(CropActivity.class, cropping);
        // Back on the crop screen asks for confirmation, and No keeps it open.
        crop.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(crop.confirmDialog.isShowing());
        crop.dialogBinding.btnNo.performClick();
        assertFalse(crop.isFinishing());
        crop.findViewById(R.id.btnRotateImage).performClick();
        assertEquals(90, crop.binding.cropImageView.getRotatedDegrees());
        crop.findViewById(R.id.btnApply).performClick();
        Intent result = shadowOf(crop).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // Default true makes this pass only when forBg is present and false.
        assertFalse(result.getBooleanExtra("forBg", true));
        File file = new File(result.getStringExtra("cropFile"));
        Bitmap cropped = BitmapFactory.decodeFile(file.getPath());
        // Photo 1 is 400x350 in rgb(200, 40, 90). After a 90° turn it must be taller than wide and
        // keep that colour at its centre.
        assertTrue(cropped.getHeight() > cropped.getWidth());
        assertEquals(Color.rgb(200, 40, 90) & 0xF0F0F0, cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2) & 0xF0F0F0);

        // Feeding the crop back must replace the sticker with a new object that keeps the URI and
        // shows the cropped pixels; the temporary crop file must be deleted.
        shadowOf(scrapBook).receiveResult(cropping, Activity.RESULT_OK, result);
        Sticker replaced = ScrapBookActivity.stickerView.getCurrentSticker();
        assertNotSame(photo, replaced);
        assertEquals(photo.getImageUri(), replaced.getImageUri());
        Bitmap shown = ((BitmapDrawable) replaced.getDrawable()).getBitmap();
        assertTrue(shown.sameAs(cropped));
        assertFalse(file.exists());

        // A second crop left through back and Yes must finish with RESULT_CANCELED.
        scrapBook.findViewById(R.id.crop_option).performClick();
        cropping = shadowOf(scrapBook).getNextStartedActivityForResult().intent;
        crop = start(CropActivity.class, cropping);
        crop.getOnBackPressedDispatcher().onBackPressed();
        crop.dialogBinding.btnYes.performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    /**
     * Offline by default; only the sticker and background test needs the content server.
     */
    private ScrapBookActivity openWithPhotos(int count) throws Exception {
        return openWithPhotos(count, false);
    }

    /**
     * Replaces both static selection lists, then opens the editor directly without the home
     * screen. Photo i is 400 x (300 + 50i) in rgb(200, 40i, 90); for example, i = 1 gives 400x350
     * in rgb(200, 40, 90).
     */
    private ScrapBookActivity openWithPhotos(int count, boolean online) throws Exception {
        TestNetwork.set(app, online);
        MainActivity.selectedPhotoPaths = new ArrayList();
        MainActivity.selectedPhotoUris = new ArrayList();
        for (int i = 0; i < count; i++) {
            Uri uri = photo("photo" + i, 400, 300 + 50 * i, Color.rgb(200, 40 * i, 90));
            MainActivity.selectedPhotoUris.add(uri);
            MainActivity.selectedPhotoPaths.add(UriPathUtils.getPathFromUri(app, uri));
        }
        return openScrapBook(new Intent(app, ScrapBookActivity.class), count);
    }

    /** Answers the picker that the activity opened with the platform picker's result. */
    private void pick(Activity activity, Intent result) {
        // getNextStartedActivity consumes the picker intent the activity started. The picker then
        // starts an ACTION_GET_CONTENT request, which is answered with the given result, and idle
        // lets the result callbacks run.
        PickerActivity picker = start(PickerActivity.class, shadowOf(activity).getNextStartedActivity());
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, result);
        idle();
    }

    /**
     * Opens the text dialog, types the text and confirms. It returns the static selectedTextView,
     * which is the view just added.
     */
    private static TextStickerView addText(ScrapBookActivity scrapBook, String text) {
        scrapBook.findViewById(R.id.btn_text).performClick();
        ((EditText) scrapBook.textDialog.findViewById(R.id.editTextSticker)).setText(text);
        scrapBook.textDialog.findViewById(R.id.imageDone).performClick();
        idle();
        return ScrapBookActivity.selectedTextView;
    }

    /** A finger at (x, y) in the view, dispatched to the activity's window. */
    private static void touch(Activity activity, View view, int action, float x, float y) {
        // Converts view-local coordinates to window coordinates, because
        // activity.dispatchTouchEvent routes by window position. Down and event times are 0, and
        // recycle returns the event to the pool.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        MotionEvent event = MotionEvent.obtain(0, 0, action, x + at[0], y + at[1], 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Two fingers about c move from the offsets from to the offsets to (x1, y1, x2, y2). */
    private static void pinch(Activity activity, PointF c, float[] from, float[] to) {
        // Five events: first finger down, second finger down (pointer index 1 in the action bits),
        // both move, second finger up, first finger up. Pointer-up still carries both pointers, as
        // Android requires the lifting pointer to be present.
        int[] at = new int[2];
        ScrapBookActivity.stickerView.getLocationInWindow(at);
        float[][] steps = {from, from, to, to, to};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, MotionEvent.ACTION_UP};
        for (int i = 0; i < steps.length; i++) {
            // Only the first and last events have a single pointer; pointer p reads its offset
            // from steps[i][2p] and steps[i][2p + 1].
            int count = i == 0 || i == 4 ? 1 : 2;
            MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
            MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[count];
            for (int p = 0; p < count; p++) {
                ids[p] = new MotionEvent.PointerProperties();
                ids[p].id = p;
                points[p] = new MotionEvent.PointerCoords();
                points[p].x = c.x + at[0] + steps[i][2 * p];
                points[p].y = c.y + at[1] + steps[i][2 * p + 1];
            }
            MotionEvent event = MotionEvent.obtain(0, 0, actions[i], count, ids, points, 0, 0, 1, 1, 0, 0, 0, 0);
            activity.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * Idling first lets the RecyclerView lay out its holders, since
     * findViewHolderForAdapterPosition gives null for an item that is not laid out. Idling
     * afterwards runs work posted by the click.
     */
    private static void clickItem(RecyclerView list, int position) {
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Advances the paused main looper's clock by 50 ms and runs every task that falls due,
     * including short delayed posts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Android Matrix order: index 0 MSCALE_X, 1 MSKEW_X, 2 MTRANS_X, 3 MSKEW_Y, 4 MSCALE_Y.
     */
    private static float[] values(Sticker sticker) {
        float[] values = new float[9];
        sticker.getMatrix().getValues(values);
        return values;
    }

    /**
     * For a matrix with no skew and equal x and y scale, index 0 = s·cosθ and index 3 = s·sinθ.
     * Scale 2 at 90° gives 0 and 2, so scale = hypot = 2 and angle = atan2(2, 0) = 90°.
     */
    private static float scale(Sticker sticker) {
        float[] v = values(sticker);
        return (float) Math.hypot(v[0], v[3]);
    }

    private static float angle(Sticker sticker) {
        float[] v = values(sticker);
        return (float) Math.toDegrees(Math.atan2(v[3], v[0]));
    }

    /**
     * Photo loading ends after setup returns, so this polls until the sticker count equals the
     * photo count and the progress dialog is hidden.
     */
    private ScrapBookActivity openScrapBook(Intent intent, int photos) throws Exception {
        ScrapBookActivity scrapBook = start(ScrapBookActivity.class, intent);
        waitFor(() -> ScrapBookActivity.stickerView.getStickerCount() == photos && !scrapBook.progressDialog.isShowing());
        return scrapBook;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume. The main looper is then
        // drained so work posted during startup has run.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(0, controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Up to 1000 rounds of a 10 ms sleep plus a looper drain, about 10 s. This gives background
     * threads time and delivers their main-thread callbacks; the final assert fails the test if
     * the condition never holds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Writes a solid-colour PNG named after name into the cache dir, so a repeated name overwrites
     * the older file, and returns its file URI.
     */
    private Uri photo(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Maps the sticker's local centre through its matrix into sticker-view coordinates, which is
     * where touches aimed at it must land.
     */
    private static PointF center(Sticker sticker) {
        float[] point = {sticker.getWidth() / 2, sticker.getHeight() / 2};
        sticker.getMatrix().mapPoints(point);
        return new PointF(point[0], point[1]);
    }
}
