/*
 * Sets up MPAndroidChart bar and pie charts for the analytics screen, either in an empty "no data"
 * state or filled from prepared entries, and copies each chart's legend into a separate two-column
 * RecyclerView. The populate functions build a data set, colour it from a long repeating palette
 * and pick percentage or plain formatters. They then assign the data, read the legend entries the
 * chart computed from it, turn off the built-in legend and pass colours, labels and values to the
 * list adapter. A light typeface loaded from assets is cached in this object and shared by every
 * chart. Axis, value and centre text colours follow the app theme's dark flag, white when dark and
 * black otherwise.
 */
package com.kizitonwose.urlmanager.feature.analytics.chartutils

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.preference.PreferenceManager
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.ColorTemplate
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.feature.analytics.base.ChartLegendAdapter
import com.kizitonwose.urlmanager.utils.AppTheme
import com.kizitonwose.urlmanager.utils.getAppTheme

object ChartUtils {
    /**
     * Filled on the first load and never cleared, so later calls with any context reuse the same
     * Typeface.
     */
    private var tf: Typeface? = null
    private fun loadTypeface(context: Context): Typeface? {
        if (tf == null) {
            tf = Typeface.createFromAsset(context.assets, "OpenSans-Light.ttf")
        }
        return tf
    }

    /**
     * Builds the pie centre text in two styled pieces. The time range is drawn at 1.7x size, in
     * the theme's text colour. Then comes a newline and the type at 1.1x in grey italics.
     * TextUtils.concat keeps the spans of both pieces.
     */
    private fun buildCenterText(timeRange: String, type: String, theme: AppTheme): CharSequence {
        val s = SpannableString(timeRange)
        s.setSpan(RelativeSizeSpan(1.7f), 0, s.length, 0)
        s.setSpan(StyleSpan(Typeface.NORMAL), 0, s.length, 0)
        s.setSpan(
                ForegroundColorSpan(
                        if (theme.isDark) Color.WHITE else Color.BLACK),
                0, s.length, 0)
        val d = SpannableString("\n" + type)
        d.setSpan(RelativeSizeSpan(1.1f), 0, d.length, 0)
        d.setSpan(StyleSpan(Typeface.ITALIC), 0, d.length, 0)
        d.setSpan(ForegroundColorSpan(Color.GRAY), 0, d.length, 0)
        return TextUtils.concat(s, d)
    }

    /**
     * One legend row per label, in its colour, with its value. Passing empty lists clears the
     * legend grid.
     */
    private fun setLegendAdapter(colors: List<Int>,
                                 labels: List<String>,
                                 valuesList: List<Int>,
                                 showPercent: Boolean,
                                 form: Legend.LegendForm,
                                 legendRecyclerView: RecyclerView) {
        val adapter = ChartLegendAdapter(colors, labels, valuesList, form, showPercent)
        legendRecyclerView.itemAnimator = DefaultItemAnimator()
        // Two columns, so legend rows are laid out in pairs. Every call sets a new adapter and a
        // new layout manager.
        legendRecyclerView.layoutManager = GridLayoutManager(legendRecyclerView.context, 2)
        legendRecyclerView.adapter = adapter

    }

    /**
     * Repeats the library palettes in a fixed order until the list holds at least 300 colours. The
     * size is checked only after a whole round, so the list can go past 300. xLabel matters only
     * for the exact, case-sensitive "Others" check. When it matches, one fixed colour is inserted
     * after the joyful palette in every round, which moves the colour of every later entry.
     */
    private fun buildColors(xLabel: List<String>): ArrayList<Int> {
        val colors = ArrayList<Int>()
        while (colors.size < 300) {
            colors.addAll(ColorTemplate.VORDIPLOM_COLORS.toList())
            colors.addAll(ColorTemplate.JOYFUL_COLORS.toList())
            if (xLabel.contains("Others")) {
                colors.add(Color.parseColor("#81C784")) // a fixed color for "others"
            }
            colors.addAll(ColorTemplate.COLORFUL_COLORS.toList())
            colors.addAll(ColorTemplate.PASTEL_COLORS.toList())
            colors.addAll(ColorTemplate.LIBERTY_COLORS.toList())
            colors.addAll(ColorTemplate.MATERIAL_COLORS.toList())
            colors.add(ColorTemplate.getHoloBlue())
        }
        return colors
    }

