/*
 * Checks under Robolectric that MediaStoreLoader.loadImages returns an empty result when the
 * folder path it is given points at an ordinary file.
 */
package app.photo;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaStoreLoaderTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aFolderPathThatIsAFileHoldsNoImages() throws Exception {
        // TemporaryFolder creates this file and deletes it after the test, so the path exists but
        // is not a directory.
        String path = folder.newFile("photo.jpg").getPath();
        assertTrue(new MediaStoreLoader(RuntimeEnvironment.getApplication()).loadImages(path).isEmpty());
    }
}
