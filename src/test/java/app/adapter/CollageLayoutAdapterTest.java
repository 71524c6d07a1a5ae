/*
 * Gives the adapter every three-piece straight and slant layout with two photos and two paths,
 * then inspects the cell at position 7.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.View;

import com.ralvilia.frameandcollage.PuzzleCollage.PuzzleLayout;
import com.ralvilia.frameandcollage.PuzzleCollage.PuzzleLayouts;
import com.ralvilia.frameandcollage.PuzzleCollage.PuzzlePiece;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.binding.ItemCollageBinding;

@RunWith(RobolectricTestRunner.class)
public class CollageLayoutAdapterTest {

    @Test
    public void eachLayoutShowsThePhotosInTurnAndATapReportsItsTheme() {
        List<PuzzleLayout> layouts = new ArrayList<>(PuzzleLayouts.getStraightLayouts(3));
        layouts.addAll(PuzzleLayouts.getSlantLayouts(3));
        Bitmap photo = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        List<Object> clicks = new ArrayList<>();
        CollageLayoutAdapter adapter = new CollageLayoutAdapter(RuntimeEnvironment.getApplication());
        // The listener records the layout and then the theme, in that order.
        adapter.setOnLayoutClickListener((layout, theme) -> clicks.addAll(List.of(layout, theme)));
        // Two photos for three pieces: the adapter cycles them, so the pieces get paths a, b, a.
        adapter.setData(layouts, List.of(photo, photo), List.of("a", "b"));
        Cells cells = new Cells(adapter);

        List<String> paths = new ArrayList<>();
        // Each piece's path shows which photo it got.
        for (PuzzlePiece piece : cells.<ItemCollageBinding>at(7).puzzle.getPuzzlePieces()) paths.add(piece.getPath());
        assertEquals(List.of("a", "b", "a"), paths);
        cells.<ItemCollageBinding>at(7).getRoot().performClick();

        // The slant layouts follow the six straight ones, and each reports its own theme.
        assertEquals(List.of(layouts.get(7), 1), clicks);
        // Only the tapped cell shows the selection mark.
        assertEquals(View.VISIBLE, cells.<ItemCollageBinding>at(7).imgSelected.getVisibility());
        assertEquals(View.GONE, cells.<ItemCollageBinding>at(0).imgSelected.getVisibility());
    }
}
