// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), which Maven Central does not
// serve. Written from the analytics code that calls it.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.utils.Utils;

/** What every drawn part of a chart has: an on/off switch and the look of its text. */
public abstract class ComponentBase {

    private boolean enabled = true;
    private float textSize = Utils.convertDpToPixel(10f);
    private int textColor = Color.BLACK;
    private Typeface typeface;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The size in pixels. */
    public float getTextSize() {
        return textSize;
    }

    /** The size in dp, between 6 and 24. */
    public void setTextSize(float size) {
        textSize = Utils.convertDpToPixel(Math.max(6f, Math.min(size, 24f)));
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
