// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), which Maven Central does not
// serve. Written from the analytics code that calls it.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/** A view drawn by the chart at the highlighted value. */
public interface IMarker {

    /** Where the marker's top left corner goes, relative to the point it marks. */
    MPPointF getOffset();

    /** The offset for a point, moved so the marker stays inside the chart. */
    MPPointF getOffsetForDrawingAtPoint(float posX, float posY);

    /** Fills the marker for the highlighted entry, before it is drawn. */
    void refreshContent(Entry e, Highlight highlight);

    void draw(Canvas canvas, float posX, float posY);
}
