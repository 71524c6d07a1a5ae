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

/**
 * Same listing as AlbumLoader, without the extra "Color" and "Gallery" categories, the "None"
 * item, or the selection update.
 */
public class GalleryLoader {

    Context context;

    public GalleryLoader(Context context){
        this.context = context;
    }

    /**
     * Returns an empty list when listFiles returns null for a missing or unreadable directory.
     */
    public ArrayList listFolders(File directoryPath) {
        ArrayList list = new ArrayList<>();
        File[] files = directoryPath.listFiles();
        if (files != null) {
            if (files.length > 0) {

                for (File file : files) {
                    Category dt = new Category(file.getName());
                    list.add(dt);
                }
            }

            Collections.sort(list, new Comparator<Category>() {
                public int compare(Category orderListItem1, Category orderListItem2) {
                    return orderListItem1.getName().compareTo(orderListItem2.getName());
                }
            });


        }
        return list;
    }

    /**
     * One item per entry in directoryPath/category, sorted case-sensitively by file name.
     */
    public ArrayList listImages(File directoryPath, String category) {
        ArrayList list = new ArrayList<>();
        File file = new File(directoryPath, category);

        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                if (files.length > 0) {
                    for (File f : files) {
                        // decodeFile returns null for subdirectories and undecodable files. Those
                        // entries are still listed.
                        Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                        DownloadableItem it = new DownloadableItem(category, f.getName(), bitmap, "");
                        list.add(it);
                    }
                }
            }
        }

        Collections.sort(list, new Comparator<DownloadableItem>() {
            public int compare(DownloadableItem item1, DownloadableItem item2) {
                return item1.getFileName().compareTo(item2.getFileName());
            }
        });

        return list;
    }
}
