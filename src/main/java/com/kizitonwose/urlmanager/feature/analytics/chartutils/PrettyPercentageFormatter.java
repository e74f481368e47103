/*
 * Labels chart axis ticks and entry values as whole percentages, appending a space and a percent
 * sign.
 */
package com.kizitonwose.urlmanager.feature.analytics.chartutils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class PrettyPercentageFormatter implements IAxisValueFormatter, IValueFormatter {
    protected DecimalFormat format;

    public PrettyPercentageFormatter() {
        this.format = new DecimalFormat("###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The int cast drops the fraction toward zero, so 42.9 shows as 42 % and -0.5 as 0 %.
        return ((int)value) + " %";
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Gives the same output as the axis overload; the entry, data set index and view port
        // arguments are ignored.
        return ((int)value) + " %";
    }
}
