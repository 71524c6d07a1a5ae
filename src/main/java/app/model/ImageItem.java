package app.model;

import java.io.File;

/** A saved creation in My Creations, with its selection mark. */
public class ImageItem {
    private final File file;
    private boolean selected;

    public ImageItem(File file, boolean selected) {
        this.file = file;
        this.selected = selected;
    }

    public File getFile() {
        return file;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
