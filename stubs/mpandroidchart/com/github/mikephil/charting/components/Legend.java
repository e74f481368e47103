// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), which Maven Central does not
// serve. Written from the analytics code that calls it.
package com.github.mikephil.charting.components;

import java.util.List;

/** The colour and label of each data item, drawn in a row below the chart while enabled. */
public class Legend extends ComponentBase {

    public enum LegendForm { NONE, SQUARE, CIRCLE }

    private LegendEntry[] entries = new LegendEntry[0];
    /**
     * Fixed at SQUARE in this stub; the real Legend has setForm to change it.
     */
    private final LegendForm form = LegendForm.SQUARE;

    public Legend() {
        setTextSize(11f);
    }

    /** The entries worked out from the chart's current data. */
    public LegendEntry[] getEntries() {
        return entries;
    }

    public void setEntries(List<LegendEntry> entries) {
        this.entries = entries.toArray(new LegendEntry[0]);
    }

    public LegendForm getForm() {
        return form;
    }
}
