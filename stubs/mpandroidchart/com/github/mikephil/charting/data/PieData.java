// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), which Maven Central does not
// serve. Written from the analytics code that calls it.
package com.github.mikephil.charting.data;

/** The data of a pie chart: a single data set. */
public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super(dataSet);
    }

    public PieDataSet getDataSet() {
        return dataSets.get(0);
    }

    /** The sum of all slice values, the whole of the pie. */
    public float getYValueSum() {
        float sum = 0f;
        for (PieEntry entry : getDataSet().getValues()) sum += entry.getY();
        return sum;
    }
}
