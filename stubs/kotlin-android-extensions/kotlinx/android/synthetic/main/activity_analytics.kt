// Stand-in for the output of the kotlin-android-extensions compiler plugin, which Kotlin 2.2 no
// longer has: the synthetic view properties of layout activity_analytics that its callers use.
package kotlinx.android.synthetic.main.activity_analytics

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.CompoundButton
import android.widget.Spinner
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.kizitonwose.urlmanager.R

/**
 * Each read looks the view up anew and throws NullPointerException if absent; the plugin caches
 * views per activity and gives null instead.
 */
val Activity.toolbar: Toolbar
    get() = findViewById<Toolbar>(R.id.toolbar)!!

val Activity.shortAnalyticsText: TextView
    get() = findViewById<TextView>(R.id.shortAnalyticsText)!!

val Activity.retryButton: View
    get() = findViewById<View>(R.id.retryButton)!!

val Activity.retryView: View
    get() = findViewById<View>(R.id.retryView)!!

val Activity.chartProgressBar: View
    get() = findViewById<View>(R.id.chartProgressBar)!!

val Activity.legendRecyclerView: RecyclerView
    get() = findViewById<RecyclerView>(R.id.legendRecyclerView)!!

val Activity.timeSpinner: Spinner
    get() = findViewById<Spinner>(R.id.timeSpinner)!!

val Activity.typeSpinner: Spinner
    get() = findViewById<Spinner>(R.id.typeSpinner)!!

val Activity.percentCheckbox: CompoundButton
    get() = findViewById<CompoundButton>(R.id.percentCheckbox)!!

val Activity.totalClickText: TextView
    get() = findViewById<TextView>(R.id.totalClickText)!!

val Activity.barChart: BarChart
    get() = findViewById<BarChart>(R.id.barChart)!!

val Activity.pieChart: PieChart
    get() = findViewById<PieChart>(R.id.pieChart)!!
