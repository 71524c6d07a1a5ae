/*
 * Shows a PuzzleLayout's cells in a square view, one PuzzlePiece each, and turns touches into
 * edits of the pieces or of the layout. The layout must be set before pieces are added. Pieces
 * take areas in order, so a piece's list index is its area index. onTouchEvent chooses a mode on
 * touch down and updates matrices or lines on each move. On release, finishAction applies the
 * result: a swap, or a selection change reported to the listener with an animated refill. onDraw
 * paints pieces, then grid lines, then either the dragged swap piece or the selection outline with
 * its handle bars.
 */
package com.ralvilia.frameandcollage.PuzzleCollage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage grid, always square: one photo per area of its layout, with the view's background showing
 * in the gaps. A tap selects a photo (a second tap deselects it), a drag pans it, two fingers zoom it,
 * the selected cell's handle bars move its lines, and a long press then a drag swaps two photos.
 */
public class SquarePuzzleView extends View {
    public interface OnPieceSelectedListener {
        void onPieceSelected(PuzzlePiece piece, int position);

        void onPieceUnselected(PuzzlePiece piece, int position);

        void onPiecesSwapped();
    }

    /**
     * Gesture modes: one is chosen on touch down, a second finger changes it to ZOOM, the long
     * press changes it to SWAP, and release resets it.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2, MOVE_LINE = 3, SWAP = 4;
    /**
     * Maximum distance in px from a selected cell's inner side for a touch to grab that line.
     */
    private static final float LINE_TOUCH_DISTANCE = 40f;
    private final List<PuzzlePiece> pieces = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handleBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * The touched piece's matrix when the gesture or zoom began; each move is applied to a copy of
     * it rather than added up.
     */
    private final Matrix downMatrix = new Matrix();
    private final int touchSlop;
    /**
     * Posted 500 ms after touching a piece; a move past the slop, a second finger or a release
     * removes it first.
     */
    private final Runnable startSwap = () -> {
        mode = SWAP;
        invalidate();
    };
    private PuzzleLayout puzzleLayout;
    /**
     * handlingPiece is the selected piece, touchPiece the one under the current gesture, and
     * swapTarget the piece under the finger during a swap.
     */
    private PuzzlePiece handlingPiece, touchPiece, swapTarget;
    private PuzzleLayout.Line handlingLine;
    private OnPieceSelectedListener onPieceSelectedListener;
    /**
     * moved stays false while a drag is within the touch slop, so the release counts as a tap.
     */
    private boolean touchEnable = true, needDrawLine, needDrawOuterLine, needResetPieceMatrix = true, moved;
    private float piecePadding, pieceRadian, downX, downY, lastX, lastY, downDistance;
    private int animateDuration = 300, mode = NONE;

    public SquarePuzzleView(Context context) {
        this(context, null);
    }

