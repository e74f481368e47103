// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), which Maven Central does not
// serve. Written from the analytics code that calls it.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** Colour palettes for data sets, five colours each. */
public class ColorTemplate {

    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(185, 225, 130), Color.rgb(250, 235, 140), Color.rgb(250, 200, 135),
            Color.rgb(135, 220, 245), Color.rgb(245, 135, 150)
    };
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(215, 80, 125), Color.rgb(250, 150, 70), Color.rgb(245, 205, 95),
            Color.rgb(105, 165, 135), Color.rgb(50, 140, 175)
    };
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(190, 50, 65), Color.rgb(250, 190, 20), Color.rgb(135, 185, 60),
            Color.rgb(45, 110, 175), Color.rgb(170, 75, 160)
    };
    public static final int[] PASTEL_COLORS = {
            Color.rgb(70, 90, 120), Color.rgb(145, 110, 150), Color.rgb(200, 140, 150),
            Color.rgb(220, 190, 150), Color.rgb(180, 200, 160)
    };
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(200, 235, 230), Color.rgb(150, 215, 205), Color.rgb(110, 185, 180),
            Color.rgb(75, 150, 150), Color.rgb(45, 110, 115)
    };
    /** The 500 shades of Material red, indigo, teal, amber and brown. */
    public static final int[] MATERIAL_COLORS = {
            Color.rgb(244, 67, 54), Color.rgb(63, 81, 181), Color.rgb(0, 150, 136),
            Color.rgb(255, 193, 7), Color.rgb(121, 85, 72)
    };

    /** Android's holo light blue. */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }

    /** Parses a colour written as six hex digits, with or without a leading "#". */
    public static int rgb(String hex) {
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        return Color.rgb((color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF);
    }
}
