/*
 * Feeds the toolbar chart-type spinner with two icons: pie at position 0 and bar at position 1,
 * matching Pref.chartToolBarPosition.
 */
package com.kizitonwose.urlmanager.feature.analytics.base

import android.content.Context
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.custom.ImageAdapter

class ChartTypeAdapter(context: Context) : ImageAdapter(context,
        R.layout.item_image_view, R.layout.item_image_dropdown,
        arrayOf(R.drawable.ic_pie_chart, R.drawable.ic_bar_chart))
