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

    /**
     * Lists each directory entry as a Category sorted by name. "Color" and "Gallery" are appended
     * after the sorted entries, even when listFiles returns null for a missing or unreadable
     * directory.
     */
    public ArrayList listFolders(File directoryPath) {
        ArrayList cat = new ArrayList<>();
        File[] files = directoryPath.listFiles();
        if (files != null) {
            if (files.length > 0) {

                for (File file : files) {
                    Category dt = new Category(file.getName());
                    cat.add(dt);
                }
            }

            // Case-sensitive comparison, so uppercase names sort before lowercase ones.
            Collections.sort(cat, new Comparator<Category>() {
                public int compare(Category orderListItem1, Category orderListItem2) {
                    return orderListItem1.getName().compareTo(orderListItem2.getName());
                }
            });


        }
        cat.add(new Category("Color"));
        cat.add(new Category("Gallery"));
        return cat;
    }

    /**
     * Builds the items for directoryPath/category, with a "None" placeholder added first.
     */
    public ArrayList listImages(File directoryPath, String category) {
        ArrayList img = new ArrayList<>();

        Drawable d = context.getDrawable(R.drawable.none_image);
        Bitmap noneBitmap = PhotoUtils.drawableToBitmap(d);
        img.add(new DownloadableItem("None", "", noneBitmap, ""));
        File file = new File(directoryPath, category);

        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                if (files.length > 0) {
                    for (File f : files) {
                        // decodeFile returns null for entries that are not decodable images. The
                        // item is still added.
                        Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                        DownloadableItem it = new DownloadableItem(category, f.getName(), bitmap, "");
                        // A selection whose category and file name match this file, ignoring case,
                        // is repointed to the new item, so it refers to an object in the returned
                        // list.
                        if (BackgroundAdapter.selectedItem != null) {
                            if (category.equalsIgnoreCase(BackgroundAdapter.selectedItem.getCategory())
                                    && f.getName().equalsIgnoreCase(BackgroundAdapter.selectedItem.getFileName())
                            ){
                                BackgroundAdapter.selectedItem = it;
                            }
                        }
                        img.add(it);
                    }
                }
            }



        }


        // The "None" placeholder is sorted together with the files, so its final position depends
        // on the file names.
        Collections.sort(img, new Comparator<DownloadableItem>() {
            public int compare(DownloadableItem item1, DownloadableItem item2) {
                return item1.getFileName().compareTo(item2.getFileName());
            }
        });
        return img;
    }
}
