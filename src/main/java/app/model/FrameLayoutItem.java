package app.model;

/** A photo slot of a frame as its data.json places it (720x1080 reference space). */
public class FrameLayoutItem {
    private final int id;
    private final int startX;
    private final int startY;
    private final int width;
    private final int height;
    private final float rotation;
    private final Object data;

    public FrameLayoutItem(int id, int startX, int startY, int width, int height, float rotation, Object data) {
        this.id = id;
        this.startX = startX;
        this.startY = startY;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.data = data;
    }
}
