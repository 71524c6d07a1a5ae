/*
 * Drives the saved-images grid (MyCollageActivity), the swipeable preview (PreviewPagerActivity)
 * and a collage editor's save under Robolectric with native graphics, checking what a user would
 * see. setUp writes three small JPEGs into the app's folder under the first external media dir,
 * one minute apart in modification time, so their order is known. Robolectric only records started
 * activities, so each test reads the recorded intent and builds the next activity from it. Helpers
 * idle the main looper after each gesture, so clicks, layouts and posted work have run before
 * anything is asserted.
 */
package com.ralvilia.frameandcollage.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ralvilia.frameandcollage.R;
import com.ralvilia.frameandcollage.TestNetwork;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import app.model.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Issue 15: My Creations and the preview, run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationsJobsTest {
    private Application app;
    /**
     * The app's save folder; it is emptied and refilled before every test, so files left over from
     * another test never change the counts asserted here.
     */
    private File folder;
    /** Saved images, oldest first. */
    private final File[] saved = new File[3];

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestNetwork.set(app, false);
        // Adds an external storage directory first, so that the external media dir lookup below
        // has one to return.
        ShadowEnvironment.addExternalDir("sd");
        folder = new File(app.getExternalMediaDirs()[0], "Family Photo Frame And Collage");
        folder.mkdirs();
        // Removes leftovers so that only the three images written below are listed; every item
        // count in the tests relies on this.
        for (File left : folder.listFiles()) {
            left.delete();
        }
        String[] names = {"frame_1.jpg", "collage_2.jpg", "scrapbook_3.jpg"};
        long now = System.currentTimeMillis();
        for (int i = 0; i < names.length; i++) {
            saved[i] = new File(folder, names[i]);
            try (FileOutputStream out = new FileOutputStream(saved[i])) {
                // Heights are 8, 9 and 10 for i = 0, 1, 2, so the three files have different
                // contents.
                Bitmap.createBitmap(8, 8 + i, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Modification times are 3, 2 and 1 minutes before now. For example, i = 0 gives now -
            // 180000, so saved[2] is the newest and saved[0] the oldest.
            saved[i].setLastModified(now - (3 - i) * 60000L);
        }
    }

    /** Lets the main thread run, a frame's layout included. */
    private static void idle() {
        // Advances the paused main looper by 50 ms and runs every task due in that time, including
        // the layout pass queued by the last change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private MyCollageActivity grid() {
        // setup() takes the activity through create, start and resume to visible. The idle then
        // lets the RecyclerView lay out its cells, which cell() needs.
        MyCollageActivity grid = Robolectric.buildActivity(MyCollageActivity.class).setup().get();
        idle();
        return grid;
    }

    private static View cell(MyCollageActivity grid, int position, int id) {
        RecyclerView gallery = grid.findViewById(R.id.gallery);
        // Works only for positions already laid out. For any other position
        // findViewHolderForAdapterPosition returns null and this line throws.
        return gallery.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The preview that tapping this cell opens, at the path it was asked for. */
    private static String tapImage(MyCollageActivity grid, int position) {
        cell(grid, position, R.id.myCollageImage).performClick();
        // Takes the intent the click recorded. No activity is actually launched, so callers build
        // the preview from this intent themselves.
        Intent preview = shadowOf(grid).getNextStartedActivity();
        assertEquals(PreviewPagerActivity.class.getName(), preview.getComponent().getClassName());
        return preview.getStringExtra("curImagePath");
    }

    /** A finger's tap (down, up), which leaves the view pressed while its click runs. */
    private static void touch(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The View posts its click on ACTION_UP, so the idle below is what actually runs the click
        // handler.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private static String shown(PreviewPagerActivity preview) {
        // The path on screen is the imagePaths entry at the pager's current item; the list is read
        // untyped, hence the cast.
        return (String) preview.imagePaths.get(((ViewPager) preview.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void myCreationsListsSavedImagesNewestFirstInTwoColumnsOrSaysNoImage() {
        MyCollageActivity grid = grid();
        RecyclerView gallery = grid.findViewById(R.id.gallery);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        assertEquals(2, ((GridLayoutManager) gallery.getLayoutManager()).getSpanCount());
        assertEquals(3, gallery.getAdapter().getItemCount());
        // Newest first: position 0 must hold saved[2] (scrapbook_3.jpg) and position 2 must hold
        // saved[0] (frame_1.jpg).
        for (int i = 0; i < 3; i++) {
            assertEquals(saved[2 - i], ((ImageItem) grid.imageList.get(i)).getFile());
        }

        for (File file : saved) {
            file.delete();
        }
        // A fresh grid is built because the first one does not rescan the folder. With no files
        // left, the empty-state layout shows and the gallery is gone.
        grid = grid();
        assertEquals(View.VISIBLE, grid.findViewById(R.id.noImageLayout).getVisibility());
        assertEquals(View.GONE, grid.findViewById(R.id.gallery).getVisibility());
    }

    @Test
    public void tappingAnImageOpensThePreviewAtThatImage() {
        MyCollageActivity grid = grid();
        // Position 1 is the middle of three, so it holds saved[1] whichever way the list is
        // ordered.
        String path = tapImage(grid, 1);
        assertEquals(saved[1].getPath(), path);
        Intent open = new Intent(app, PreviewPagerActivity.class).putExtra("curImagePath", path);
        PreviewPagerActivity preview = Robolectric.buildActivity(PreviewPagerActivity.class, open).setup().get();
        assertEquals(path, shown(preview));
    }

    @Test
    public void selectedImagesAreDeletedAfterTheQuestionAndTheListUpdates() {
        MyCollageActivity grid = grid();
        View selectAll = grid.findViewById(R.id.selectAllImage);
        // Select-all toggles: the first touch selects all three and shows Delete, and the second
        // touch clears the selection again.
        touch(selectAll);
        assertEquals(3, grid.adapter.getSelectedItems().size());
        assertEquals(View.VISIBLE, grid.findViewById(R.id.btnDelete).getVisibility());
        touch(selectAll);
        assertEquals(0, grid.adapter.getSelectedItems().size());

        // A long press on position 0 (saved[2]) starts selection, and the check box at position 2
        // (saved[0]) adds a second item, so the question counts 2.
        cell(grid, 0, R.id.myCollageImage).performLongClick();
        cell(grid, 2, R.id.checkImage).performClick();
        grid.findViewById(R.id.btnDelete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Do you really want to delete 2 image(s)?", ((TextView) ask.findViewById(R.id.textMessage)).getText().toString());
        // Nothing is deleted until Yes is pressed.
        assertTrue(saved[2].exists());
        ask.findViewById(R.id.btnYes).performClick();
        idle();
        // Both selected files are gone. The only one left, saved[1], moves to position 0, and
        // tapping it still opens the preview at its path.
        assertFalse(saved[2].exists() || saved[0].exists());
        assertTrue(saved[1].exists());
        assertEquals(1, grid.adapter.getItemCount());
        assertEquals(saved[1].getPath(), tapImage(grid, 0));
    }

    @Test
    public void backClearsTheSelectionFirstThenReturnsHome() {
        MyCollageActivity grid = grid();
        cell(grid, 1, R.id.myCollageImage).performLongClick();
        assertEquals(View.VISIBLE, grid.findViewById(R.id.btnDelete).getVisibility());
        // With a selection active, back only clears it: Delete hides again and the activity stays
        // open.
        grid.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(0, grid.adapter.getSelectedItems().size());
        assertEquals(View.GONE, grid.findViewById(R.id.btnDelete).getVisibility());
        assertFalse(grid.isFinishing());
        idle();
        // Deleting one of three leaves 2. With no selection left, btnBack starts MainActivity and
        // finishes the grid.
        cell(grid, 0, R.id.myCollageImage).performLongClick();
        grid.findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertEquals(2, grid.adapter.getItemCount());

        grid.findViewById(R.id.btnBack).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        assertTrue(grid.isFinishing());
    }

    @Test
    public void previewSwipesZoomsSharesDeletesAndGoesBack() throws Exception {
        // Opens at saved[1], the middle image, so there is a page on either side of it.
        Intent open = new Intent(app, PreviewPagerActivity.class).putExtra("curImagePath", saved[1].getPath());
        PreviewPagerActivity preview = Robolectric.buildActivity(PreviewPagerActivity.class, open).setup().get();
        idle();
        ViewPager pager = preview.findViewById(R.id.pager);
        long t = SystemClock.uptimeMillis();
        float width = pager.getWidth();
        // Swipes right to left: down at 90% of the width, then five moves each 15% further left.
        // For example, i = 5 reaches 0.9 - 0.75 = 0.15 of the width, and up lands there too. This
        // advances to the page the test expects to be saved[0].
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width * 0.9f, 100, 0));
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, width * (0.9f - 0.15f * i), 100, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, width * 0.15f, 100, 0));
        idle();
        assertEquals(saved[0].getPath(), shown(preview));
        // The shown page must have loaded its image and must allow zooming up to a scale of 6.
        SubsamplingScaleImageView page = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.image);
        assertTrue(page.hasImage());
        assertEquals(6f, page.getMaxScale(), 0f);

        preview.findViewById(R.id.iv_share).performClick();
        // The started intent is a chooser; the real share intent travels inside it under
        // EXTRA_INTENT.
        Intent share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content Uri with the app's provider authority. Reading it back through
        // the ContentResolver must give exactly the bytes of saved[0].
        assertEquals("com.ralvilia.frameandcollage.provider", stream.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(saved[0].toPath()), in.readAllBytes());
        }

        preview.findViewById(R.id.iv_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The file survives until Yes is pressed. After that the pager drops from three pages to
        // two.
        assertTrue(saved[0].exists());
        ask.findViewById(R.id.btnYes).performClick();
        assertFalse(saved[0].exists());
        assertEquals(2, pager.getAdapter().getCount());

        preview.findViewById(R.id.iv_back).performClick();
        // Back returns to the grid activity and finishes the preview.
        assertEquals(MyCollageActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void anEditorsSaveOpensThePreviewOnTheNewImage() throws Exception {
        ArrayList<String> photos = new ArrayList<>();
        for (File file : saved) {
            photos.add(file.getPath());
        }
        // Only the first two saved paths are passed to the editor as photoList.
        Intent edit = new Intent(app, MultiplePhotoActivity.class).putStringArrayListExtra("photoList", new ArrayList<>(photos.subList(0, 2)));
        MultiplePhotoActivity editor = Robolectric.buildActivity(MultiplePhotoActivity.class, edit).setup().get();
        idle();
        editor.findViewById(R.id.btnapply).performClick();
        // A full second of looper time lets the editor's save and its follow-up work finish before
        // the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent opened = shadowOf(editor).getNextStartedActivity();
        assertEquals(PreviewPagerActivity.class.getName(), opened.getComponent().getClassName());
        PreviewPagerActivity preview = Robolectric.buildActivity(PreviewPagerActivity.class, opened).setup().get();
        String path = shown(preview);
        // The new image is none of the inputs, is named collage_, and is listed with the three
        // older files, giving 4 paths.
        assertFalse(photos.contains(path));
        assertTrue(path, new File(path).getName().startsWith("collage_"));
        assertEquals(4, preview.imagePaths.size());
    }
}
