/*
 * Builds the lists shown when picking a background: folder names under a directory become
 * categories, and the images inside one category folder become items. listFolders sorts the folder
 * names and then appends fixed "Color" and "Gallery" entries. listImages decodes every file in the
 * chosen folder into a bitmap and puts a "None" item ahead of them. It also re-points the shared
 * BackgroundAdapter.selectedItem at the matching new item, so the selection survives a reload. The
 * Context is used only to load the none drawable.
 */
package app.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.ralvilia.frameandcollage.R;

import app.adapter.BackgroundAdapter;
import app.model.Category;
import app.model.DownloadableItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AlbumLoader {

    Context context;

    public AlbumLoader(Context context){
        this.context = context;
    }

    public ArrayList<Category> listFolders(File directoryPath) {
        ArrayList<Category> categories = new ArrayList<>();
        File[] files = directoryPath.listFiles();
        if (files != null) {
            if (files.length > 0) {

                for (File file : files) {
                    Category category = new Category(file.getName());
                    categories.add(category);
                }
            }

            // The sort uses case-sensitive String order, so "Beach" comes before "animals". It
            // runs before the two fixed entries are added, so those stay last.
            Collections.sort(categories, new Comparator<Category>() {
                public int compare(Category category1, Category category2) {
                    return category1.getName().compareTo(category2.getName());
                }
            });


        }
        // These are added even when the directory is missing or unreadable, so the result always
        // holds at least these two entries.
        categories.add(new Category("Color"));
        categories.add(new Category("Gallery"));
        return categories;
    }

    public ArrayList<DownloadableItem> listImages(File directoryPath, String category) {
        ArrayList<DownloadableItem> items = new ArrayList<>();

        Drawable noneDrawable = context.getDrawable(R.drawable.none_image);
        Bitmap noneBitmap = PhotoUtils.drawableToBitmap(noneDrawable);
        // This is added before the folder check, so a missing category still yields a one-item
        // list.
        items.add(new DownloadableItem("None", "", noneBitmap, ""));
        File categoryDir = new File(directoryPath, category);

        if (categoryDir.exists()) {
            File[] files = categoryDir.listFiles();
            if (files != null) {
                if (files.length > 0) {
                    for (File f : files) {
                        // The image is decoded at full size with no sampling. BitmapFactory
                        // returns null for files it cannot decode, and that null bitmap is still
                        // stored in the item.
                        Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                        DownloadableItem item = new DownloadableItem(category, f.getName(), bitmap, "");
                        if (BackgroundAdapter.selectedItem != null) {
                            if (category.equalsIgnoreCase(BackgroundAdapter.selectedItem.getCategory())
                                    && f.getName().equalsIgnoreCase(BackgroundAdapter.selectedItem.getFileName())
                            ){
                                // Swapping in the new instance keeps the static selection pointing
                                // at an object in the list being returned. The match is by
                                // category and file name, ignoring case.
                                BackgroundAdapter.selectedItem = item;
                            }
                        }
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
