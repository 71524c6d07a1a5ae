/*
 * Builds a collage grid from a spec and a slant, then turns it into pixel geometry whenever the
 * outer bounds, padding or corner radius change. Each Line keeps its place as fractions of the
 * bounds and knows the two perpendicular lines it runs between, and each Area holds its four side
 * lines. update first crosses every line with its end lines to get the endpoints it is drawn
 * between. It then crosses each area's adjacent sides to get its corners and rebuilds the area's
 * inset, rounded path. moveLine shifts one line's fractions and reruns update, so every area that
 * shares that line changes with it.
 */
package com.ralvilia.frameandcollage.PuzzleCollage;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A collage grid: areas bounded by four lines each. A spec such as "r23" reads rows ('r') or columns
 * ('c'), then the number of cells in each of them. Lines keep their place as fractions of the outer
 * bounds, so a slant line leans by the given amount and a moved line moves every area beside it.
 */
public class PuzzleLayout {
    /**
     * Smallest length in px any edge of a cell's corner quad may have after a line is moved.
     */
    private static final float MIN_SIZE = 80f;
    /**
     * The four outer lines are added first, in the order left, top, right, bottom, and isOuter
     * relies on that order.
     */
    private final List<Line> lines = new ArrayList<>();
    private final List<Area> areas = new ArrayList<>();
    private final RectF bounds = new RectF();
    private final int theme;
    /**
     * Inset in px applied to every side of each cell.
     */
    private float padding;
    /**
     * Corner radius in px used by Area.shape, which caps it per corner.
     */
    private float radian;

    /**
     * Spec "r23" traces as follows. One inner horizontal strip line goes at 0.5 between left and
     * right. The first row gets one vertical line at 0.5 between top and that strip. The second
     * row gets two, at 1/3 and 2/3, between the strip and bottom. That makes 5 areas and 8 lines.
     * Every character after the first is read as a digit giving that strip's cell count.
     */
    PuzzleLayout(String spec, float slant, int theme) {
        this.theme = theme;
        Line left = new Line(false, 0, 0), top = new Line(true, 0, 0);
        Line right = new Line(false, 1, 0), bottom = new Line(true, 1, 0);
        // Outer horizontals run between left and right and outer verticals between top and bottom,
        // so every line ends on two perpendicular lines, as cross needs.
        left.attach(top, bottom);
        right.attach(top, bottom);
        top.attach(left, right);
        bottom.attach(left, right);
        lines.addAll(List.of(left, top, right, bottom));
        boolean rows = spec.charAt(0) == 'r';
        int count = spec.length() - 1;
        // sideA and sideB bound every strip, and strips[] lists the lines across them: outer lines
        // at both ends with inner ones spread evenly between.
        Line sideA = rows ? left : top, sideB = rows ? right : bottom;
        Line[] strips = new Line[count + 1];
        strips[0] = rows ? top : left;
        strips[count] = rows ? bottom : right;
        for (int i = 1; i < count; i++) strips[i] = addLine(rows, i / (float) count, slant, sideA, sideB);
        for (int i = 0; i < count; i++) {
            int cellCount = spec.charAt(i + 1) - '0';
            Line[] cells = new Line[cellCount + 1];
            cells[0] = sideA;
            cells[cellCount] = sideB;
            // Cell dividers run only between the strip's own two lines, so each strip is split
            // independently of its neighbours.
            for (int j = 1; j < cellCount; j++) cells[j] = addLine(!rows, j / (float) cellCount, slant, strips[i], strips[i + 1]);
            for (int j = 0; j < cellCount; j++) {
                // Area sides are always given as left, top, right, bottom, so for columns the
                // strip lines become the left and right sides.
                areas.add(rows ? new Area(cells[j], strips[i], cells[j + 1], strips[i + 1])
                        : new Area(strips[i], cells[j], strips[i + 1], cells[j + 1]));
            }
        }
    }

    private Line addLine(boolean horizontal, float position, float slant, Line start, Line end) {
        Line line = new Line(horizontal, position, slant);
        line.attach(start, end);
        lines.add(line);
        return line;
    }

    public int getAreaCount() {
        return areas.size();
    }

    public int getTheme() {
        return theme;
    }

