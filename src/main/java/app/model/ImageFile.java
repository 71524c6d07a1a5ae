package app.model;

import java.io.File;

/** A photo of a device folder, with the time it was last modified. */
public class ImageFile {
    private final File file;
    private final long lastModified;

    public ImageFile(File file, long lastModified) {
        this.file = file;
        this.lastModified = lastModified;
    }

    public File getFile() {
        return file;
    }

    public long getLastModified() {
        return lastModified;
    }
}
