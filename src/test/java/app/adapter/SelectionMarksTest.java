/*
 * Checks how three adapters show and change a selection: the filter list marks the chosen cell
 * with a thumbnail foreground, the sticker category list with the selected background, and the
 * creations list with check boxes. Each listener appends a line to calls, so the order of
 * callbacks is checked too.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralvilia.frameandcollage.R;

import app.binding.ItemFilterOptionBinding;
import app.binding.ItemLayoutBackgroundListBinding;
import app.binding.MyCollageItemBinding;
import app.model.Category;
import app.model.FrameFilter;
import app.model.ImageItem;
import app.photo.PhotoUtils;

@RunWith(RobolectricTestRunner.class)
public class SelectionMarksTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    @Test
    public void filterIsMarkedByThumbnailAndNameAndMovesOnTap() {
        FilterAdapter adapter = new FilterAdapter(context, PhotoUtils.getFilterEntries(), (filter, position) -> calls.add(filter.getName() + " " + position));
        Cells cells = new Cells(adapter);
        // The editors pick the selection from a list built anew.
        adapter.selectedFilter = (FrameFilter) PhotoUtils.getFilterEntries().get(3);
        adapter.notifyDataSetChanged();
        // A non-null foreground on the thumbnail is the selection mark; the adapter must find the
        // selected filter even though it is a different object from its own list's entry.
        assertNotNull(cells.<ItemFilterOptionBinding>at(3).imgFilterThumb.getForeground());
        assertNull(cells.<ItemFilterOptionBinding>at(2).imgFilterThumb.getForeground());

        cells.<ItemFilterOptionBinding>at(2).getRoot().performClick();

        // The tap reports the filter's name with its position and moves the mark from 3 to 2.
        assertEquals(List.of("GPUImageAlphaBlendFilter 2"), calls);
        assertNotNull(cells.<ItemFilterOptionBinding>at(2).imgFilterThumb.getForeground());
        assertNull(cells.<ItemFilterOptionBinding>at(3).imgFilterThumb.getForeground());
    }

    @Test
    public void categoryIsMarkedByName() {
        StickerAdapter adapter = new StickerAdapter(context, new ArrayList<>(List.of(new Category("animals"), new Category("love"))), category -> calls.add(category.getName()));
        // A new Category rather than the list's own, so it has to be matched by name.
        adapter.selectedCategory = new Category("love");
        Cells cells = new Cells(adapter);
        // Drawables from the same resource share a constant state, so comparing states tells
        // whether a cell's background is the selected one.
        Object selected = ContextCompat.getDrawable(context, R.drawable.btn_bg_selected).getConstantState();

        assertEquals(selected, cells.<ItemLayoutBackgroundListBinding>at(1).btnBgCategory.getBackground().getConstantState());
        assertNotEquals(selected, cells.<ItemLayoutBackgroundListBinding>at(0).btnBgCategory.getBackground().getConstantState());
        cells.<ItemLayoutBackgroundListBinding>at(0).getRoot().performClick();
        assertEquals(List.of("animals"), calls);
    }

    @Test
    public void creationsAreSelectedByLongPressAndCheckBox() {
        ImageItem first = new ImageItem(new File("a.jpg"), false);
        // Created already selected, so the adapter starts with only this item selected.
        ImageItem second = new ImageItem(new File("b.jpg"), true);
        PhotoAdapter adapter = new PhotoAdapter(context, new ArrayList<>(List.of(first, second)), item -> calls.add("changed " + item.getFile().getName()), (view, item) -> calls.add("open " + item.getFile().getName()));
        Cells cells = new Cells(adapter);
        assertEquals(List.of(second), adapter.getSelectedItems());

        // The long press selects the first item, the check box unselects the second, and a plain
        // tap opens the second without changing the selection.
        cells.<MyCollageItemBinding>at(0).myCollageImage.performLongClick();
        cells.<MyCollageItemBinding>at(1).checkImage.performClick();
        cells.<MyCollageItemBinding>at(1).myCollageImage.performClick();

        assertEquals(List.of(first), adapter.getSelectedItems());
        assertTrue(cells.<MyCollageItemBinding>at(0).checkImage.isChecked());
        assertEquals(List.of("changed a.jpg", "changed b.jpg", "open b.jpg"), calls);
    }
}
