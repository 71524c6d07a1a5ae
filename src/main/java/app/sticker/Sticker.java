package app.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import app.model.FrameFilter;

/**
 * A sticker of the sticker canvas: its drawable fills width x height, and the matrix places that
 * box on the canvas. A photo sticker also remembers its gallery uri and the filter it shows.
 */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();
    private final Drawable drawable;
    private float width;
    private float height;
    private String tag;
    private FrameFilter filter;
    private Uri imageUri;

    protected Sticker(Drawable drawable) {
        this.drawable = drawable;
        width = drawable.getIntrinsicWidth();
        height = drawable.getIntrinsicHeight();
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public PointF getCenterPoint() {
        return new PointF(width / 2, height / 2);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public FrameFilter getFilter() {
        return filter;
    }

    public void setFilter(FrameFilter filter) {
        this.filter = filter;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(0, 0, (int) width, (int) height);
        drawable.draw(canvas);
        canvas.restore();
    }

    /** Whether the canvas point (x, y) falls on this sticker. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= width && point[1] >= 0 && point[1] <= height;
    }
}
