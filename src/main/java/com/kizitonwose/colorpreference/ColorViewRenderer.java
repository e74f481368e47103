/*
 * Each call builds a new GradientDrawable, oval or rectangle by shape, and fills it with the
 * color. It strokes the drawable according to the selection state and sets it as the view's
 * background, and nothing is kept between calls.
 */
package com.kizitonwose.colorpreference;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Paints a color swatch as the background of a view, for the preference row and the picker grid.
 */
public final class ColorViewRenderer {

    private ColorViewRenderer() {
    }

    /**
     * A selected swatch gets a thick ring in black or white, whichever stands out on the color; an
     * unselected one gets a thin ring in a darker shade of the color.
     */
    public static void render(View view, int color, boolean selected, ColorShape shape) {
        if (view == null) return;
        float density = view.getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape == ColorShape.SQUARE ? GradientDrawable.RECTANGLE : GradientDrawable.OVAL);
        drawable.setColor(color);
        if (selected) {
            // The selected ring is 3 dp wide; at density 2.0 that is 6 px.
            drawable.setStroke(Math.round(3 * density), isDark(color) ? Color.WHITE : Color.BLACK);
        } else {
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            // Only brightness drops, to 80%, so hue and saturation stay: a value of 1.0 becomes
            // 0.8, and the alpha is kept from the original color.
            hsv[2] *= 0.8f;
            // The stroke is at least 1 px, so it still shows at densities below 1.
            drawable.setStroke(Math.max(1, Math.round(density)), Color.HSVToColor(Color.alpha(color), hsv));
        }
        view.setBackgroundDrawable(drawable);
    }

    private static boolean isDark(int color) {
        // Weighted luma of channels 0–255: pure blue gives about 29 and counts as dark, so it gets
        // a white ring, while pure yellow gives about 226 and gets a black one.
        return 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color) < 128;
    }
}