    public SquarePuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        for (Paint paint : new Paint[]{linePaint, selectedPaint, handleBarPaint}) paint.setStyle(Paint.Style.STROKE);
        handleBarPaint.setStrokeCap(Paint.Cap.ROUND);
        setLineSize(4);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth(), height = getMeasuredHeight();
        // Uses the smaller side, or the non-zero one when the other is 0: measured 1080 × 1500
        // gives a 1080 square.
        int side = width == 0 ? height : height == 0 ? width : Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds leave out the view padding; the layout maps its fractions into them.
        bounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        if (puzzleLayout == null) return;
        puzzleLayout.setOuterBounds(bounds);
        for (PuzzlePiece piece : pieces) {
            // A resize changes every cell, so each piece is either centred again or only moved
            // back to cover its cell.
            if (needResetPieceMatrix) piece.resetMatrix();
            else piece.fillArea(0, this);
        }
    }

    public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        // Pieces belong to the old layout's areas, so they are dropped, and photos must be added
        // again after this.
        pieces.clear();
        handlingPiece = null;
        this.puzzleLayout = puzzleLayout;
        // If the view isn't sized yet, the bounds are empty and the layout waits for
        // onSizeChanged.
        puzzleLayout.setOuterBounds(bounds);
        puzzleLayout.setPadding(piecePadding);
        puzzleLayout.setRadian(pieceRadian);
        invalidate();
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
        invalidate();
    }

    /** Gap in px between each cell and its neighbours and the edge. */
    public void setPiecePadding(float padding) {
        piecePadding = padding;
        if (puzzleLayout == null) return;
        // Each cell is inset by this on every side, so 10 px leaves 10 px at the outer edge and 20
        // px between neighbours; the changed rects need the pieces refilled at once.
        puzzleLayout.setPadding(padding);
        for (PuzzlePiece piece : pieces) piece.fillArea(0, this);
        invalidate();
    }

    public void setPieceRadian(float radian) {
        pieceRadian = radian;
        if (puzzleLayout == null) return;
        // The radius only rounds corners and never changes a cell's rect, so pieces need no
        // refill.
        puzzleLayout.setRadian(radian);
        invalidate();
    }

    /** True: a new size centres each photo in its cell again; false: each keeps its place if it still covers. */
    public void setNeedResetPieceMatrix(boolean needResetPieceMatrix) {
        this.needResetPieceMatrix = needResetPieceMatrix;
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setLineSize(int size) {
        linePaint.setStrokeWidth(size);
        selectedPaint.setStrokeWidth(size);
        // Handle bars are three times the line width: size 4 gives 12 px bars.
        handleBarPaint.setStrokeWidth(size * 3);
        invalidate();
    }

    public void setSelectedLineColor(int color) {
        selectedPaint.setColor(color);
        invalidate();
    }

    public void setHandleBarColor(int color) {
        handleBarPaint.setColor(color);
        invalidate();
    }

    public void setAnimateDuration(int duration) {
        animateDuration = duration;
    }

    public void setOnPieceSelectedListener(OnPieceSelectedListener listener) {
        onPieceSelectedListener = listener;
    }

    /** Puts the photo into the next empty area; ignored when every area has one. */
    public void addPiece(Bitmap bitmap, String path) {
        // The next piece's list index is also its area index.
        if (puzzleLayout == null || pieces.size() >= puzzleLayout.getAreaCount()) return;
        pieces.add(new PuzzlePiece(drawable(bitmap), path, puzzleLayout.getArea(pieces.size())));
        invalidate();
    }

    public void addPieces(List<Bitmap> bitmaps, List<String> paths) {
        // paths must have at least as many entries as bitmaps; photos past the area count are
        // ignored by addPiece.
        for (int i = 0; i < bitmaps.size(); i++) addPiece(bitmaps.get(i), paths.get(i));
        postInvalidate();
    }

    /** Replaces the photo in the given area, centred in it again. */
    public void replace(Bitmap bitmap, String path, PuzzleLayout.Area area) {
        for (PuzzlePiece piece : pieces) {
            // Matches by identity; the piece's matrix is reset and its filter entry is left as it
            // was.
            if (piece.getArea() == area) piece.set(drawable(bitmap), path);
        }
        invalidate();
    }

    public void rotate(float degrees) {
        if (handlingPiece == null) return;
        RectF rect = handlingPiece.getArea().getRect();
        handlingPiece.matrix.postRotate(degrees, rect.centerX(), rect.centerY());
        // Rotation can leave corners of the cell uncovered, so the piece is refilled at once.
        handlingPiece.fillArea(0, this);
        invalidate();
    }

    public void flipVertically() {
        flip(1, -1);
    }

    public void flipHorizontally() {
        flip(-1, 1);
    }

    private void flip(float sx, float sy) {
        if (handlingPiece == null) return;
        RectF rect = handlingPiece.getArea().getRect();
        // A mirror about the rect's centre maps the rect onto itself, so a covering image still
        // covers and no refill is needed.
        handlingPiece.matrix.postScale(sx, sy, rect.centerX(), rect.centerY());
        invalidate();
    }

    public PuzzlePiece getHandlingPiece() {
        return handlingPiece;
    }

    public int getHandlingPiecePosition() {
        return pieces.indexOf(handlingPiece);
    }

    /** Deselects the piece at this position if it is the selected one; -1 when none is selected. */
    public void setUnselected(int position) {
        if (position != getHandlingPiecePosition()) return;
        handlingPiece = null;
        invalidate();
    }

    /** The pieces in area order. */
    public List<PuzzlePiece> getPuzzlePieces() {
        // A copy, so callers can't reorder or resize the view's list.
        return new ArrayList<>(pieces);
    }

    private BitmapDrawable drawable(Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setAntiAlias(true);
        // Filtering smooths the image when the matrix scales it.
        drawable.setFilterBitmap(true);
        return drawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (puzzleLayout == null) return;
        for (PuzzlePiece piece : pieces) {
            // During a swap the dragged piece is left out here and drawn last, above the lines.
            if (mode != SWAP || piece != touchPiece) piece.draw(canvas, 255);
        }
        for (PuzzleLayout.Line line : puzzleLayout.getLines()) {
            // The first four lines are the outer ones, and each group is shown by its own flag.
            if (puzzleLayout.isOuter(line) ? needDrawOuterLine : needDrawLine) {
                canvas.drawLine(line.from.x, line.from.y, line.to.x, line.to.y, linePaint);
            }
        }
        if (mode == SWAP) {
            canvas.save();
            // The dragged piece follows the finger by its offset from touch down, at half opacity.
            canvas.translate(lastX - downX, lastY - downY);
            touchPiece.draw(canvas, 128);
            canvas.restore();
            if (swapTarget != null) canvas.drawPath(swapTarget.getArea().getPath(), selectedPaint);
        } else if (handlingPiece != null) {
            PuzzleLayout.Area area = handlingPiece.getArea();
            canvas.drawPath(area.getPath(), selectedPaint);
            for (int i = 0; i < 4; i++) {
                if (puzzleLayout.isOuter(area.sides[i])) continue;
                // Side i runs from corner (i + 3) % 4 to corner i, so side 0, the left one, goes
                // from bottom-left to top-left. The bar covers the middle fifth of that edge: a
                // 300 px edge gets a 60 px bar.
                PointF p = area.corners[(i + 3) % 4], q = area.corners[i];
                float dx = (q.x - p.x) / 10, dy = (q.y - p.y) / 10, mx = (p.x + q.x) / 2, my = (p.y + q.y) / 2;
                canvas.drawLine(mx - dx, my - dy, mx + dx, my + dy, handleBarPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable || puzzleLayout == null) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                // Lines are tested first, and only for a selected cell, so a touch near its inner
                // side moves the line instead of grabbing a photo.
                handlingLine = findLine(x, y);
                touchPiece = handlingLine == null ? findPiece(x, y) : null;
                mode = handlingLine != null ? MOVE_LINE : touchPiece != null ? DRAG : NONE;
                if (touchPiece != null) {
                    // Ends any running fill and snaps an uncovering image back, so the gesture
                    // starts from a covering position.
                    touchPiece.fillArea(0, this);
                    downMatrix.set(touchPiece.matrix);
                    postDelayed(startSwap, 500);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                removeCallbacks(startSwap);
                // Only a drag turns into a zoom. moved is set so the release isn't taken as a tap,
                // and downMatrix is taken again so the zoom keeps any pan done so far.
                if (mode == DRAG && event.getPointerCount() == 2) {
                    mode = ZOOM;
                    moved = true;
                    downDistance = distance(event);
                    downMatrix.set(touchPiece.matrix);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Until the finger passes the slop nothing moves and the long press can still
                // start a swap.
                if (mode == DRAG && !moved && Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                    removeCallbacks(startSwap);
                }
                if (mode == DRAG && moved) {
                    touchPiece.matrix.set(downMatrix);
                    // The offset from touch down is applied to downMatrix, so each event replaces
                    // the previous event's move.
                    touchPiece.matrix.postTranslate(x - downX, y - downY);
                } else if (mode == ZOOM && event.getPointerCount() >= 2) {
                    // Pinch ratio about the fingers' midpoint: fingers 200 px apart at the second
                    // touch and 300 px apart now give 1.5. With fewer than two pointers ZOOM does
                    // nothing, as the mode never drops back to DRAG during the gesture.
                    float scale = distance(event) / downDistance;
                    touchPiece.matrix.set(downMatrix);
                    touchPiece.matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                } else if (mode == MOVE_LINE && puzzleLayout.moveLine(handlingLine, x - lastX, y - lastY)) {
                    for (PuzzlePiece piece : pieces) piece.fillArea(0, this);
                } else if (mode == SWAP) {
                    // May be null or the dragged piece itself; finishAction ignores both.
                    swapTarget = findPiece(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel is finished like a release.
                removeCallbacks(startSwap);
                finishAction();
                mode = NONE;
                touchPiece = swapTarget = null;
                handlingLine = null;
                invalidate();
                break;
        }
        return true;
    }

    private void finishAction() {
        OnPieceSelectedListener listener = onPieceSelectedListener;
        // A swap exchanges photos and filters while the areas stay put; the selection is left as
        // it was.
        if (mode == SWAP) {
            if (swapTarget == null || swapTarget == touchPiece) return;
            touchPiece.swapWith(swapTarget);
            if (listener != null) listener.onPiecesSwapped();
        } else if (mode == DRAG || mode == ZOOM) {
            // The refill is animated, so a photo panned or zoomed too far slides back over its
            // cell.
            touchPiece.fillArea(animateDuration, this);
            int position = pieces.indexOf(touchPiece);
            // Only a tap on the selected piece deselects it; a tap elsewhere, and any pan or zoom,
            // selects the touched piece and tells the listener again.
            if (!moved && touchPiece == handlingPiece) {
                handlingPiece = null;
                if (listener != null) listener.onPieceUnselected(touchPiece, position);
            } else {
                handlingPiece = touchPiece;
                if (listener != null) listener.onPieceSelected(touchPiece, position);
            }
        }
    }

    /** An inner side of the selected cell near the touch. */
    private PuzzleLayout.Line findLine(float x, float y) {
        if (handlingPiece == null) return null;
        PuzzleLayout.Area area = handlingPiece.getArea();
        for (int i = 0; i < 4; i++) {
            PointF p = area.corners[(i + 3) % 4], q = area.corners[i];
            float length = (float) Math.hypot(q.x - p.x, q.y - p.y);
            // t is the touch's projection onto the edge from corner (i + 3) % 4 to corner i,
            // clamped to the segment, so the distance is measured to the nearest point of the
            // edge. Example: edge (0, 0)–(0, 300) and a touch at (30, 150) give t 0.5 and a
            // distance of 30, inside the 40 px limit.
            float t = Math.max(0, Math.min(1, ((x - p.x) * (q.x - p.x) + (y - p.y) * (q.y - p.y)) / (length * length)));
            boolean near = Math.hypot(x - p.x - t * (q.x - p.x), y - p.y - t * (q.y - p.y)) <= LINE_TOUCH_DISTANCE;
            if (near && !puzzleLayout.isOuter(area.sides[i])) return area.sides[i];
        }
        return null;
    }

    private PuzzlePiece findPiece(float x, float y) {
        // Uses the uninset corners, so touches in the padding gap still hit a cell; on a shared
        // line the earlier piece wins.
        for (PuzzlePiece piece : pieces) {
            if (piece.getArea().contains(x, y)) return piece;
        }
        return null;
    }

    /**
     * Distance between the first two pointers.
     */
    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
