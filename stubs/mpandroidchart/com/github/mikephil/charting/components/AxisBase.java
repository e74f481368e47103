// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), which Maven Central does not
// serve. Written from the analytics code that calls it.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * An axis: its range, either fixed by the caller or worked out from the data, and the values
 * where it draws labels and grid lines.
 */
public abstract class AxisBase extends ComponentBase {

    private static final IAxisValueFormatter DEFAULT_FORMATTER = new IAxisValueFormatter() {
        private final DecimalFormat format = new DecimalFormat("###,###,##0.##");

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return format.format(value);
        }
    };

    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    /**
     * Real MPAndroidChart starts with opaque Color.GRAY as the grid colour, not this
     * half-transparent grey.
     */
    private int gridColor = Color.argb(60, 128, 128, 128);
    /**
     * Zero means no minimum step in this stub; the real AxisBase starts at 1 and ignores it until
     * setGranularity switches granularity on.
     */
    private float granularity = 0f;
    private int labelCount = 6;
    private boolean forceLabels = false;
    private IAxisValueFormatter valueFormatter;
    private boolean customMin = false;
    private boolean customMax = false;
    private float axisMinimum = 0f;
    private float axisMaximum = 0f;
    /** The values that get a label, set by computeAxis. */
    public float[] entries = new float[0];

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public int getGridColor() {
        return gridColor;
    }

    /** The smallest step between two labels. */
    public float getGranularity() {
        return granularity;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    /** How many labels to aim for (2 to 25); with force the axis gets exactly that many. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(count, 25));
        forceLabels = force;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter == null ? DEFAULT_FORMATTER : valueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    /** Fixes the lower end of the axis instead of taking it from the data. */
    public void setAxisMinimum(float min) {
        customMin = true;
        axisMinimum = min;
    }

    public void resetAxisMinimum() {
        customMin = false;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    /** Fixes the upper end of the axis instead of taking it from the data. */
    public void setAxisMaximum(float max) {
        customMax = true;
        axisMaximum = max;
    }

    public void resetAxisMaximum() {
        customMax = false;
    }

    /** Extra room above the data, as a share of the data range. */
    protected float getSpaceTopFraction() {
        return 0f;
    }

    /**
     * Sets the range from the data (where not fixed) and picks the label values: steps of 1, 2
     * or 5 times a power of ten, near range / labelCount and not below the granularity.
     */
    public void computeAxis(float dataMin, float dataMax) {
        float min = customMin ? axisMinimum : dataMin;
        float max = customMax ? axisMaximum : dataMax;
        if (!customMax) max += Math.abs(max - min) * getSpaceTopFraction();
        if (max <= min) {
            if (!customMax) max = min + 1f;
            else if (!customMin) min = max - 1f;
        }
        axisMinimum = min;
        axisMaximum = max;

        float range = max - min;
        if (range <= 0f) {
            entries = new float[]{min};
            return;
        }
        if (forceLabels) {
            entries = new float[labelCount];
            float step = range / (labelCount - 1);
            for (int i = 0; i < labelCount; i++) entries[i] = min + step * i;
            return;
        }
        double raw = range / labelCount;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double residual = raw / magnitude;
        // The stub snaps the step to 1, 2 or 5 times a power of ten; the real renderer rounds the
        // raw step to one significant digit and only jumps to the next power of ten when that
        // digit is above 5.
        double step = (residual > 5 ? 10 : residual > 2 ? 5 : residual > 1 ? 2 : 1) * magnitude;
        if (granularity > 0f && step < granularity) step = granularity;
        double first = Math.ceil(min / step) * step;
        int count = 0;
        for (double v = first; v <= max + step * 1e-6; v += step) count++;
        entries = new float[count];
        for (int i = 0; i < count; i++) entries[i] = (float) (first + step * i);
    }
}
