// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), which Maven Central does not
// serve. Written from the analytics code that calls it.
package com.github.mikephil.charting.components;

/** A vertical axis of a bar chart, on the left or on the right. */
public class YAxis extends AxisBase {

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private YAxisLabelPosition labelPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private float spaceTop = 10f;

    public YAxisLabelPosition getLabelPosition() {
        return labelPosition;
    }

    public void setPosition(YAxisLabelPosition position) {
        labelPosition = position;
    }

    /** Room above the highest value, in percent of the range. */
    public float getSpaceTop() {
        return spaceTop;
    }

    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    /**
     * Only the top gets extra room here; the real YAxis also adds spaceBottom, 10 percent by
     * default, below the data.
     */
    @Override
    protected float getSpaceTopFraction() {
        return spaceTop / 100f;
    }
}
