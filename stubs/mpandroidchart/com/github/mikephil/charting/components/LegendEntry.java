// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), which Maven Central does not
// serve. Written from the analytics code that calls it.
package com.github.mikephil.charting.components;

/** One row of the legend: a colour shape and its label (the label may be null). */
public class LegendEntry {

    public String label;
    public Legend.LegendForm form;
    public int formColor;

    /**
     * The real constructor also takes a form size, a line width and a dash effect.
     */
    public LegendEntry(String label, Legend.LegendForm form, int formColor) {
        this.label = label;
        this.form = form;
        this.formColor = formColor;
    }
}
