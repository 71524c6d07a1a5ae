/*
 * Feeds 2 to 15 photos, one at a time, through a StickerView laid out at canvas size and checks
 * where each lands. Each photo must keep its URI in order, sit inside the canvas and be apart from
 * every earlier photo, and nextSlot must move past the last photo. The place helper fills the
 * static MainActivity path and URI lists before adding any sticker, and each StickerLayoutPlacer
 * gets the path at the same index. center maps a sticker's middle through its matrix into canvas
 * coordinates.
 */
package com.ralvilia.frameandcollage.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;

import com.ralvilia.frameandcollage.PhotoSticker.StickerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sticker.DrawableSticker;
import app.sticker.Sticker;

// Photos go through StickerView.addImageSticker with a StickerLayoutPlacer each, as
// ScrapBookActivity.addPhotoSticker adds them, on a 1080 x 1920 canvas.
@RunWith(RobolectricTestRunner.class)
public class StickerLayoutPlacerTest {
    private static final int WIDTH = 1080;
    private static final int HEIGHT = 1920;
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyPhotoCountGetsEachPhotoItsOwnPlaceOnTheCanvas() {
        for (int count = 2; count <= 15; count++) {
            int[] heights = new int[count];
            for (int i = 0; i < count; i++) {
                // Every bitmap is 300 wide, so this mixes 300 x 400 portrait and 300 x 225
                // landscape photos; for example, 4 photos get heights 400, 225, 400, 400.
                heights[i] = i % 3 == 1 ? 225 : 400;
            }
            ScrapBookActivity scrapBook = place(heights);
            List<Sticker> photos = scrapBook.photoStickers;

            assertEquals(count, photos.size());
            // Slots count from 1, as slot eleven is index 10 below, so 3 photos leave nextSlot at
            // 4.
            assertEquals(count + 1, scrapBook.nextSlot);
            for (int i = 0; i < count; i++) {
                assertEquals(Uri.parse("content://photos/" + i), photos.get(i).getImageUri());
                PointF a = center(photos.get(i));
                assertTrue(count + " photos, photo " + (i + 1) + " off the canvas", a.x > 0 && a.x < WIDTH && a.y > 0 && a.y < HEIGHT);
                for (int j = 0; j < i; j++) {
                    PointF b = center(photos.get(j));
                    // Takes the larger of the x and y centre offsets, each divided by photo i's
                    // own size. With a width of 400, centres 80 apart in x and level in y give 0.2
                    // and fail the 0.25 bound.
                    float apart = Math.max(Math.abs(a.x - b.x) / photos.get(i).getWidth(), Math.abs(a.y - b.y) / photos.get(i).getHeight());
                    assertTrue(count + " photos: " + (j + 1) + " and " + (i + 1) + " share a place", apart > 0.25f);
                }
            }
        }
    }

    @Test
    public void fifteenPhotosPutSlotElevenBelowTheRightColumn() {
        int[] heights = new int[15];
        for (int i = 0; i < 15; i++) {
            heights[i] = 300;
        }
        // Uniform 300-tall photos with one portrait at index 2 and one landscape at index 3.
        heights[2] = 400;
        heights[3] = 225;
        List<Sticker> photos = place(heights).photoStickers;

        Sticker above = photos.get(6);
        Sticker slot11 = photos.get(10);
        float aboveBottom = center(above).y + above.getHeight() / 2;
        // Slot eleven's top edge must be at or below slot seven's bottom edge, with one pixel
        // allowed for float rounding.
        assertTrue(center(slot11).y - slot11.getHeight() / 2 >= aboveBottom - 1);
    }

    private ScrapBookActivity place(int[] heights) {
        ScrapBookActivity scrapBook = new ScrapBookActivity();
        scrapBook.canvasWidth = WIDTH;
        scrapBook.canvasHeight = HEIGHT;
        scrapBook.imageCount = heights.length;
        // The scale steps up with the photo count: up to 3 gives 2, up to 6 gives 2.5, up to 9
        // gives 3.5, up to 12 gives 4, and more gives 4.5. For example, 8 photos use 3.5.
        float scale = heights.length <= 3 ? 2f : heights.length <= 6 ? 2.5f : heights.length <= 9 ? 3.5f : heights.length <= 12 ? 4f : 4.5f;
        StickerView view = new StickerView(context, null);
        // Without measure and layout, the view would report a width and height of 0 while stickers
        // are added.
        view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, WIDTH, HEIGHT);
        // The lists are made new on each call, so a smaller count does not keep entries left over
        // from a larger one.
        MainActivity.selectedPhotoPaths = new ArrayList();
        MainActivity.selectedPhotoUris = new ArrayList();
        for (int i = 0; i < heights.length; i++) {
            MainActivity.selectedPhotoPaths.add("/photos/" + i + ".jpg");
            MainActivity.selectedPhotoUris.add(Uri.parse("content://photos/" + i));
        }
        for (int i = 0; i < heights.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(300, heights[i], Bitmap.Config.ARGB_8888);
            view.addImageSticker(new DrawableSticker(new BitmapDrawable(context.getResources(), bitmap)), scale, scale,
                    new StickerLayoutPlacer(scrapBook, "/photos/" + i + ".jpg"));
        }
        return scrapBook;
    }

    private static PointF center(Sticker sticker) {
        // The sticker's own middle point, before its matrix moves it onto the canvas.
        float[] point = {sticker.getWidth() / 2, sticker.getHeight() / 2};
        sticker.getMatrix().mapPoints(point);
        return new PointF(point[0], point[1]);
    }
}
