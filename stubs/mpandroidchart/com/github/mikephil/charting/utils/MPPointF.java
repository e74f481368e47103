// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), which Maven Central does not
// serve. Written from the analytics code that calls it.
package com.github.mikephil.charting.utils;

/** A point in pixels, used for marker offsets. */
public class MPPointF {

    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
