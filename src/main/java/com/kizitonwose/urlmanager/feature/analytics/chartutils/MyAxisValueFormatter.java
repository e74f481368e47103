/*
 * Formats chart values as whole numbers with thousands grouping, with the same code for axis
 * labels and entry labels.
 */
package com.kizitonwose.urlmanager.feature.analytics.chartutils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class MyAxisValueFormatter implements IAxisValueFormatter, IValueFormatter {

    private DecimalFormat format;

    public MyAxisValueFormatter() {
        this.format = new DecimalFormat("###,###,###,###");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The cast truncates toward zero and clamps to the int range before grouping, so 1234567.9
        // shows as 1,234,567 in an English locale.
        return format.format((int)value);
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return format.format((int)value);
    }
}
