package app.model;

import java.util.ArrayList;

/**
 * A device photo folder: its name, the path of its newest photo (the cover), its path, and its
 * photos once they are loaded (null before).
 */
public class Album {
    private final String name;
    private final String coverPath;
    private final String path;
    private final int count;
    private ArrayList<ImageFile> images;

    public Album(String name, String coverPath, String path, int count, ArrayList<ImageFile> images) {
        this.name = name;
        this.coverPath = coverPath;
        this.path = path;
        this.count = count;
        this.images = images;
    }

    public String getName() {
        return name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getPath() {
        return path;
    }

    public ArrayList<ImageFile> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageFile> images) {
        this.images = images;
    }
}
