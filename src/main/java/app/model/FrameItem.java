package app.model;

import android.graphics.Bitmap;

import java.io.File;

/**
 * A frame of the catalogue. A downloaded frame has its thumbnail, image and data file and empty
 * urls; one listed by the server has the three urls and no files yet.
 */
public class FrameItem {
    private final String category;
    private final String id;
    private final String thumbnailUrl;
    private final String imageUrl;
    private final String dataUrl;
    private final Bitmap thumbnail;
    private final Bitmap bitmap;
    private final File dataFile;

    public FrameItem(String category, String id, String thumbnailUrl, String imageUrl, String dataUrl, Bitmap thumbnail, Bitmap bitmap, File dataFile) {
        this.category = category;
        this.id = id;
        this.thumbnailUrl = thumbnailUrl;
        this.imageUrl = imageUrl;
        this.dataUrl = dataUrl;
        this.thumbnail = thumbnail;
        this.bitmap = bitmap;
        this.dataFile = dataFile;
    }

    public String getCategory() {
        return category;
    }

    public String getId() {
        return id;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    /** The full frame image, laid over the photos in the editor. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public File getDataFile() {
        return dataFile;
    }
}
