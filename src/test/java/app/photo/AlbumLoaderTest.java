/*
 * Runs AlbumLoader against a temporary folder tree: category folders become Category entries and a
 * category's files become DownloadableItems, compared by name through the names helper.
 */
package app.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.adapter.BackgroundAdapter;
import app.model.Category;
import app.model.DownloadableItem;

@RunWith(RobolectricTestRunner.class)
public class AlbumLoaderTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final AlbumLoader loader = new AlbumLoader(RuntimeEnvironment.getApplication());

    /**
     * Takes the raw list the loader returns and names each entry, whether Category or
     * DownloadableItem.
     */
    private static List<String> names(ArrayList list) {
        List<String> names = new ArrayList<>();
        for (Object o : list) {
            names.add(o instanceof Category ? ((Category) o).getName() : ((DownloadableItem) o).getFileName());
        }
        return names;
    }

    @Test
    public void categoriesEndWithColorAndGallery() throws Exception {
        folder.newFolder("nature");
        folder.newFolder("abstract");
        // Folders come out sorted, abstract before nature though it was made second, with Color
        // and Gallery appended; a missing root still gives those two.
        assertEquals(List.of("abstract", "nature", "Color", "Gallery"), names(loader.listFolders(folder.getRoot())));
        assertEquals(List.of("Color", "Gallery"), names(loader.listFolders(new File(folder.getRoot(), "missing"))));
    }

    @Test
    public void imagesStartWithNoneAndKeepTheSelection() throws Exception {
        File category = folder.newFolder("nature");
        new File(category, "leaf.png").createNewFile();
        BackgroundAdapter.selectedItem = new DownloadableItem("nature", "leaf.png", null, "");

        ArrayList images = loader.listImages(folder.getRoot(), "nature");

        // A None item with an empty file name leads the list.
        assertEquals(List.of("", "leaf.png"), names(images));
        assertEquals("None", ((DownloadableItem) images.get(0)).getCategory());
        // The static selection is replaced by the listed item with the same category and file
        // name.
        assertSame(images.get(1), BackgroundAdapter.selectedItem);
        // Static, so it is cleared for the other tests.
        BackgroundAdapter.selectedItem = null;
    }
}
