/*
 * Drives the frame list screen through Robolectric against a local HTTP content server that serves
 * the files under stubs/content, and checks tab building, the grid of on-disk and server frames,
 * frame downloads and the hand-off to the editor. Before each test, startOnline starts a fresh
 * server, points ApiConstants.BASE_URL at it, marks the network online and resets the remembered
 * tab; after each test the server is stopped. Work the app posts to the main looper runs only when
 * a test idles it, so waitUntil idles and polls in a loop. openEditor and gridWithServerFrames are
 * static and keep no state of their own.
 */
package com.ralvilia.frameandcollage.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemFrameBinding;
import app.frame.FrameListFragment;
import app.photo.ApiConstants;
import app.photo.DownloadThread;

import com.ralvilia.frameandcollage.R;
import com.ralvilia.frameandcollage.TestNetwork;
import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The frame list as a user meets it, with the content server stand-in serving the catalogue. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameListJobsTest {

    /**
     * Gives each test a fresh directory that is deleted afterwards; used to build a second
     * catalogue for the server.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Reassigned when a test restarts the server on another folder, so stopServer always stops the
     * one currently running.
     */
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = startOnline();
    }

    /** Starts the content server on a free port for the app, online, with the first tab chosen. */
    static HttpServer startOnline() throws Exception {
        // Port 0 lets the system choose a free port; the real port is read back from getAddress
        // when the URL is built.
        HttpServer server = ContentServer.start(0, new File("stubs/content"));
        // BASE_URL is a static field read by the app, so it must be set before any activity is
        // built.
        ApiConstants.BASE_URL = "http://localhost:" + server.getAddress().getPort() + "/";
        TestNetwork.set(RuntimeEnvironment.getApplication(), true);
        // The remembered tab is static and survives from one test to the next in the same process;
        // resetting it keeps a tab chosen in one test from leaking into another.
        FrameListActivity.selectedTabPosition = 0;
        return server;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10 seconds, sleeping 20 ms between rounds; each round drains the main
        // looper first, so results posted by background threads are delivered before the condition
        // is checked.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
        // Reached only when the condition never held within the time limit.
        fail("timed out");
    }

    /** Opens the editor as a user does: the frame list, then a tap on the birthday frame with this id. */
    static ActivityController<FrameActivity> openEditor(String frameId) throws InterruptedException {
        // Tries cells 0, 1, 2 and so on, building a fresh list each time because a tap starts the
        // editor and consumes the list. It returns once the started intent carries the wanted
        // frameId. Example: if frame "2" sits in the second cell, the first pass taps cell 0,
        // rejects its id and moves on, and the second pass taps cell 1. If no cell matches,
        // waitUntil times out and the failure ends the loop.
        for (int cell = 0; ; cell++) {
            FrameListActivity list = Robolectric.buildActivity(FrameListActivity.class).setup().get();
            waitUntil(() -> list.binding.tabLayout.getTabCount() > 0);
            RecyclerView grid = list.findViewById(R.id.frameRecyclerList);
            // The loop variable changes, so the lambda captures this effectively final copy.
            int at = cell;
            waitUntil(() -> grid.getChildCount() > at);
            grid.getChildAt(cell).performClick();
            Intent intent = shadowOf(list).getNextStartedActivity();
            if (frameId.equals(intent.getStringExtra("frameId"))) {
                ActivityController<FrameActivity> editor = Robolectric.buildActivity(FrameActivity.class, intent).setup();
                // Lets the editor's posted setup run before the caller uses it.
                shadowOf(Looper.getMainLooper()).idle();
                return editor;
            }
        }
    }

    @Test
    public void firstOpenExtractsTheFramesIntoSortedTabsAndKeepsTheChosenTab() throws Exception {
        ActivityController<FrameListActivity> controller = Robolectric.buildActivity(FrameListActivity.class).setup();
        FrameListActivity list = controller.get();
        waitUntil(() -> list.binding.tabLayout.getTabCount() > 0);
        // The latest dialog is the loading dialog; once tabs exist it must already be dismissed.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("Loading frames...", ((TextView) loading.findViewById(R.id.textMessage)).getText().toString());
        assertFalse(loading.isShowing());
        // One tab per category, in sorted order.
        assertEquals(2, list.binding.tabLayout.getTabCount());
        assertEquals("Birthday", list.binding.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Family", list.binding.tabLayout.getTabAt(1).getText().toString());

        list.binding.tabLayout.getTabAt(1).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity is fully destroyed before a new one is built, so the check below shows that
        // the chosen tab outlives the activity that made it.
        controller.pause().stop().destroy();
        FrameListActivity again = Robolectric.buildActivity(FrameListActivity.class).setup().get();
        assertEquals(1, again.binding.viewPager.getCurrentItem());
    }

    /** The first tab's grid once it lists its two frames on disk and, when the network comes up, the server's: count in all. */
    static RecyclerView gridWithServerFrames(FrameListActivity list, int count) throws InterruptedException {
        waitUntil(() -> list.binding.tabLayout.getTabCount() > 0);
        RecyclerView grid = list.findViewById(R.id.frameRecyclerList);
        // Before the network comes up, only the two frames already on disk are listed.
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        ConnectivityManager manager = list.getSystemService(ConnectivityManager.class);
        // Robolectric never fires network callbacks on its own, so each registered callback is
        // told that the active network is available.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            callback.onAvailable(manager.getActiveNetwork());
        }
        // Waits for both the adapter count and the laid-out child count, so callers can use
        // getChildAt on every position.
        waitUntil(() -> grid.getAdapter().getItemCount() == count && grid.getChildCount() == count);
        return grid;
    }

    @Test
    public void gridListsDiskAndServerFramesDownloadsOneAndOpensIt() throws Exception {
        FrameListActivity list = Robolectric.buildActivity(FrameListActivity.class).setup().get();
        // 3 means the two disk frames plus the single server frame in stubs/content.
        RecyclerView grid = gridWithServerFrames(list, 3);
        ItemFrameBinding server = ItemFrameBinding.bind(grid.getChildAt(2));
        assertEquals(View.VISIBLE, server.imgDownload.getVisibility());

        server.getRoot().performClick();
        // The download is over when the progress bar is gone; the row is bound again because the
        // adapter may have rebound that view.
        waitUntil(() -> ItemFrameBinding.bind(grid.getChildAt(2)).progressBar.getVisibility() == View.GONE);
        ItemFrameBinding downloaded = ItemFrameBinding.bind(grid.getChildAt(2));
        assertEquals(View.GONE, downloaded.imgDownload.getVisibility());
        // The downloaded frame lands under files/frames/<category>/<id>.
        File data = new File(list.getFilesDir(), "frames/birthday/5/data.json");
        assertTrue(data.exists());

        downloaded.getRoot().performClick();
        Intent editor = shadowOf(list).getNextStartedActivity();
        assertEquals(FrameActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("birthday", editor.getStringExtra("frameCategory"));
        assertEquals("5", editor.getStringExtra("frameId"));
        assertEquals(data, FrameListFragment.selectedFile);
        assertTrue(list.isFinishing());
    }

    @Test
    public void turningTabsWhileAFrameDownloadsKeepsTheFrameAndPausingDropsTheNetworkCallback() throws Exception {
        // Builds a catalogue of two birthday frames, 5 and 7, each a copy of the stub frame 5's
        // files.
        File content = folder.newFolder("content");
        for (String id : new String[]{"5", "7"}) {
            File frame = new File(content, "frames/birthday/" + id);
            frame.mkdirs();
            for (File file : new File("stubs/content/frames/birthday/5").listFiles()) {
                Files.copy(file.toPath(), new File(frame, file.getName()).toPath());
            }
        }
        server.stop(0);
        // The restarted server gets a new port, so BASE_URL has to be set again.
        server = ContentServer.start(0, content);
        ApiConstants.BASE_URL = "http://localhost:" + server.getAddress().getPort() + "/";
        ActivityController<FrameListActivity> controller = Robolectric.buildActivity(FrameListActivity.class).setup();
        FrameListActivity list = controller.get();
        // 4 means two disk frames plus two server frames.
        RecyclerView grid = gridWithServerFrames(list, 4);

        // The last frame's download ends, and its result waits for the main thread while the user turns to the next
        // tab and back: the pager pauses the page, then resumes it, and the page lists its frames from disk again.
        grid.getChildAt(3).performClick();
        // Waits until no DownloadThread is alive. Because the main looper is not idled here, the
        // finished download's result stays queued while the page is paused and resumed.
        for (long end = System.currentTimeMillis() + 10000; Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof DownloadThread); Thread.sleep(20)) {
            assertTrue("download timed out", System.currentTimeMillis() < end);
        }
        FragmentManager pages = list.getSupportFragmentManager();
        // "f0" is the tag a ViewPager2 FragmentStateAdapter gives the page at position 0.
        Fragment birthday = pages.findFragmentByTag("f0");
        // Capping the page at STARTED pauses it; raising the cap to RESUMED resumes it, as turning
        // away from a tab and back would.
        pages.beginTransaction().setMaxLifecycle(birthday, Lifecycle.State.STARTED).commitNow();
        pages.beginTransaction().setMaxLifecycle(birthday, Lifecycle.State.RESUMED).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // After the resume, the page lists the two original frames and the downloaded one, and
        // none of them shows a download icon.
        assertEquals(3, grid.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, ItemFrameBinding.bind(grid.getChildAt(i)).imgDownload.getVisibility());
        }

        controller.pause();
        // Pausing the list must unregister every network callback it added.
        assertTrue(shadowOf(list.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void backFromListOpenedByTheEditorsFramesButtonReopensTheLastFrame() throws Exception {
        ActivityController<FrameActivity> editor = openEditor("2");
        editor.get().findViewById(R.id.btnFrames).performClick();
        // Confirms the dialog that the Frames button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        Intent toList = shadowOf(editor.get()).getNextStartedActivity();
        assertEquals(FrameListActivity.class.getName(), toList.getComponent().getClassName());
        assertTrue(editor.get().isFinishing());
        // The list is built from the editor's own intent, so it knows it was opened from the
        // editor.
        FrameListActivity list = Robolectric.buildActivity(FrameListActivity.class, toList).setup().get();
        // The editor is torn down only after the list exists, as it would be after finishing.
        editor.pause().stop().destroy();

        // In a list opened this way, Back starts the editor again on the frame it came from, and
        // selectedFile points at that frame's data.json.
        list.findViewById(R.id.btnBack).performClick();
        Intent back = shadowOf(list).getNextStartedActivity();
        assertEquals(FrameActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("birthday", back.getStringExtra("frameCategory"));
        assertEquals("2", back.getStringExtra("frameId"));
        assertEquals(new File(list.getFilesDir(), "frames/birthday/2/data.json"), FrameListFragment.selectedFile);
        assertTrue(list.isFinishing());
    }
}
