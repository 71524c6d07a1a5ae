/*
 * Runs AssetUnzipper on the test thread through run(), so all its callbacks have fired by the time
 * unzip returns the events in order.
 */
package app.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetUnzipperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private List<String> unzip(String asset) {
        List<String> events = new ArrayList<>();
        new AssetUnzipper(context, asset, "data341", new UnzipCallback() {
            @Override public void onStart() { events.add("start"); }
            @Override public void onError(String msg) { events.add("error"); }
            @Override public void onComplete() { events.add("complete"); }
        }).run();
        return events;
    }

    @Test
    public void extractsPlainAndPasswordProtectedArchivesIntoFilesDir() throws Exception {
        // A plain archive and a password-protected one must give the same result.
        for (String asset : new String[]{"plain.zip", "locked.zip"}) {
            // Deleted first, so each archive must write the file itself; both should yield
            // sticker/hearts/a.txt holding "one".
            File extracted = new File(context.getFilesDir(), "sticker/hearts/a.txt");
            extracted.delete();
            assertEquals(List.of("start", "complete"), unzip(asset));
            assertEquals("one", new String(Files.readAllBytes(extracted.toPath())));
        }
    }

    @Test
    public void missingAssetReportsError() {
        // A missing asset reports start and then error, without complete.
        assertEquals(List.of("start", "error"), unzip("absent.zip"));
    }
}
