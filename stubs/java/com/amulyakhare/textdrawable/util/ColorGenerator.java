// Stand-in for the TextDrawable library's colour picker (com.amulyakhare.textdrawable.util):
// a fixed palette, one colour per key.
package com.amulyakhare.textdrawable.util;

import java.util.Arrays;
import java.util.List;

/** Picks a palette colour from a key's hashCode, so one key always gets one colour. */
public class ColorGenerator {

    public static final ColorGenerator MATERIAL = new ColorGenerator(Arrays.asList(
            0xFFD32F2F, // red
            0xFFC2185B, // pink
            0xFF7B1FA2, // purple
            0xFF303F9F, // indigo
            0xFF1976D2, // blue
            0xFF0097A7, // cyan
            0xFF00796B, // teal
            0xFF388E3C, // green
            0xFFFBC02D, // yellow
            0xFFF57C00, // orange
            0xFF5D4037, // brown
            0xFF455A64  // blue grey
    ));

    private final List<Integer> colors;

    private ColorGenerator(List<Integer> colors) {
        this.colors = colors;
    }

    public int getColor(Object key) {
        return colors.get(Math.floorMod(key.hashCode(), colors.size()));
    }
}
