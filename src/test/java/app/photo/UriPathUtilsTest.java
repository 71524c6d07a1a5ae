/*
 * Checks UriPathUtils.getPathFromUri under Robolectric. A readable file URI must come back as a
 * path to a copy in the app's cache directory, with identical bytes. The same URI must always give
 * the same path, and a different source a different one. A URI whose file does not exist must give
 * null.
 */
package app.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UriPathUtilsTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void copiesToTheSamePrivatePathAndLeavesTheOriginal() throws Exception {
        File original = folder.newFile("photo.jpg");
        // Three known bytes let the copy be compared byte for byte further down.
        Files.write(original.toPath(), new byte[]{1, 2, 3});
        Uri uri = Uri.fromFile(original);

        String path = UriPathUtils.getPathFromUri(context, uri);
        // Two calls on one URI must agree while a second source file gets its own path, so names
        // are neither fresh per call nor shared between sources.
        assertEquals(path, UriPathUtils.getPathFromUri(context, uri));
        assertNotEquals(path, UriPathUtils.getPathFromUri(context, Uri.fromFile(folder.newFile("other.jpg"))));
        assertTrue(path.startsWith(context.getCacheDir().getAbsolutePath()));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(path).toPath()));

        // CropActivity deletes the file it is given: the user's photo stays.
        new File(path).delete();
        assertTrue(original.exists());
    }

    @Test
    public void unreadableContentGivesNull() {
        // The file is never created in the folder, so reading it fails and the method is expected
        // to return null rather than throw.
        assertNull(UriPathUtils.getPathFromUri(context, Uri.fromFile(new File(folder.getRoot(), "missing.jpg"))));
    }
}