    //Bar Chart functions
    fun showEmptyBarChart(barChart: BarChart, legendRecyclerView: RecyclerView) {
        val yVals = ArrayList<BarEntry>()

        val colors = ArrayList<Int>()
        val dummyValuesList = ArrayList<String>()

        // Pins both axes to 0–100 so the empty chart has a stable scale. These limits stay until
        // populateBarChart resets them for non-percentage data.
        val leftAxis = barChart.axisLeft
        val rightAxis = barChart.axisRight
        leftAxis.axisMaximum = 100f
        leftAxis.axisMinimum = 0f
        rightAxis.axisMaximum = 100f
        rightAxis.axisMinimum = 0f

        val description = barChart.description
        // The description carries the no-data message here, and populateBarChart turns it off
        // again.
        description.isEnabled = true
        description.textSize = 16f
        description.setTextColor(if (barChart.context.getAppTheme().isDark) Color.WHITE else Color.BLACK)
        description.text = barChart.context.getString(R.string.no_data)
        // An empty data set replaces any bars drawn before.
        barChart.data = BarData(BarDataSet(yVals, ""))
        barChart.invalidate()

        // The same empty list serves as both colours and values, so the legend grid is emptied.
        setLegendAdapter(colors, dummyValuesList, colors, false, Legend.LegendForm.SQUARE, legendRecyclerView)
    }

