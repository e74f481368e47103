/*
 * Fills a RecyclerView from three parallel lists read by position. labels alone sets the row
 * count, so colors and values must hold at least as many items. The total is summed once at
 * construction, so the lists are treated as fixed for the adapter's life.
 */
package com.kizitonwose.urlmanager.feature.analytics.base

import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.github.mikephil.charting.components.Legend
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.utils.Util
import java.util.Locale

/**
 * The legend grid under a chart: one row per entry, with its colour drawn in the chart's legend
 * form (square or circle), its label, and its clicks or, with showPercent, its share of all clicks.
 */
class ChartLegendAdapter(private val colors: List<Int>,
                         private val labels: List<String>,
                         private val values: List<Int>,
                         private val form: Legend.LegendForm,
                         private val showPercent: Boolean)
    : RecyclerView.Adapter<ChartLegendAdapter.LegendViewHolder>() {

    /**
     * Each percentage is a share of this sum; for example, values 30 and 10 give 75.0 % and 25.0
     * %.
     */
    private val totalClicks = values.sum()

    override fun getItemCount() = labels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LegendViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_chart_legend, parent, false))

    override fun onBindViewHolder(holder: LegendViewHolder, position: Int) {
        // A new drawable on every bind, so recycled rows never share one swatch's colour or shape.
        val swatch = GradientDrawable()
        swatch.shape = if (form == Legend.LegendForm.CIRCLE) GradientDrawable.OVAL else GradientDrawable.RECTANGLE
        swatch.setColor(colors[position])
        holder.itemView.findViewById<View>(R.id.legendColor).background = swatch

        val clicks = values[position]
        val amount = if (showPercent)
            // A zero total would divide by zero, so every row then shows 0.0 %. The %% prints a
            // literal percent sign, and the default locale may write the decimal as a comma.
            String.format(Locale.getDefault(), "%.1f %%", if (totalClicks > 0) clicks * 100f / totalClicks else 0f)
        else Util.formatNumber(clicks)
        // For example, label US at 75 percent reads "US (75.0 %)".
        holder.itemView.findViewById<TextView>(R.id.legendLabel).text = "${labels[position]} ($amount)"
    }

    class LegendViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
