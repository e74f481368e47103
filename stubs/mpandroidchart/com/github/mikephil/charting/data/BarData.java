// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), which Maven Central does not
// serve. Written from the analytics code that calls it.
package com.github.mikephil.charting.data;

/** The data of a bar chart; each bar takes barWidth of the one unit between x positions. */
public class BarData extends ChartData<BarDataSet> {

    /**
     * Fixed at 0.8 in this stub; real BarData starts at 0.85 and has setBarWidth.
     */
    private final float barWidth = 0.8f;

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }

    public float getBarWidth() {
        return barWidth;
    }
}