    Area getArea(int index) {
        return areas.get(index);
    }

    List<Line> getLines() {
        return lines;
    }

    /**
     * True for the first four lines added, which are the outer bounds; a line not in this layout
     * also counts, since indexOf then gives -1.
     */
    boolean isOuter(Line line) {
        return lines.indexOf(line) < 4;
    }

    /**
     * Nothing is computed until these bounds are non-empty, so geometry first appears once the
     * view is sized.
     */
    void setOuterBounds(RectF outerBounds) {
        bounds.set(outerBounds);
        update();
    }

    void setPadding(float padding) {
        this.padding = padding;
        update();
    }

    void setRadian(float radian) {
        this.radian = radian;
        update();
    }

    /**
     * Moves an inner line by the finger's move across it, unless a cell beside it would get smaller
     * than MIN_SIZE.
     */
    boolean moveLine(Line line, float dx, float dy) {
        // The finger's move across the line becomes a fraction of the bounds: in a 1000 px wide
        // layout, a vertical line dragged 50 px moves by 0.05. Both ends shift equally, so a
        // slanted line keeps its lean.
        float delta = line.horizontal ? dy / bounds.height() : dx / bounds.width();
        line.a += delta;
        line.b += delta;
        // Geometry is rebuilt before the size test because isLargeEnough reads the corners. On a
        // refusal the shift is undone and rebuilt again, so nothing stays half moved.
        update();
        for (Area area : areas) {
            if (!area.isLargeEnough()) {
                line.a -= delta;
                line.b -= delta;
                update();
                return false;
            }
        }
        return true;
    }

    private void update() {
        // Before the view is sized the bounds are empty and nothing is computed.
        if (bounds.isEmpty()) return;
        // Line endpoints are used only for drawing; area corners are crossed from the sides
        // directly, so the two loops don't depend on each other.
        for (Line line : lines) {
            cross(line, line.start, line.from);
            cross(line, line.end, line.to);
        }
        for (Area area : areas) {
            for (int i = 0; i < 4; i++) cross(area.sides[i], area.sides[(i + 1) % 4], area.corners[i]);
            area.shape(padding, radian);
        }
    }

    /**
     * In fractions, a vertical line is x = a + (b - a)·y and a horizontal one is y = a + (b -
     * a)·x; solving both gives x below. Example: both lines at 0.5 with slant 0.1 (a 0.4, b 0.6)
     * give x = (0.4 + 0.2·0.4) / (1 - 0.04) = 0.5 and y = 0.4 + 0.2·0.5 = 0.5. It is only called
     * with one horizontal and one vertical line, and every pairing built here keeps that.
     */
    private void cross(Line one, Line other, PointF out) {
        Line v = one.horizontal ? other : one, h = one.horizontal ? one : other;
        float dv = v.b - v.a, dh = h.b - h.a;
        float x = (v.a + dv * h.a) / (1 - dv * dh), y = h.a + dh * x;
        out.set(bounds.left + x * bounds.width(), bounds.top + y * bounds.height());
    }

    /**
     * A horizontal line's place at the left and right edge (a, b), or a vertical one's at the top and
     * bottom edge; it is drawn from the line it starts on to the line it ends on.
     */
    static class Line {
        final boolean horizontal;
        /**
         * Pixel endpoints, filled by update from the crossings with start and end.
         */
        final PointF from = new PointF(), to = new PointF();
        float a, b;
        Line start, end;

        /**
         * Position is the line's midpoint and slant its lean, split between the two ends: position
         * 0.5 with slant 0.1 gives a 0.4 and b 0.6.
         */
        Line(boolean horizontal, float position, float slant) {
            this.horizontal = horizontal;
            a = position - slant;
            b = position + slant;
        }

