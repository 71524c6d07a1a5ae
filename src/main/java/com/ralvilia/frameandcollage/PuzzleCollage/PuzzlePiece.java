/*
 * Places one photo in one grid cell through a matrix from image pixels to view pixels, and keeps
 * that matrix so the image covers the cell. resetMatrix centres and scales the image to cover the
 * cell. fillArea measures any shortfall with coverScale and moves or enlarges the image back, at
 * once or animated. draw clips to the cell's rounded path before applying the matrix. The view
 * edits the matrix directly while panning or zooming and calls fillArea afterwards.
 */
package com.ralvilia.frameandcollage.PuzzleCollage;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.model.FrameFilter;

/**
 * A photo in one area of the grid: its image, the file it came from, the filter applied to it, and the
 * matrix that places the image over the area.
 */
public class PuzzlePiece {
    /**
     * Maps the drawable's own bounds, 0 to its intrinsic size, into view pixels.
     */
    final Matrix matrix = new Matrix();
    private final PuzzleLayout.Area area;
    private Drawable drawable;
    private String path;
    private FrameFilter filterEntry;
    /**
     * Kept so a new fill can cancel a running one that would otherwise keep overwriting the
     * matrix.
     */
    private ValueAnimator animator;

    PuzzlePiece(Drawable drawable, String path, PuzzleLayout.Area area) {
        this.area = area;
        set(drawable, path);
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public String getPath() {
        return path;
    }

    public PuzzleLayout.Area getArea() {
        return area;
    }

    public FrameFilter getFilterEntry() {
        return filterEntry;
    }

    public void setFilterEntry(FrameFilter filterEntry) {
        this.filterEntry = filterEntry;
    }

    void set(Drawable drawable, String path) {
        this.drawable = drawable;
        this.path = path;
        // Bounds in image pixels leave the matrix as the only mapping into the view.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        resetMatrix();
    }

    void swapWith(PuzzlePiece other) {
        // The old values are held before set overwrites them. Areas stay put, so image, path and
        // filter move between cells and both matrices are reset to their new cells.
        Drawable drawable = this.drawable;
        String path = this.path;
        FrameFilter filterEntry = this.filterEntry;
        set(other.drawable, other.path);
        this.filterEntry = other.filterEntry;
        other.set(drawable, path);
        other.filterEntry = filterEntry;
    }

    /** Scales the image to cover the area and centres it there. */
    void resetMatrix() {
        RectF rect = area.getRect();
        // Example: a 300 × 200 area and a 600 × 600 image give max(0.5, 0.33) = 0.5, a 300 × 300
        // image that overhangs 50 px above and below.
        float scale = Math.max(rect.width() / drawable.getIntrinsicWidth(), rect.height() / drawable.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(rect.centerX() - drawable.getIntrinsicWidth() * scale / 2, rect.centerY() - drawable.getIntrinsicHeight() * scale / 2);
    }

    /**
     * Moves the image the least way toward the area's centre that makes it cover the area again, or
     * centres and enlarges it when moving is not enough; animated over duration ms.
     */
    void fillArea(int duration, View view) {
        if (animator != null) animator.cancel();
        // The small tolerance keeps float error from starting needless fills.
        if (coverScale(matrix) <= 1.001f) return;
        RectF rect = area.getRect();
        // Where the image centre now lies in the view; moving it to the area centre is the full
        // correction.
        float[] centre = {drawable.getIntrinsicWidth() / 2f, drawable.getIntrinsicHeight() / 2f};
        matrix.mapPoints(centre);
        float dx = rect.centerX() - centre[0], dy = rect.centerY() - centre[1];
        Matrix target = new Matrix(matrix);
        target.postTranslate(dx, dy);
        float scale = coverScale(target);
        // After centring, the image and area centres coincide, so scaling about the area centre by
        // coverScale brings the worst corner exactly to the image edge.
        if (scale > 1) {
            target.postScale(scale, scale, rect.centerX(), rect.centerY());
        } else {
            // Otherwise the full move already covers, and a bisection finds the smallest fraction
            // of it that still does. high always holds a covering fraction, and 12 halvings leave
            // an error under 1/4096 of the move.
            float low = 0, high = 1;
            for (int i = 0; i < 12; i++) {
                float t = (low + high) / 2;
                target.set(matrix);
                target.postTranslate(dx * t, dy * t);
                if (coverScale(target) <= 1) high = t;
                else low = t;
            }
            target.set(matrix);
            target.postTranslate(dx * high, dy * high);
        }
        // A duration of 0 or less applies the target at once.
        if (duration <= 0) {
            matrix.set(target);
            return;
        }
        float[] start = new float[9], end = new float[9], values = new float[9];
        matrix.getValues(start);
        target.getValues(end);
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.addUpdateListener(animation -> {
            float f = animation.getAnimatedFraction();
            // All nine matrix values move linearly from start to target as the animation runs.
            for (int i = 0; i < 9; i++) values[i] = start[i] + (end[i] - start[i]) * f;
            matrix.setValues(values);
            view.invalidate();
        });
        animator.start();
    }

    /** How much the image must grow about its centre to cover the area; 1 or less when it covers. */
    private float coverScale(Matrix m) {
        Matrix inverse = new Matrix();
        m.invert(inverse);
        RectF r = area.getRect();
        // The area rect's corners, in view pixels, are mapped back into image pixels.
        float[] points = {r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom};
        inverse.mapPoints(points);
        float halfWidth = drawable.getIntrinsicWidth() / 2f, halfHeight = drawable.getIntrinsicHeight() / 2f, scale = 0;
        for (int i = 0; i < 8; i += 2) {
            // Each corner's offset from the image centre, relative to half the image size, is how
            // much the image must grow to reach it: a 100 px image with a corner mapped to x 110
            // needs |110 - 50| / 50 = 1.2.
            scale = Math.max(scale, Math.max(Math.abs(points[i] - halfWidth) / halfWidth, Math.abs(points[i + 1] - halfHeight) / halfHeight));
        }
        return scale;
    }

    void draw(Canvas canvas, int alpha) {
        canvas.save();
        // Clipping before concat keeps the clip in view pixels, fitted to the cell's inset rounded
        // shape.
        canvas.clipPath(area.getPath());
        canvas.concat(matrix);
        drawable.setAlpha(alpha);
        drawable.draw(canvas);
        // Alpha is set back to full so the next draw of this drawable isn't faded.
        drawable.setAlpha(255);
        canvas.restore();
    }
}
