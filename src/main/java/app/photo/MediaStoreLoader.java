/*
 * Reads the device's photos for an album picker. loadFolders queries MediaStore for JPEG and PNG
 * images, newest first, and turns each distinct parent folder into one Album. loadImages then
 * lists one folder straight from the file system, keeping image files by extension and ordering
 * them newest first by modification time. The Context is used only for its ContentResolver.
 */
package app.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.model.Album;
import app.model.ImageFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MediaStoreLoader {

    Context context;

    public MediaStoreLoader(Context context){
        this.context = context;
    }

    public ArrayList<Album> loadFolders() {
        ArrayList<Album> albums = new ArrayList<>();
        ArrayList<String> seenFolders = new ArrayList<>();

        Uri allImagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.DISPLAY_NAME};
        // Three MIME values, one for each "?" in the where clause, in the same order.
        String[] whereArgs = new String[]{"image/jpeg", "image/png", "image/jpg"};
        String whereClause = MediaStore.MediaColumns.MIME_TYPE + "=? or " + MediaStore.MediaColumns.MIME_TYPE + "=? or " + MediaStore.MediaColumns.MIME_TYPE + "=?";
        // Rows arrive newest first by date taken, so the first row seen for a folder is its most
        // recent image, and that path is passed to the Album as its second argument. Albums are
        // therefore ordered by their newest image.
        String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC";
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(allImagesUri, projection, whereClause, whereArgs, sortOrder);
        // A null cursor, or one with no rows, gives an empty list.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String imgPath = cursor.getString(cursor.getColumnIndex(projection[0]));
                // The parent paths already seen. contains is a linear scan over that list.
                if (!seenFolders.contains(new File(imgPath).getParent())) {
                    seenFolders.add(new File(imgPath).getParent());
                    // The folder path is the file path with its display name removed. For example,
                    // "/sdcard/DCIM/Camera/IMG_1.jpg" minus "IMG_1.jpg" gives
                    // "/sdcard/DCIM/Camera/", keeping a trailing slash that getParent would drop.
                    String folderPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)).replace(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)),"");
                    String folderName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    Album album = new Album(folderName,cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)),folderPath,0, null);
                    albums.add(album);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        return albums;
    }

    /**
     * The arguments are compared in reverse, so a larger timestamp sorts first: 200 comes before
     * 100.
     */
    private static int compareByModified(ImageFile image1, ImageFile image2) {
        return Long.valueOf(image2.getLastModified()).compareTo(image1.getLastModified());
    };

    public ArrayList<ImageFile> loadImages(String folderPath) {
        ArrayList<ImageFile> images = new ArrayList<>();
        File folder = new File(folderPath);
        // A folder that does not exist returns an empty list.
        if (folder.exists()){
            File[] imgFiles = folder.listFiles();
            // null when the path is a regular file or cannot be read: no images then.
            if (imgFiles == null) {
                return images;
            }
            for (File file : imgFiles) {


                if (file != null && file.exists()) {
                    if (!file.getAbsolutePath().equals(""))
                    {
                        // The extension is cut from the last dot of the full path, for example
                        // ".png" from "/a/b/pic.png".
                        int dotIndex = file.getAbsolutePath().lastIndexOf(".");
                        if (dotIndex != -1) {
                            String ext = (file.getAbsolutePath()).substring(dotIndex);

                            // Matching is case-sensitive against six spellings, so ".Jpg" or
                            // ".webp" files are skipped.
                            if (ext.equals(".JPG") || ext.equals(".jpg") || ext.equals(".PNG") || ext.equals(".png") || ext.equals(".JPEG") || ext.equals(".jpeg")) {
                                ImageFile image = new ImageFile(file,file.lastModified());
                                images.add(image);
                            }
                        }
                    }
                }
            }

            // newest first
            Collections.sort(images, (o1, o2) -> compareByModified(o1, o2));
        }

        return images;
    }

}