        void attach(Line start, Line end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * One cell: sides left, top, right, bottom; corners top-left, top-right, bottom-right, bottom-left.
     * Its shape is the cell inset by the padding, with rounded corners.
     */
    public static class Area {
        final Line[] sides;
        final PointF[] corners = {new PointF(), new PointF(), new PointF(), new PointF()};
        private final Path path = new Path();
        private final RectF rect = new RectF();

        Area(Line left, Line top, Line right, Line bottom) {
            sides = new Line[]{left, top, right, bottom};
        }

        Path getPath() {
            return path;
        }

        /** Bounds of the shape: the rect a piece's image has to cover. */
        RectF getRect() {
            return rect;
        }

        /**
         * Corners run clockwise on screen, so a point is inside when it lies on the inner side of
         * every edge (cross product not negative). Points on a line count as inside, and the
         * padding gap belongs to the cell, since the uninset corners are used.
         */
        boolean contains(float x, float y) {
            for (int i = 0; i < 4; i++) {
                PointF p = corners[i], q = corners[(i + 1) % 4];
                if ((q.x - p.x) * (y - p.y) - (q.y - p.y) * (x - p.x) < 0) return false;
            }
            return true;
        }

        /**
         * Checks top and bottom widths and left and right heights of the uninset quad, so a
         * slanted cell must keep 80 px even along its shorter edge.
         */
        private boolean isLargeEnough() {
            PointF[] c = corners;
            return c[1].x - c[0].x >= MIN_SIZE && c[2].x - c[3].x >= MIN_SIZE
                    && c[3].y - c[0].y >= MIN_SIZE && c[2].y - c[1].y >= MIN_SIZE;
        }

        private void shape(float padding, float radian) {
            PointF[] inner = new PointF[4];
            // Each inner corner comes from its two adjacent edges, taken from the previous and
            // next corners in clockwise order.
            for (int i = 0; i < 4; i++) inner[i] = insetCorner(corners[(i + 3) % 4], corners[i], corners[(i + 1) % 4], padding);
            path.reset();
            // The rect starts as the first inner corner alone and grows by union to the bounding
            // box of all four; the rounding never changes it.
            rect.set(inner[0].x, inner[0].y, inner[0].x, inner[0].y);
            for (int i = 0; i < 4; i++) {
                PointF corner = inner[i], previous = inner[(i + 3) % 4], next = inner[(i + 1) % 4];
                // The radius is capped at half the shorter adjacent edge, so the curves at both
                // ends of one edge can't overlap: radian 16 with edges of 100 and 20 px gives 10.
                float r = Math.min(radian, Math.min(distance(corner, previous), distance(corner, next)) / 2);
                // The path reaches each corner r along the edge from the previous one and leaves r
                // along the edge to the next, with the corner as the curve's control point.
                PointF in = towards(corner, previous, r), out = towards(corner, next, r);
                if (i == 0) path.moveTo(in.x, in.y);
                else path.lineTo(in.x, in.y);
                path.quadTo(corner.x, corner.y, out.x, out.y);
                rect.union(corner.x, corner.y);
            }
            path.close();
        }

        /** The corner between edges previous→corner and corner→next, with both edges moved inward. */
        private static PointF insetCorner(PointF previous, PointF corner, PointF next, float padding) {
            // After the offsets, d1 and d2 are the unit directions of the incoming and outgoing
            // edges.
            PointF d1 = towards(previous, corner, 1), d2 = towards(corner, next, 1);
            d1.offset(-previous.x, -previous.y);
            d2.offset(-corner.x, -corner.y);
            // Turning a direction (dx, dy) into (-dy, dx) points into the cell for clockwise
            // corners on screen, so a top edge running right is shifted down by padding.
            float x1 = corner.x - d1.y * padding, y1 = corner.y + d1.x * padding;
            float x2 = corner.x - d2.y * padding, y2 = corner.y + d2.x * padding;
            // Intersects the two shifted edges: t along d1 is found from cross products with d2.
            float t = ((x2 - x1) * d2.y - (y2 - y1) * d2.x) / (d1.x * d2.y - d1.y * d2.x);
            return new PointF(x1 + d1.x * t, y1 + d1.y * t);
        }

        private static float distance(PointF p, PointF q) {
            return (float) Math.hypot(q.x - p.x, q.y - p.y);
        }

        /**
         * The point that lies length px from from toward to.
         */
        private static PointF towards(PointF from, PointF to, float length) {
            float f = length / distance(from, to);
            return new PointF(from.x + (to.x - from.x) * f, from.y + (to.y - from.y) * f);
        }
    }
}
