/*
 * Lists the subfolder names of a directory as categories and the images in one of them as items,
 * decoding each file to a bitmap. Unlike the background loader, it adds no fixed entries and
 * touches no shared selection, so both results reflect only what is on disk. Both lists are sorted
 * by name using case-sensitive String order.
 */
package app.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.model.Category;
import app.model.DownloadableItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GalleryLoader {

    Context context;

    public GalleryLoader(Context context){
        this.context = context;
    }

    public ArrayList<Category> listFolders(File directoryPath) {
        ArrayList<Category> categories = new ArrayList<>();
        // listFiles returns null for a missing path or a plain file, and the result is then an
        // empty list. Every entry counts as a category, plain files included, not only
        // directories.
        File[] files = directoryPath.listFiles();
        if (files != null) {
            if (files.length > 0) {

                for (File file : files) {
                    Category category = new Category(file.getName());
                    categories.add(category);
                }
            }

            Collections.sort(categories, new Comparator<Category>() {
                public int compare(Category category1, Category category2) {
                    return category1.getName().compareTo(category2.getName());
                }
            });


        }
        return categories;
    }

    public ArrayList<DownloadableItem> listImages(File directoryPath, String category) {
        ArrayList<DownloadableItem> items = new ArrayList<>();
        File categoryDir = new File(directoryPath, category);

        // A missing category folder gives an empty list.
        if (categoryDir.exists()) {
            File[] files = categoryDir.listFiles();
            if (files != null) {
                if (files.length > 0) {
                    for (File f : files) {
                        // Decoding is at full size with no sampling. Files that cannot be decoded
                        // give a null bitmap, and the item is still added.
                        Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                        DownloadableItem item = new DownloadableItem(category, f.getName(), bitmap, "");
                        items.add(item);
                    }
                }
            }
        }

        Collections.sort(items, new Comparator<DownloadableItem>() {
            public int compare(DownloadableItem item1, DownloadableItem item2) {
                return item1.getFileName().compareTo(item2.getFileName());
            }
        });

        return items;
    }
}
