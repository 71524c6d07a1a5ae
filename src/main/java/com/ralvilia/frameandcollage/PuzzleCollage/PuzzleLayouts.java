/*
 * Maps a layout type, photo count and theme to a new PuzzleLayout built from the matching spec
 * table; the list getters build every theme for a count, in order.
 */
package com.ralvilia.frameandcollage.PuzzleCollage;

import java.util.ArrayList;
import java.util.List;

/**
 * The layouts offered for each photo count (specs as PuzzleLayout reads them), by type (0 slant,
 * 1 straight) and theme. Each slant spec is offered leaning both ways: theme 2k and 2k + 1.
 */
public final class PuzzleLayouts {
    /**
     * Lean as a fraction of the bounds, taken from one end of each inner line and added to the
     * other.
     */
    private static final float SLANT = 0.1f;
    private static final String[][] STRAIGHT_SPECS = {
            {},
            {"r1"},
            {"r11", "c11"},
            {"r111", "c111", "r12", "r21", "c12", "c21"},
            {"r22", "r1111", "c1111", "r13", "r31", "c13", "c31", "r121", "c121"},
            {"r23", "r32", "c23", "c32", "r122", "r212", "r221", "c212"},
            {"r33", "c33", "r222", "c222", "r24", "r42", "c24", "c42", "r123", "r321"},
            {"r34", "r43", "c34", "c43", "r232", "r322", "r223", "c232"},
            {"r44", "c44", "r2222", "c2222", "r323", "r233", "r332", "c323"},
            {"r333", "r234", "r432", "r324", "c234", "c432", "r2232", "c3222"}
    };
    private static final String[][] SLANT_SPECS = {
            {},
            {},
            {"r11", "c11"},
            {"r111", "c111", "r12", "r21", "c12", "c21"}
    };

    private PuzzleLayouts() {
    }

    public static PuzzleLayout getLayout(int type, int count, int theme) {
        // Slant themes come in pairs on one spec: theme 5 for three photos reads
        // SLANT_SPECS[3][2], "r12", and leans -0.1 because 5 is odd. The count and theme must
        // index an existing spec, or the array lookup throws.
        if (type == 0) return new SlantPuzzleLayout(SLANT_SPECS[count][theme / 2], theme % 2 == 0 ? SLANT : -SLANT, theme);
        return new PuzzleLayout(STRAIGHT_SPECS[count][theme], 0, theme);
    }

    public static List<PuzzleLayout> getStraightLayouts(int count) {
        // A count past the table yields an empty list rather than failing.
        return getLayouts(1, count, count < STRAIGHT_SPECS.length ? STRAIGHT_SPECS[count].length : 0);
    }

    public static List<PuzzleLayout> getSlantLayouts(int count) {
        // Twice the spec count gives one theme per lean direction; counts 0 and 1 have no slant
        // specs and give an empty list.
        return getLayouts(0, count, count < SLANT_SPECS.length ? SLANT_SPECS[count].length * 2 : 0);
    }

    /**
     * Needs a count from 1 to 9, since count 0 has no straight spec.
     */
    public static PuzzleLayout getDefaultLayout(int count) {
        return getLayout(1, count, 0);
    }

    private static List<PuzzleLayout> getLayouts(int type, int count, int themes) {
        List<PuzzleLayout> layouts = new ArrayList<>();
        for (int theme = 0; theme < themes; theme++) layouts.add(getLayout(type, count, theme));
        return layouts;
    }
}
