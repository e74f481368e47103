// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), which Maven Central does not
// serve. Written from the analytics code that calls it.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/** The slices of a pie chart, with the gap between them and how far a selected one moves out. */
public class PieDataSet extends DataSet<PieEntry> {

    private float sliceSpace = 0f;
    /**
     * Starts at 12 dp in this stub; the real PieDataSet starts at 18 dp.
     */
    private float selectionShift = Utils.convertDpToPixel(12f);

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    /** The gap between slices in dp, at most 20. */
    public void setSliceSpace(float space) {
        sliceSpace = Utils.convertDpToPixel(Math.max(0f, Math.min(space, 20f)));
    }

    /** The gap in pixels. */
    public float getSliceSpace() {
        return sliceSpace;
    }

    /** How far a highlighted slice moves out, in dp. */
    public void setSelectionShift(float shift) {
        selectionShift = Utils.convertDpToPixel(shift);
    }

    /** The shift in pixels. */
    public float getSelectionShift() {
        return selectionShift;
    }
}
