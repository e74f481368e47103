/*
 * Chart marker refilled from the tapped entry every time the chart highlights one.
 */
package com.kizitonwose.urlmanager.feature.analytics.chartutils

import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.kizitonwose.urlmanager.R

/**
 * The box shown over a tapped bar: the bar's label (its entry data) and its value, written by the
 * given formatter.
 */
class XYMarkerView(context: Context, private val formatter: IAxisValueFormatter)
    : MarkerView(context, R.layout.custom_marker_view) {

    /**
     * Looked up once after inflation, since the same marker view is reused for every highlight.
     */
    private val content: TextView = findViewById(R.id.tvContent)

    override fun refreshContent(e: Entry, highlight: Highlight) {
        // The entry's data is printed with toString, so null data shows "null". The formatter gets
        // a null axis and must not rely on it.
        content.text = "${e.data}: ${formatter.getFormattedValue(e.y, null)}"
        // Called after the text is set so that MarkerView measures and lays out the new content.
        super.refreshContent(e, highlight)
    }
}