    fun populateBarChart(barChart: BarChart, legendRecyclerView: RecyclerView,
                         yVals: List<BarEntry>, labels: List<String>,
                         values: List<Int>, showPercentage: Boolean) {
        val context = barChart.context
        val description = barChart.description
        // Hides the no-data message that showEmptyBarChart may have left on.
        description.isEnabled = false
        barChart.setPinchZoom(false)
        barChart.setDrawGridBackground(false)


        val xAxis = barChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // Bar names are not drawn on the axis, because the legend list shows them instead.
        xAxis.setDrawLabels(false)
        xAxis.typeface = loadTypeface(context)
        xAxis.setDrawGridLines(false)
        // A granularity of 1 keeps the axis from stepping between bar positions.
        xAxis.granularity = 1f


        //set the percentage formatter
        val myFormatter = MyAxisValueFormatter()
        val pcentFormatter = PrettyPercentageFormatter()

        val leftAxis = barChart.axisLeft
        val rightAxis = barChart.axisRight

        // Percentages get a fixed 0–100 scale. Otherwise the limits are reset so the library fits
        // them to the data.
        if (showPercentage) {
            leftAxis.axisMaximum = 100f
            leftAxis.axisMinimum = 0f
            rightAxis.axisMaximum = 100f
            rightAxis.axisMinimum = 0f
        } else {
            leftAxis.resetAxisMaximum()
            leftAxis.resetAxisMinimum()
            rightAxis.resetAxisMaximum()
            rightAxis.resetAxisMinimum()
        }

        // Both Y axes share this formatter.
        val formatter: IAxisValueFormatter = if (showPercentage) pcentFormatter else myFormatter

        leftAxis.typeface = loadTypeface(context)
        leftAxis.setLabelCount(8, false)
        leftAxis.valueFormatter = formatter
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        // Leaves 15 percent of the axis range as space above the top value.
        leftAxis.spaceTop = 15f
        // This runs after the branch above, so both axes always start at zero and only the maximum
        // is left to autoscale.
        leftAxis.axisMinimum = 0f
        leftAxis.setTextColor(if (context.getAppTheme().isDark) Color.WHITE else Color.BLACK)


        rightAxis.setDrawGridLines(false)
        rightAxis.typeface = loadTypeface(context)
        rightAxis.setLabelCount(8, false)
        rightAxis.valueFormatter = formatter
        rightAxis.spaceTop = 15f
        rightAxis.axisMinimum = 0f
        rightAxis.setTextColor(
                if (context.getAppTheme().isDark) Color.WHITE else Color.BLACK)

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val dataSet = BarDataSet(yVals, "")
        dataSet.setColors(buildColors(labels))
        // Values are drawn over the bars only when the draw_chart_values preference is on, and it
        // is off by default.
        dataSet.setDrawValues(sharedPreferences.getBoolean("draw_chart_values", false))
        val valueFormatter: IValueFormatter = if (showPercentage) PercentFormatter() else myFormatter
        dataSet.valueFormatter = valueFormatter

        val data = BarData(dataSet)
        // Crowded charts get smaller value text. For example, 10 bars give size 8, while 9 or
        // fewer give size 10.
        data.setValueTextSize(if (yVals.count() > 9) 8f else 10f)
        data.setValueTypeface(loadTypeface(context))
        data.setValueTextColor(if (context.getAppTheme().isDark) Color.WHITE else Color.BLACK)

        // The tap marker always uses the plain formatter, even when the axes show percentages.
        val marker = XYMarkerView(context, myFormatter)
        marker.setChartView(barChart)
        barChart.marker = marker

        barChart.data = data
        // Clears any highlight left from the previous data before redrawing.
        barChart.highlightValues(null)
        barChart.invalidate()
        barChart.animateY(700)

        //get legend parts and set values in the legend
        val legend = barChart.legend
        // Read after barChart.data is assigned, so these entries reflect the new data set.
        val legendParts = legend.entries

        val legendList = ArrayList<String>()
        val legendListColor = ArrayList<Int>()
        var i = 0
        while (i < legendParts.size) {
            // Overwrites each legend entry's label with labels[i]. labels needs at least as many
            // items as there are legend entries, or this indexing throws.
            legendParts[i].label = labels[i]
            legendListColor.add(legendParts[i].formColor)
            legendList.add(legendParts[i].label)
            i += 1
        }
        // The chart's own legend is hidden, and the RecyclerView shows the same colours and labels
        // together with the values.
        legend.isEnabled = false

        setLegendAdapter(legendListColor, legendList, values, showPercentage, Legend.LegendForm.SQUARE, legendRecyclerView)

    }


    //Pie Chart functions
    fun showEmptyPieChart(pieChart: PieChart, legendRecyclerView: RecyclerView,
                          timeSpinnerText: String, typeSpinnerText: String) {
        val context = pieChart.context
        // One slice covering the whole ring, labelled no_data, so the ring is still drawn when
        // there is no data.
        val values = floatArrayOf(100f)
        val type = arrayOf(context.getString(R.string.no_data))
        val yVals = ArrayList<PieEntry>()
        for (i in values.indices) {
            yVals.add(PieEntry(values[i], type[i], i))
        }

        pieChart.isDrawHoleEnabled = true
        pieChart.setHoleColor(Color.TRANSPARENT)
        pieChart.holeRadius = 58f
        val dataSet = PieDataSet(yVals, "")
        dataSet.selectionShift = 5f

        // Light grey for the placeholder slice.
        val hexColors = intArrayOf(ColorTemplate.rgb("D3D3D3"))
        dataSet.setColors(*hexColors)

        val description = pieChart.description
        description.isEnabled = false
        pieChart.isRotationEnabled = false

        pieChart.setCenterTextTypeface(loadTypeface(context))
        pieChart.setCenterText(buildCenterText(timeSpinnerText,
                typeSpinnerText, context.getAppTheme()))

        val data = PieData(dataSet)
        // The numeric value is hidden. Because entry labels are turned on below, the slice shows
        // only the no-data text.
        data.dataSet.setDrawValues(false)

        //Draw the chart
        pieChart.setData(data)
        pieChart.setDrawEntryLabels(true)

        pieChart.invalidate()

        //Turn legends off
        val legend = pieChart.legend
        legend.isEnabled = false
        val dummyValuesList = ArrayList<Int>()
        val dummyValuesListWord = ArrayList<String>()

        // Empty lists clear the legend grid.
        setLegendAdapter(dummyValuesList, dummyValuesListWord, dummyValuesList,
                false, Legend.LegendForm.CIRCLE, legendRecyclerView)
    }

