/*
 * Turns chart axis and entry values into short text such as 12k. It formats in engineering
 * notation, swaps the exponent for a letter suffix and trims the mantissa. Both interface methods
 * share formatCompact and append the unit.
 */
package com.kizitonwose.urlmanager.feature.analytics.chartutils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Shortens large values for display, using the suffixes k, m, b and t.
 */
public class LargeValueFormatterFix implements IAxisValueFormatter, IValueFormatter {
    /**
     * Custom suffixes for Values
     */
    private static String[] SUFFIXES = new String[] {
            "", "k", "m", "b", "t"
    };

    /**
     * The constructor sets this to the empty string, so nothing follows the suffix.
     */
    private String unit;

    private DecimalFormat format;

    public LargeValueFormatterFix() {
        this.unit = "";
        this.format = new DecimalFormat("###E0");
    }

    /**
     * The last character of the formatted text is the exponent digit, and integer division by 3
     * picks the suffix index: exponent 3 gives index 1, k, and exponent 6 gives index 2, m.
     */
    private String formatCompact(double f) {
        String result = format.format(f);

        // Replace the exponent with the suffix of its thousands group
        result = result.replaceAll("E[0-9]", SUFFIXES[Character.getNumericValue(result.charAt(result.length() - 1)) / 3]);

        // Each pass drops the character just before the suffix until the text is at most four
        // characters and no longer ends in a bare dot before the letter: 12.345k becomes 12.34k,
        // 12.3k, 12.k, then 12k.
        while(result.length() > 4 || result.matches("[0-9]+[.][a-z]")){
            result = result.substring(0, result.length()-2) + result.substring(result.length() - 1);
        }
        return result;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return formatCompact(value) + unit;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return formatCompact(value) + unit;
    }
}
