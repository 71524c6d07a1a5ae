/*
 * Drives MultiplePhotoActivity end to end under Robolectric. open writes synthetic PNGs, starts
 * the editor with their paths and waits until the grid holds them. Each test then clicks bindings,
 * sends touches, and reads pixels back by drawing the puzzle view. Background work is awaited with
 * until, which sleeps and advances the main looper, while idle only advances the looper. Tests
 * that fetch stickers or backgrounds point the static ApiConstants.BASE_URL at a local
 * ContentServer, and tearDown restores it and destroys the activity.
 */
package com.ralvilia.frameandcollage.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvilia.frameandcollage.PuzzleCollage.PuzzlePiece;
import com.ralvilia.frameandcollage.PuzzleCollage.SlantPuzzleLayout;
import com.ralvilia.frameandcollage.PuzzleCollage.SquarePuzzleView;
import com.ralvilia.frameandcollage.R;
import com.ralvilia.frameandcollage.TestNetwork;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.binding.DialogCollageGuideBinding;
import app.binding.MultiplePhotoBinding;
import app.model.DownloadableItem;
import app.photo.ApiConstants;
import app.textsticker.TextStickerView;
import contentserver.ContentServer;
import gun0912.tedimagepicker.builder.PickerActivity;

/**
 * The grid collage editor's jobs, run as a user runs them: the editor opens with the paths Home
 * hands over, and each photo shows its colour in the top-left quarter of an otherwise black image. The
 * 246 px grid of two photos has its cells above and below y = 123.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageJobsTest {
    /**
     * The colour read back in the gaps between cells and along the dividing line once borders are
     * on.
     */
    private static final int GAP = 0xffe0e0e0;
    /**
     * Captured when the test instance is built, before any test changes the static URL, so
     * tearDown can put it back.
     */
    private static final String BASE_URL = ApiConstants.BASE_URL;
    /**
     * Photo paths in creation order; photo() reads its size to choose each bitmap's width.
     */
    private final ArrayList<String> photos = new ArrayList<>();
    private ActivityController<MultiplePhotoActivity> controller;
    private MultiplePhotoActivity activity;
    /**
     * The activity's static binding, taken after setup.
     */
    private MultiplePhotoBinding b;

    @After
    public void tearDown() {
        // controller is set only by open, so every test here must call open before it ends.
        controller.destroy();
        ApiConstants.BASE_URL = BASE_URL;
    }

    @Test
    public void opensWithEachOfNinePhotosInItsOwnCell() throws Exception {
        open(9);
        assertEquals("Loading collage...", activity.loadingBinding.textMessage.getText().toString());
        List<String> paths = new ArrayList<>();
        for (PuzzlePiece piece : b.puzzleView.getPuzzlePieces()) paths.add(piece.getPath());
        assertEquals(photos, paths);
        // Grid cells are 82 px apart (246 / 3). Sampling 20 px into cell i lands in its coloured
        // quarter; for example, i = 4 samples (102, 102).
        for (int i = 0; i < 9; i++) assertEquals(color(i), pixel(i % 3 * 82 + 20, i / 3 * 82 + 20));
    }

    @Test
    public void layoutStripShowsEveryLayoutAndATapRebuildsInIt() throws Exception {
        open(3);
        b.btnLayout.performClick();
        idle();
        assertEquals(View.VISIBLE, b.collageListLayout.getVisibility());
        // Eighteen entries are expected for three photos, and entry 8 is a slant layout, as the
        // rebuild below confirms.
        assertEquals(6 + 12, b.layoutRecyclerList.getAdapter().getItemCount());
        SquarePuzzleView slant = cell(b.layoutRecyclerList, 8).findViewById(R.id.puzzle);
        assertEquals(3, slant.getPuzzlePieces().size());
        ((View) slant.getParent()).performClick();
        // The rebuild runs behind the loading dialog. Waiting for both the new layout class and
        // the closed dialog avoids reading a half-built grid.
        until(() -> activity.puzzleLayout instanceof SlantPuzzleLayout && !activity.loadingDialog.isShowing());
        assertEquals(2, activity.puzzleLayout.getTheme());
        assertEquals(3, b.puzzleView.getPuzzlePieces().size());
        assertEquals(photos.get(2), b.puzzleView.getPuzzlePieces().get(2).getPath());
    }

    @Test
    public void borderBarsSetTheGapsAndCorners() throws Exception {
        open(2);
        b.btnBorder.performClick();
        assertEquals(View.VISIBLE, b.llBorder.getVisibility());
        assertEquals(color(0), pixel(10, 10));
        // Progress 15 reads as 50%, and 30 reads as 100% below, so the bar runs to 30. At 50% the
        // gap covers (10, 10) but not yet (18, 18).
        b.spaceBar.setProgress(15);
        assertEquals("50%", b.spaceProgress.getText().toString());
        assertEquals(GAP, pixel(10, 10));
        assertEquals(color(0), pixel(18, 18));
        // At full corner radius the rounded cell corner uncovers (18, 18), while (40, 40) inside
        // the cell keeps the photo's colour.
        b.cornerBar.setProgress(30);
        assertEquals("100%", b.borderProgress.getText().toString());
        assertEquals(GAP, pixel(18, 18));
        assertEquals(color(0), pixel(40, 40));
    }

    @Test
    public void tapSelectsAndDeselectsHoldSwapsPinchZoomsAndALineResizes() throws Exception {
        open(2);
        // (120, 40) is in the upper cell. A first tap selects it and previews photo 0; a second
        // tap on the same cell deselects it.
        tap(120, 40);
        assertEquals(View.VISIBLE, b.imageOptionLayout.getVisibility());
        assertEquals(View.GONE, b.bottomMenuContainer.getVisibility());
        assertEquals(color(0), ((BitmapDrawable) b.selectedImage.getDrawable()).getBitmap().getPixel(1, 1));
        tap(120, 40);
        assertEquals(View.GONE, b.imageOptionLayout.getVisibility());
        assertEquals(View.VISIBLE, b.optionLayout.getVisibility());
        // Selecting the lower cell and then pressing close must clear the handling piece and hide
        // the image options.
        tap(120, 200);
        b.btnClose.performClick();
        assertNull(b.puzzleView.getHandlingPiece());
        assertEquals(View.GONE, b.imageOptionLayout.getVisibility());

        // A down followed by a full second of looper time makes a long press, so dragging to the
        // lower cell swaps the two photos.
        touch(b.puzzleView, MotionEvent.ACTION_DOWN, 120, 40);
        idle();
        touch(b.puzzleView, MotionEvent.ACTION_MOVE, 120, 200);
        touch(b.puzzleView, MotionEvent.ACTION_UP, 120, 200);
        assertEquals("Swapping images...", activity.loadingBinding.textMessage.getText().toString());
        until(() -> !activity.loadingDialog.isShowing());
        // The swap must reorder the activity's path list as well as the drawn pixels.
        assertEquals(List.of(photos.get(1), photos.get(0)), activity.photoPaths);
        assertEquals(color(1), pixel(60, 20));

        // After the swap, (140, 20) is in the black part of photo 1. Spreading the fingers scales
        // the photo so its coloured quarter reaches that point.
        assertEquals(Color.BLACK, pixel(140, 20));
        pinch(40, 30, 80, 50, 20, 20, 100, 60);
        assertEquals(color(1), pixel(140, 20));
        // y = 123 is the line between the cells. Dragging it 40 px down grows the upper cell, so
        // that point stops being gap.
        assertEquals(GAP, pixel(60, 123));
        touch(b.puzzleView, MotionEvent.ACTION_DOWN, 60, 123);
        touch(b.puzzleView, MotionEvent.ACTION_MOVE, 60, 163);
        touch(b.puzzleView, MotionEvent.ACTION_UP, 60, 163);
        assertNotEquals(GAP, pixel(60, 123));
    }

    @Test
    public void imageOptionsRotateFlipFilterChangeAndCropThePhoto() throws Exception {
        open(2);
        tap(120, 40);
        // A left-right mirror moves the coloured quarter to the right, and a top-bottom mirror
        // then moves it down. The quarter turn that follows leaves (180, 100) black and puts
        // colour at (123, 105).
        b.horizontalOption.performClick();
        assertEquals(color(0), pixel(180, 20));
        b.verticalOption.performClick();
        assertEquals(color(0), pixel(180, 100));
        b.rotateOption.performClick();
        assertEquals(Color.BLACK, pixel(180, 100));
        assertEquals(color(0), pixel(123, 105));

        b.filterBOption.performClick();
        idle();
        assertEquals(View.VISIBLE, b.filterLayout.getVisibility());
        // Thumbnail 1 applies a grayscale filter and thumbnail 0 removes any filter from the
        // selected piece.
        cell(b.thumbRecyclerList, 1).performClick();
        idle();
        assertEquals("GPUImageGrayscaleFilter", b.puzzleView.getHandlingPiece().getFilterEntry().getName());
        cell(b.thumbRecyclerList, 0).performClick();
        assertNull(b.puzzleView.getHandlingPiece().getFilterEntry());
        b.btnCloseSubMenu.performClick();

        File corrupt = new File(RuntimeEnvironment.getApplication().getCacheDir(), "corrupt.jpg");
        // Three bytes do not decode as an image, so Change is expected to show the corruption
        // toast.
        Files.write(corrupt.toPath(), new byte[]{1, 2, 3});
        changeImage(corrupt);
        assertEquals("Image is corrupted", ShadowToast.getTextOfLatestToast());
        // Yellow must show in the selected cell, and the piece's new path must be written back to
        // photoPaths at the same index.
        changeImage(new File(photo(Color.YELLOW)));
        assertEquals(Color.YELLOW, pixel(60, 20));
        assertEquals(b.puzzleView.getPuzzlePieces().get(0).getPath(), activity.photoPaths.get(0));

        // Crop with a quarter turn moves the yellow block from the left of the cell to the right,
        // so (60, 20) turns black and (180, 20) yellow.
        b.cropOption.performClick();
        crop(shadowOf(activity).getNextStartedActivity(), true);
        assertEquals(Color.BLACK, pixel(60, 20));
        assertEquals(Color.YELLOW, pixel(180, 20));
    }

    @Test
    public void stickersBackgroundsAndTextGoOnTheCollage() throws Exception {
        // Port 0 asks for any free port, which is then read back to build the base URL.
        HttpServer server = ContentServer.start(0, new File("stubs/content"));
        ApiConstants.BASE_URL = "http://localhost:" + server.getAddress().getPort() + "/";
        try {
            open(2);
            // open marks the device offline, so it goes online only now, after the grid has
            // loaded, to let the panels fetch from the local server.
            TestNetwork.set(activity, true);
            b.btnSticker.performClick();
            until(() -> b.llSticker.getVisibility() == View.VISIBLE && b.loadingBar.getVisibility() == View.GONE);
            assertEquals(2, b.stickerCategoryRecyclerList.getAdapter().getItemCount());
            cell(b.stickersRecyclerList, 0).performClick();
            // After local item 0 and downloaded item 3 are picked, the sticker view must hold two
            // stickers.
            download(b.stickersRecyclerList, 3, activity.downloadedStickers);
            assertEquals(2, b.stickerView.getStickerCount());
            b.btnCloseSubMenu.performClick();

            b.btnBackground.performClick();
            until(() -> b.backgroundRecyclerList.getVisibility() == View.VISIBLE);
            cell(b.backgroundRecyclerList, 1).performClick();
            assertTrue(b.puzzleView.getBackground() instanceof BitmapDrawable);
            download(b.backgroundRecyclerList, 4, activity.downloadedBackgrounds);
            // The background must be the very bitmap held by the downloaded item, not a copy.
            assertSame(((DownloadableItem) activity.downloadedBackgrounds.get(4)).getBitmap(), ((BitmapDrawable) b.puzzleView.getBackground()).getBitmap());
            cell(b.backgroundRecyclerList, 0).performClick();
            assertNull(b.puzzleView.getBackground());
            cell(b.backgroundCategoryRecyclerList, 2).performClick();
            assertEquals(View.VISIBLE, b.colorPicker.getVisibility());
            // Swatch 27 is expected to be 0xff1565c0 in both this palette and the text palette
            // used later.
            tapPalette(b.colorPicker, 27);
            assertEquals(0xff1565c0, ((ColorDrawable) b.puzzleView.getBackground()).getColor());
            // Category 3 opens the system photo picker. Its result is fed back and passed through
            // CropActivity without rotation before it becomes the background.
            cell(b.backgroundCategoryRecyclerList, 3).performClick();
            Intent gallery = shadowOf(activity).getNextStartedActivity();
            assertEquals(MediaStore.ACTION_PICK_IMAGES, gallery.getAction());
            shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo(Color.BLUE)))));
            crop(shadowOf(activity).getNextStartedActivity(), false);
            // Compared with near, because the cropped bitmap need not keep the exact colour.
            assertTrue(near(Color.BLUE, ((BitmapDrawable) b.puzzleView.getBackground()).getBitmap().getPixel(1, 1)));
        } finally {
            // Stopped in finally so the server goes away even when an assertion above fails.
            server.stop(0);
        }
        // Text needs no server, so it is tested after the server has stopped.
        TextStickerView text = addText("Hello");
        assertSame(b.stickerView, text.getParent());
        assertEquals(View.VISIBLE, b.llText.getVisibility());
        tapPalette(b.txtColorPicker, 12);
        assertEquals(0xffaeea00, text.textView.getCurrentTextColor());
        b.txtFont.performClick();
        cell(b.fontTypeView, 1).findViewById(R.id.card_view).performClick();
        assertEquals(activity.fontPaths.get(1), text.getSelectedFont());

        b.btnCloseSubMenu.performClick();
        touch(text.textView, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(View.VISIBLE, text.closeButton.getVisibility());
        assertEquals(View.VISIBLE, b.llText.getVisibility());
        touch(text.editButton, MotionEvent.ACTION_DOWN, 0, 0);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.editTextSticker)).setText("Bye");
        edit.findViewById(R.id.imageDone).performClick();
        assertEquals("Bye", text.textView.getText().toString());
        // Dragging the rotate handle from (0, 100) to (100, 0) must turn the sticker by more than
        // 1 degree either way.
        touch(text.rotateButton, MotionEvent.ACTION_DOWN, 0, 100);
        touch(text.rotateButton, MotionEvent.ACTION_MOVE, 100, 0);
        assertNotEquals(0f, text.getRotation(), 1f);
        int width = text.getLayoutParams().width;
        // A zoom drag of +100 in x must widen the layout params by exactly 100.
        touch(text.zoomButton, MotionEvent.ACTION_DOWN, 100, 100);
        touch(text.zoomButton, MotionEvent.ACTION_MOVE, 200, 150);
        assertEquals(width + 100, text.getLayoutParams().width);
        text.closeButton.performClick();
        assertNull(text.getParent());
        assertEquals(View.GONE, b.llText.getVisibility());
        assertEquals(View.VISIBLE, b.optionLayout.getVisibility());
    }

    @Test
    public void guideStepsWithNextPreviousSwipesAndOk() throws Exception {
        open(2);
        b.btnGuide.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        DialogCollageGuideBinding guide = DialogCollageGuideBinding.bind(((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(activity.guideTexts[0], guide.textInstruction.getText().toString());
        guide.btnNext.performClick();
        assertEquals(activity.guideTexts[1], guide.textInstruction.getText().toString());
        guide.btnPrevious.performClick();
        assertEquals(activity.guideTexts[0], guide.textInstruction.getText().toString());
        // A negative dx steps forward and a positive one steps back. On the third and last page,
        // Ok replaces Next.
        swipe(guide.rootLayout, -200);
        swipe(guide.rootLayout, -200);
        assertEquals(activity.guideTexts[2], guide.textInstruction.getText().toString());
        assertEquals(View.VISIBLE, guide.btnOk.getVisibility());
        assertEquals(View.GONE, guide.btnNext.getVisibility());
        swipe(guide.rootLayout, 200);
        assertEquals(activity.guideTexts[1], guide.textInstruction.getText().toString());
        guide.btnNext.performClick();
        guide.btnOk.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void saveWritesTheCollageWithStickersAndTextAndOpensThePreview() throws Exception {
        // Gives the emulated device external storage, so getExternalMediaDirs has a directory to
        // save into.
        ShadowEnvironment.addExternalDir("sd");
        // Online with the server unreachable: the sticker panel still lists the local stickers.
        HttpServer server = ContentServer.start(0, new File("stubs/content"));
        // Stopping the server at once leaves a port nothing listens on, so requests fail while the
        // device still counts as online.
        server.stop(0);
        ApiConstants.BASE_URL = "http://localhost:" + server.getAddress().getPort() + "/";
        open(2);
        TestNetwork.set(activity, true);
        b.btnSticker.performClick();
        until(() -> b.llSticker.getVisibility() == View.VISIBLE && b.loadingBar.getVisibility() == View.GONE);
        // Read before the tap so its centre colour can be searched for in the saved image.
        DownloadableItem sticker = (DownloadableItem) activity.downloadedStickers.get(0);
        cell(b.stickersRecyclerList, 0).performClick();
        addText("Hi");
        tapPalette(b.txtColorPicker, 27);
        // Apply saves the collage and opens the preview; idle runs the posted work so the file and
        // the started intent exist.
        b.btnapply.performClick();
        idle();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewPagerActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // There must be exactly one file, named collage_ plus digits, in the app folder of the
        // first media dir.
        File[] saved = new File(activity.getExternalMediaDirs()[0], "Family Photo Frame And Collage").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("collage_\\d+\\.jpg"));
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved width must equal the sticker overlay's width.
        assertEquals(b.stickerView.getWidth(), image.getWidth());
        assertTrue(near(image.getPixel(10, 10), color(0)));
        // Both the sticker's centre colour and the text colour must appear somewhere. The match is
        // loose because the file is JPEG.
        assertTrue(contains(image, sticker.getBitmap().getPixel(sticker.getBitmap().getWidth() / 2, sticker.getBitmap().getHeight() / 2)));
        assertTrue(contains(image, 0xff1565c0));
        PreviewPagerActivity shown = Robolectric.buildActivity(PreviewPagerActivity.class, preview).setup().get();
        // The preview must open on the saved file.
        assertEquals(saved[0].getPath(), shown.imagePaths.get(shown.binding.pager.getCurrentItem()));
    }

    @Test
    public void backClosesAnOpenPanelFirstThenAsksBeforeLeaving() throws Exception {
        open(2);
        b.btnBorder.performClick();
        // The first back only closes the border panel; the exit dialog appears on the second back,
        // and No keeps the editor open.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.GONE, b.llBorder.getVisibility());
        assertEquals(View.VISIBLE, b.optionLayout.getVisibility());
        assertFalse(activity.exitDialog.isShowing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.exitDialog.isShowing());
        activity.exitBinding.btnNo.performClick();
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        activity.exitBinding.btnYes.performClick();
        assertTrue(activity.isFinishing());
    }

    private void open(int count) throws Exception {
        // The device is marked offline before the editor starts.
        TestNetwork.set(RuntimeEnvironment.getApplication(), false);
        // photos grows during this loop, so photo i is 400 + 20·i px wide; the third, for example,
        // is 440×300.
        for (int i = 0; i < count; i++) photos.add(photo(color(i)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiplePhotoActivity.class).putStringArrayListExtra("photoList", photos);
        controller = Robolectric.buildActivity(MultiplePhotoActivity.class, intent).setup();
        activity = controller.get();
        // The binding lives in a static field of the activity, so it can only be read after setup
        // has built it.
        b = MultiplePhotoActivity.binding;
        // Setup returns before the pieces are loaded; waiting for the full count and a closed
        // dialog avoids a half-built grid.
        until(() -> b.puzzleView.getPuzzlePieces().size() == count && !activity.loadingDialog.isShowing());
    }

    private static int color(int i) {
        // Each step lowers red and raises green by 25, with blue fixed at 128: i = 0 gives (255,
        // 0, 128) and i = 8 gives (55, 200, 128).
        return Color.rgb(255 - 25 * i, 25 * i, 128);
    }

    private String photo(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400 + 20 * photos.size(), 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        Paint paint = new Paint();
        paint.setColor(color);
        // The coloured block covers the left half of the width and the top 150 of 300 rows, which
        // is the top-left quarter; the rest stays black.
        new Canvas(bitmap).drawRect(0, 0, bitmap.getWidth() / 2f, 150, paint);
        // The file name comes from the colour, so two photos of one colour would share a file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + Integer.toHexString(color) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Image options › Change, picking this file, until the loading dialog is gone. */
    private void changeImage(File picked) throws Exception {
        b.changeimageOption.performClick();
        // PickerActivity is built from the editor's intent. The picked file then comes back as the
        // result of whatever the picker started next.
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        until(() -> !activity.loadingDialog.isShowing());
    }

    /** Runs CropActivity on the editor's request, rotated a quarter turn or not, and hands its result back. */
    private void crop(Intent request, boolean rotate) {
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, request).setup().get();
        if (rotate) cropper.binding.btnRotateImage.performClick();
        cropper.binding.btnApply.performClick();
        // The cropper's result code and intent go back to the editor as if the activity had
        // returned on its own.
        shadowOf(activity).receiveResult(request, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();
    }

    /** Taps a server item, waits for its download, and taps it again to use it. */
    private void download(RecyclerView list, int position, List<?> items) throws Exception {
        cell(list, position).performClick();
        // The first tap starts the download, and the second tap uses the loaded bitmap. Tapping
        // again before the download finishes would start nothing new.
        until(() -> ((DownloadableItem) items.get(position)).getBitmap() != null);
        cell(list, position).performClick();
    }

    private TextStickerView addText(String content) {
        b.btnText.performClick();
        // These are the fields of the text dialog the button opened.
        activity.textBinding.editTextSticker.setText(content);
        activity.textBinding.imageDone.performClick();
        // The new sticker is read from the activity's static field.
        return MultiplePhotoActivity.textSticker;
    }

    private int pixel(int x, int y) {
        // The view is redrawn into a fresh bitmap on every call, so each check sees the current
        // state; coordinates are relative to the view.
        Bitmap bitmap = Bitmap.createBitmap(b.puzzleView.getWidth(), b.puzzleView.getHeight(), Bitmap.Config.ARGB_8888);
        b.puzzleView.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    private static boolean contains(Bitmap image, int color) {
        for (int x = 0; x < image.getWidth(); x++) {
            // A full scan, true at the first pixel within near of the colour.
            for (int y = 0; y < image.getHeight(); y++) if (near(image.getPixel(x, y), color)) return true;
        }
        return false;
    }

    /** Equal within JPEG's error. */
    private static boolean near(int a, int b) {
        // The sum of absolute channel differences, ignoring alpha; for example, (255, 0, 128)
        // against (250, 5, 130) gives 12, under 24.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 24;
    }

    private static View cell(RecyclerView list, int position) {
        // A holder exists only for laid-out items, so the list scrolls first and idle runs the
        // layout. Otherwise findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tapPalette(View picker, int index) {
        idle();
        // The palette is read as 45 swatches across, and x hits the centre of the chosen one; on a
        // 900 px picker, index 27 gives 900·27.5/45 = 550.
        float x = picker.getWidth() * (index + 0.5f) / 45;
        touch(picker, MotionEvent.ACTION_DOWN, x, 5);
        touch(picker, MotionEvent.ACTION_UP, x, 5);
    }

    private void tap(float x, float y) {
        touch(b.puzzleView, MotionEvent.ACTION_DOWN, x, y);
        touch(b.puzzleView, MotionEvent.ACTION_UP, x, y);
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void swipe(View view, float dx) {
        // Three events 20 ms apart move from x = 300 to 300 + dx at a fixed y = 200.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 300 + dx / 2, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 300 + dx, 200, 0));
    }

    /** Two fingers on the grid move from (x0, y0), (x1, y1) to (u0, v0), (u1, v1). */
    private void pinch(float x0, float y0, float x1, float y1, float u0, float v0, float u1, float v1) {
        touch(b.puzzleView, MotionEvent.ACTION_DOWN, x0, y0);
        // The second finger goes down with pointer index 1 placed in the action's index bits.
        b.puzzleView.dispatchTouchEvent(two(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x0, y0, x1, y1));
        b.puzzleView.dispatchTouchEvent(two(MotionEvent.ACTION_MOVE, u0, v0, u1, v1));
        b.puzzleView.dispatchTouchEvent(two(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, u0, v0, u1, v1));
        touch(b.puzzleView, MotionEvent.ACTION_UP, u0, v0);
        idle();
    }

    private static MotionEvent two(int action, float x0, float y0, float x1, float y1) {
        // Pointer 0 keeps the default id 0 and pointer 1 gets id 1, so both are tracked across
        // events; the remaining fields are 0, with precision 1.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        properties[1].id = 1;
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void idle() {
        // Moves the main looper's clock on by a second and runs everything due, including delayed
        // posts such as a long-press check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** Lets background work (decoding, unzipping, requests, downloads) finish and its results reach the screen. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of a 20 ms real sleep plus 100 ms of looper time, about 5 s in all. The
        // sleeps let background threads post their results, and the looper then runs them.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Fails the test if the condition never became true.
        assertTrue(done.getAsBoolean());
    }
}