    fun populatePieChart(pieChart: PieChart, legendRecyclerView: RecyclerView,
                         yVals: List<PieEntry>, labels: List<String>,
                         timeSpinnerText: String, typeSpinnerText: String,
                         values: List<Int>, showPercentage: Boolean) {
        val context = pieChart.context
        val dataSet = PieDataSet(yVals, "")

        dataSet.sliceSpace = 2f
        dataSet.selectionShift = 5f

        // labels is used only here, for the "Others" colour check. The legend text comes from the
        // pie entries' own labels.
        dataSet.setColors(buildColors(labels))

        // When on, slice values are shown as shares of the total rather than as raw numbers.
        pieChart.setUsePercentValues(showPercentage)
        val description = pieChart.description
        description.isEnabled = false
        pieChart.dragDecelerationFrictionCoef = 0.95f

        pieChart.setDrawCenterText(true)
        pieChart.setCenterTextTypeface(loadTypeface(context))
        pieChart.setCenterText(buildCenterText(timeSpinnerText,
                typeSpinnerText, context.getAppTheme()))

        pieChart.isDrawHoleEnabled = true
        pieChart.setHoleColor(Color.TRANSPARENT)
        pieChart.holeRadius = 58f
        // A translucent ring 3 units wider than the hole radius of 58, drawn in white at alpha 110
        // of 255.
        pieChart.transparentCircleRadius = 61f
        pieChart.setTransparentCircleColor(Color.WHITE)
        pieChart.setTransparentCircleAlpha(110)

        // enable rotation of the chart by touch
        pieChart.isRotationEnabled = true
        // Every populate starts from angle zero, even if the user rotated the previous chart.
        pieChart.rotationAngle = 0f

        // highlight slices on tap
        pieChart.isHighlightPerTapEnabled = true

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val data = PieData(dataSet)
        data.dataSet.setDrawValues(sharedPreferences.getBoolean("draw_chart_values", false))
        // Set on the whole PieData, so it applies to every data set inside it.
        val valueFormatter: IValueFormatter = if (showPercentage) PercentFormatter() else LargeValueFormatterFix()
        data.setValueFormatter(valueFormatter)
        data.setValueTextSize(11f)
        // Value text stays grey in both themes, unlike the theme-dependent colour used in the bar
        // chart.
        data.setValueTextColor(ContextCompat.getColor(context, R.color.material_grey_600))


        //Draw the pie chart
        pieChart.data = data
        // Slice names are not drawn, because the legend list carries them.
        pieChart.setDrawEntryLabels(false)


        pieChart.highlightValues(null)
        pieChart.invalidate()
        pieChart.animateY(400, Easing.EasingOption.EaseInOutQuad)

        //Collect legend entries for the legend list, then hide the chart's own legend
        val legend = pieChart.legend
        val legendParts = legend.entries
        val legendList = ArrayList<String>()
        val legendListColor = ArrayList<Int>()
        var i = 0
        // Stops one short of the end, so the final legend entry is not copied into the list.
        // values is passed through unchanged and must line up with the copied rows.
        while (i < legendParts.size - 1) {
            legendListColor.add(legendParts[i].formColor)
            legendList.add(legendParts[i].label)
            i += 1
        }
        legend.isEnabled = false

        setLegendAdapter(legendListColor, legendList, values, showPercentage,
                Legend.LegendForm.CIRCLE, legendRecyclerView)
    }
}
