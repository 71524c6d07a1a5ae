/*
 * Passes spec, lean and theme straight to PuzzleLayout; only its type differs.
 */
package com.ralvilia.frameandcollage.PuzzleCollage;

/**
 * A layout whose inner lines lean; the collage editor tells it apart to build it again from its theme.
 */
public class SlantPuzzleLayout extends PuzzleLayout {
    SlantPuzzleLayout(String spec, float slant, int theme) {
        super(spec, slant, theme);
    }
}
