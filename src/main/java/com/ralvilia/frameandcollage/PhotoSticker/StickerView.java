package com.ralvilia.frameandcollage.PhotoSticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.ralvilia.frameandcollage.Activity.ScrapBookActivity;

import java.util.ArrayList;
import java.util.List;

import app.sticker.Sticker;
import sticker.StickerTouchCallback;

/**
 * The photo and emoji sticker canvas. It holds child views (the collage grid, text stickers) and
 * draws its stickers over them. A touch on a sticker selects it and shows its border and corner
 * icons (delete, flip, zoom and rotate); one finger drags it, two fingers zoom and rotate it. A
 * touch that misses every sticker goes on to the views beneath.
 */
public class StickerView extends RelativeLayout {
    private static final int NONE = 0, DRAG = 1, ZOOM = 2, ICON = 3;
    // Corners as indices into corners(): 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
    private static final int DELETE_CORNER = 0, FLIP_CORNER = 1, ZOOM_CORNER = 3;
    private static final int[] ICON_CORNERS = {DELETE_CORNER, FLIP_CORNER, ZOOM_CORNER};
    private static final String[] ICON_LETTERS = {"X", "F", "Z"};
    private static final int[] ICON_COLORS = {0xFFE53935, 0xFF1E88E5, 0xFF43A047};

