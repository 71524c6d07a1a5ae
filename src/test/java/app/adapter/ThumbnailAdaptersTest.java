/*
 * Drives the background, sticker and frame adapters with one item that is already on the device
 * and one that only has a URL. Each test taps the cells and checks which listener method fires and
 * how the download icon, progress bar and selection mark change. Listener calls land in one list,
 * so their order is asserted too.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.binding.ItemFrameBinding;
import app.binding.ItemLayoutBackgroundImageBinding;
import app.model.DownloadableItem;
import app.model.FrameItem;

/** A downloaded item is added or opened on a tap; one the server lists is marked downloading and asked for, once. */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailAdaptersTest {

    private static final String URL = "http://localhost:9/sky.png";
    private final Context context = RuntimeEnvironment.getApplication();
    private final Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
    /**
     * Has a bitmap and no URL, so the adapters treat it as local; remote is the reverse.
     */
    private final DownloadableItem local = new DownloadableItem("nature", "leaf.png", bitmap, "");
    private final DownloadableItem remote = new DownloadableItem("nature", "sky.png", null, URL);
    private final List<String> calls = new ArrayList<>();

    @After
    public void clearStatics() {
        // The selection and the downloading sets are static, shared by every adapter instance and
        // test, so each test must leave them empty.
        BackgroundAdapter.selectedItem = null;
        BackgroundAdapter.downloadingItems.clear();
        CategoryStickerAdapter.downloadingItems.clear();
    }

    @Test
    public void backgroundAppliesAndMarksLocalAndDownloadsRemoteOnce() {
        BackgroundAdapter adapter = new BackgroundAdapter(context, new ArrayList<>(List.of(local, remote)), new BackgroundAdapter.BackgroundSelectListener() {
            @Override public void onBackgroundItemSelected(DownloadableItem item, int position) { calls.add("download " + item.getFileName() + " " + position); }
            @Override public void onBackgroundSelected(DownloadableItem item) { calls.add("apply " + item.getFileName()); }
        });
        Cells cells = new Cells(adapter);
        // The download icon shows only for the item still to be fetched.
        assertEquals(View.GONE, cells.<ItemLayoutBackgroundImageBinding>at(0).imgDownload.getVisibility());
        assertEquals(View.VISIBLE, cells.<ItemLayoutBackgroundImageBinding>at(1).imgDownload.getVisibility());

        cells.<ItemLayoutBackgroundImageBinding>at(0).getRoot().performClick();
        cells.<ItemLayoutBackgroundImageBinding>at(1).getRoot().performClick();
        // A second tap on an item that is already downloading must not ask again.
        cells.<ItemLayoutBackgroundImageBinding>at(1).getRoot().performClick();

        assertEquals(List.of("apply leaf.png", "download sky.png 1"), calls);
        // Applying the local item stores it as the static selection.
        assertSame(local, BackgroundAdapter.selectedItem);
        assertEquals(View.VISIBLE, cells.<ItemLayoutBackgroundImageBinding>at(0).imgSelected.getVisibility());
        // While the download runs, the progress bar replaces the download icon.
        assertEquals(View.VISIBLE, cells.<ItemLayoutBackgroundImageBinding>at(1).progressBar.getVisibility());
        assertEquals(View.GONE, cells.<ItemLayoutBackgroundImageBinding>at(1).imgDownload.getVisibility());

        // clearSelection removes the selection mark from the cell at the next layout.
        adapter.clearSelection();
        assertEquals(View.GONE, cells.<ItemLayoutBackgroundImageBinding>at(0).imgSelected.getVisibility());
    }

    @Test
    public void stickerAddsLocalAndDownloadsRemote() {
        // Same pair of items: a local sticker is added straight away, and a remote one is asked
        // for with its position.
        Cells cells = new Cells(new CategoryStickerAdapter(context, new ArrayList<>(List.of(local, remote)), new CategoryStickerAdapter.CategoryStickerSelectListener() {
            @Override public void onStickerItemSelected(DownloadableItem item, int position) { calls.add("download " + item.getFileName() + " " + position); }
            @Override public void onEmojiSelected(DownloadableItem item) { calls.add("add " + item.getFileName()); }
        }));
        cells.<ItemLayoutBackgroundImageBinding>at(0).getRoot().performClick();
        cells.<ItemLayoutBackgroundImageBinding>at(1).getRoot().performClick();

        assertEquals(List.of("add leaf.png", "download sky.png 1"), calls);
        // The sticker cell shows the same progress bar once its download is requested.
        assertEquals(View.VISIBLE, cells.<ItemLayoutBackgroundImageBinding>at(1).progressBar.getVisibility());
    }

    @Test
    public void frameOpensDownloadedAndDownloadsListed() {
        // The downloaded frame has its bitmaps and a data file, the listed one only URLs; each tap
        // reports its position.
        FrameItem downloaded = new FrameItem("birthday", "f1", "", "", "", bitmap, bitmap, new File("data.json"));
        FrameItem listed = new FrameItem("birthday", "f2", URL, URL, URL, null, null, null);
        Cells cells = new Cells(new FrameAdapter(context, new ArrayList<>(List.of(downloaded, listed)), new FrameAdapter.FrameClickListener() {
            @Override public void onFrameClicked(FrameItem frameItem, int position) { calls.add("open " + frameItem.getId() + " " + position); }
            @Override public void onFrameDownload(FrameItem frameItem, int position) { calls.add("download " + frameItem.getId() + " " + position); }
        }));
        assertEquals(View.VISIBLE, cells.<ItemFrameBinding>at(1).imgDownload.getVisibility());

        cells.<ItemFrameBinding>at(0).getRoot().performClick();
        cells.<ItemFrameBinding>at(1).getRoot().performClick();

        assertEquals(List.of("open f1 0", "download f2 1"), calls);
        assertEquals(View.VISIBLE, cells.<ItemFrameBinding>at(1).progressBar.getVisibility());
    }
}
