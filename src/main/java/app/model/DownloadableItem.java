package app.model;

import android.graphics.Bitmap;

/**
 * A sticker or background: a local one has its bitmap and an empty url, one listed by the server
 * has a url and no bitmap until it is downloaded.
 */
public class DownloadableItem {
    private final String category;
    private final String fileName;
    private final Bitmap bitmap;
    private final String url;

    public DownloadableItem(String category, String fileName, Bitmap bitmap, String url) {
        this.category = category;
        this.fileName = fileName;
        this.bitmap = bitmap;
        this.url = url;
    }

    public String getCategory() {
        return category;
    }

    public String getFileName() {
        return fileName;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getUrl() {
        return url;
    }
}