    private final List<Sticker> stickers = new ArrayList<>();
    private final StickerTouchCallback zoomIconEvent = new StickerTouchHandler();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius;
    private final Matrix downMatrix = new Matrix();
    private final PointF mid = new PointF();
    private Sticker currentSticker;
    private StickerListener onStickerOperationListener;
    private boolean showBorder = true;
    private boolean showIcons = true;
    private boolean constrained;
    private boolean loadingImages;
    private boolean interactive;
    private int mode = NONE;
    private int touchedIcon;
    private float downX;
    private float downY;
    private float oldDistance;
    private float oldRotation;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = 14 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(0xFF1E88E5);
        iconPaint.setTextAlign(Paint.Align.CENTER);
        iconPaint.setTextSize(iconRadius);
        iconPaint.setFakeBoldText(true);
    }

    /** Adds a sticker centred and fitted into half the view, and selects it. */
    public void addSticker(Sticker sticker) {
        fit(sticker, getWidth() / 2f, getHeight() / 2f);
        sticker.getMatrix().setTranslate((getWidth() - sticker.getWidth()) / 2, (getHeight() - sticker.getHeight()) / 2);
        stickers.add(sticker);
        select(sticker);
        invalidate();
    }

    /**
     * Adds a photo sticker fitted into the view's size divided by the factors, at the origin, and
     * hands it to the listener, which places it.
     */
    public void addImageSticker(Sticker sticker, float scaleX, float scaleY, StickerListener listener) {
        fit(sticker, getWidth() / scaleX, getHeight() / scaleY);
        stickers.add(sticker);
        invalidate();
        listener.onStickerAdded(sticker);
    }

    /**
     * Puts the sticker in the current one's place (centre, rotation, flip) and makes it current.
     * Zero factors keep the current size; others fit it like a newly added photo.
     */
    public void replaceSticker(Sticker sticker, float scaleX, float scaleY) {
        if (scaleX == 0 || scaleY == 0) {
            sticker.setSize(currentSticker.getWidth(), currentSticker.getHeight());
        } else {
            fit(sticker, getWidth() / scaleX, getHeight() / scaleY);
        }
        PointF from = mappedCenter(currentSticker);
        sticker.getMatrix().set(currentSticker.getMatrix());
        PointF to = mappedCenter(sticker);
        sticker.getMatrix().postTranslate(from.x - to.x, from.y - to.y);
        sticker.setImageUri(currentSticker.getImageUri());
        stickers.set(stickers.indexOf(currentSticker), sticker);
        currentSticker = sticker;
        invalidate();
    }

    /** Mirrors the sticker about its centre: 1 horizontally, 2 vertically. */
    public void flip(Sticker sticker, int direction) {
        if (sticker != null) {
            PointF center = sticker.getCenterPoint();
            sticker.getMatrix().preScale(direction == 1 ? -1 : 1, direction == 1 ? 1 : -1, center.x, center.y);
            invalidate();
        }
    }

    /** Zooms and rotates the current sticker about its centre after the finger on its zoom icon. */
    public void transformCurrentSticker(MotionEvent event) {
        if (currentSticker != null) {
            zoomAndRotate(distance(event.getX() - mid.x, event.getY() - mid.y), rotation(event.getX() - mid.x, event.getY() - mid.y));
        }
    }

    /** Drops the selection; also ends the loading of photos that setLoadingImages began. */
    public void deselectAll() {
        currentSticker = null;
        loadingImages = false;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public StickerListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
        invalidate();
    }

    /** Keeps a dragged sticker's centre inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /** While photos are being added, touches pass through. */
    public void setLoadingImages(boolean loadingImages) {
        this.loadingImages = loadingImages;
    }

    /** While the filter panel works on the current sticker, touches pass through and keep it current. */
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker == null) {
            return;
        }
        float[] p = corners(currentSticker);
        if (showBorder) {
            Path border = new Path();
            border.moveTo(p[0], p[1]);
            border.lineTo(p[2], p[3]);
            border.lineTo(p[6], p[7]);
            border.lineTo(p[4], p[5]);
            border.close();
            canvas.drawPath(border, borderPaint);
        }
        if (showIcons) {
            for (int i = 0; i < ICON_CORNERS.length; i++) {
                float x = p[2 * ICON_CORNERS[i]];
                float y = p[2 * ICON_CORNERS[i] + 1];
                iconPaint.setColor(ICON_COLORS[i]);
                canvas.drawCircle(x, y, iconRadius, iconPaint);
                iconPaint.setColor(Color.WHITE);
                canvas.drawText(ICON_LETTERS[i], x, y + iconRadius / 3, iconPaint);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_DOWN && !loadingImages && !interactive
                && (iconAt(event.getX(), event.getY()) >= 0 || stickerAt(event.getX(), event.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (loadingImages || interactive) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onDown(event);
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mode == DRAG) {
                    downMatrix.set(currentSticker.getMatrix());
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    oldDistance = distance(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                    oldRotation = rotation(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    drag(event);
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    zoomAndRotate(distance(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0)),
                            rotation(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0)));
                } else if (mode == ICON && touchedIcon == ZOOM_CORNER) {
                    zoomIconEvent.onActionMove(this, event);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_UP:
                if (mode == ICON) {
                    onIconUp(event);
                }
                mode = NONE;
                invalidate();
                break;
        }
        return true;
    }

    private boolean onDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        touchedIcon = iconAt(downX, downY);
        mode = touchedIcon >= 0 ? ICON : DRAG;
        if (mode == DRAG) {
            Sticker touched = stickerAt(downX, downY);
            if (touched == null) {
                showBorder = false;
                showIcons = false;
                mode = NONE;
                invalidate();
                return false;
            }
            select(touched);
        }
        downMatrix.set(currentSticker.getMatrix());
        PointF center = mappedCenter(currentSticker);
        mid.set(center.x, center.y);
        oldDistance = distance(downX - mid.x, downY - mid.y);
        oldRotation = rotation(downX - mid.x, downY - mid.y);
        if (touchedIcon == ZOOM_CORNER) {
            zoomIconEvent.onActionDown(this, event);
        }
        invalidate();
        return true;
    }

    private void onIconUp(MotionEvent event) {
        if (touchedIcon == DELETE_CORNER) {
            stickers.remove(currentSticker);
            currentSticker = null;
            showPhotoOptions(false);
        } else if (touchedIcon == FLIP_CORNER) {
            flip(currentSticker, 1);
        } else {
            zoomIconEvent.onActionUp(this, event);
        }
    }

    private void select(Sticker sticker) {
        currentSticker = sticker;
        showBorder = true;
        showIcons = true;
        showPhotoOptions(!"emoji".equals(sticker.getTag()));
    }

    /**
     * In the scrapbook a photo sticker opens the photo options in place of the other panels; an
     * emoji sticker, or no sticker, closes them again if they are open.
     */
    private static void showPhotoOptions(boolean photo) {
        if (!ScrapBookActivity.isActive || !photo && ScrapBookActivity.imageOptionLayout.getVisibility() != VISIBLE) {
            return;
        }
        ScrapBookActivity.hideAllBorders();
        ScrapBookActivity.stickerLayout.setVisibility(GONE);
        ScrapBookActivity.backgroundLayout.setVisibility(GONE);
        ScrapBookActivity.textOptionLayout.setVisibility(GONE);
        ScrapBookActivity.optionLayout.setVisibility(photo ? GONE : VISIBLE);
        ScrapBookActivity.imageOptionLayout.setVisibility(photo ? VISIBLE : GONE);
    }

    private void drag(MotionEvent event) {
        Matrix matrix = currentSticker.getMatrix();
        matrix.set(downMatrix);
        matrix.postTranslate(event.getX() - downX, event.getY() - downY);
        if (constrained) {
            PointF center = mappedCenter(currentSticker);
            matrix.postTranslate(Math.min(Math.max(center.x, 0), getWidth()) - center.x, Math.min(Math.max(center.y, 0), getHeight()) - center.y);
        }
    }

    private void zoomAndRotate(float distance, float rotation) {
        Matrix matrix = currentSticker.getMatrix();
        matrix.set(downMatrix);
        matrix.postScale(distance / oldDistance, distance / oldDistance, mid.x, mid.y);
        matrix.postRotate(rotation - oldRotation, mid.x, mid.y);
    }

    private int iconAt(float x, float y) {
        if (currentSticker != null && showIcons) {
            float[] p = corners(currentSticker);
            for (int corner : ICON_CORNERS) {
                if (distance(x - p[2 * corner], y - p[2 * corner + 1]) <= iconRadius) {
                    return corner;
                }
            }
        }
        return -1;
    }

    private Sticker stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private static void fit(Sticker sticker, float width, float height) {
        Drawable drawable = sticker.getDrawable();
        float scale = Math.min(width / drawable.getIntrinsicWidth(), height / drawable.getIntrinsicHeight());
        sticker.setSize(drawable.getIntrinsicWidth() * scale, drawable.getIntrinsicHeight() * scale);
    }

    private static float[] corners(Sticker sticker) {
        float[] points = {0, 0, sticker.getWidth(), 0, 0, sticker.getHeight(), sticker.getWidth(), sticker.getHeight()};
        sticker.getMatrix().mapPoints(points);
        return points;
    }

    private static PointF mappedCenter(Sticker sticker) {
        PointF center = sticker.getCenterPoint();
        float[] point = {center.x, center.y};
        sticker.getMatrix().mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    private static float distance(float dx, float dy) {
        return (float) Math.hypot(dx, dy);
    }

    private static float rotation(float dx, float dy) {
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    /** What happens to a sticker: the scrapbook's StickerLayoutPlacer places each added photo. */
    public interface StickerListener {
        void onStickerDown(Sticker sticker);

        void onStickerUp(Sticker sticker);

        void onStickerMove(Sticker sticker);

        void onStickerFlip(Sticker sticker);

        void onStickerDelete(Sticker sticker);

        void onStickerLayerChanged(Sticker sticker);

        void onStickerDoubleTap(Sticker sticker);

        void onStickerAdded(Sticker sticker);

        default void onStickerTransformFinished(Sticker sticker) {
        }
    }
}
