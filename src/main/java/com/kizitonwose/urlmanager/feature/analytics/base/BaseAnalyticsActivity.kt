/*
 * Shows click analytics for one link as either a pie or a bar chart. In onCreate, the presenter's
 * saved state is restored, the layout is inflated, and the retry button and spinners are wired up.
 * Then the presenter either loads analytics for the link or reloads the current selection. The
 * type and time spinners, the percent checkbox and the toolbar chart-type spinner all lead to
 * requestAnalytics, and the presenter answers through showAnalyticsItems, setLoadingIndicator and
 * showNoData. Every subscription goes into one CompositeDisposable, which is disposed in onDestroy
 * along with stopping the presenter. Subclasses must assign presenter before this onCreate runs,
 * because accessing an unassigned lateinit property throws.
 */
package com.kizitonwose.urlmanager.feature.analytics.base

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import com.evernote.android.state.StateSaver
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.checkedChanges
import com.jakewharton.rxbinding2.widget.itemSelections
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.addTo
import com.kizitonwose.urlmanager.base.ToolBarActivity
import com.kizitonwose.urlmanager.data.source.Pref
import com.kizitonwose.urlmanager.feature.analytics.chartutils.ChartUtils
import com.kizitonwose.urlmanager.feature.analytics.google.GoogleAnalyticsActivity
import com.kizitonwose.urlmanager.utils.Util
import dagger.android.support.HasSupportFragmentInjector
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_analytics.*
import java.util.Locale

@SuppressLint("Registered")
abstract class BaseAnalyticsActivity<out P : BaseAnalyticsContract.Presenter> : ToolBarActivity(), BaseAnalyticsContract.View, HasSupportFragmentInjector {
    val link by lazy { intent.getStringExtra("link::Key") }
    /**
     * Holds the subscriptions from the retry button, the spinners and the toolbar menu spinner, so
     * that onDestroy can dispose them all with one call.
     */
    private val disposables = CompositeDisposable()
    lateinit var presenter: @UnsafeVariance P

    companion object

    private fun setupRetryButton() {
        // Retry reloads everything for the link instead of calling requestAnalytics with the
        // current type and time.
        retryButton.clicks().subscribe { presenter.loadAnalyticsForUrl(link) }.addTo(disposables)
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            // Nested scrolling of the legend list is turned off only in portrait; landscape keeps
            // the default.
            legendRecyclerView.isNestedScrollingEnabled = false
    }

    private fun setupSpinners() {
        val timeAdapter = ArrayAdapter.createFromResource(this, R.array.time_array_spinner, android.R.layout.simple_spinner_item)
        timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        timeSpinner.adapter = timeAdapter
        // GoogleAnalyticsActivity gets its own list of type labels and every other subclass gets
        // the wts list; AnalyticsType.fromPosition later reads the selected position from
        // whichever list is shown.
        val typeArrayRes = if (this is GoogleAnalyticsActivity) R.array.types_array_spinner_google else R.array.types_array_spinner_wts
        val typesAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, this.resources.getStringArray(typeArrayRes))
        typesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        typeSpinner.adapter = typesAdapter
        // Five early emissions are dropped so that the selection and check-state values produced
        // during setup do not start a request; every later change calls requestAnalytics.
        Observable.merge(
                typeSpinner.itemSelections(),
                timeSpinner.itemSelections(),
                percentCheckbox.checkedChanges())
                .skip(5)
                .skipWhile { presenter == null } // Return true if presenter hasn't been initialized.
                .subscribe { requestAnalytics() }
                .addTo(disposables)
    }

    private fun requestAnalytics() {
        // Only spinner positions are passed on, so the order of each string array must match the
        // order that fromPosition expects.
        val type = AnalyticsType.fromPosition(typeSpinner.selectedItemPosition)
        val time = AnalyticsTime.fromPosition(timeSpinner.selectedItemPosition)
        presenter.loadAnalytics(type, time)
    }

    /**
     * Each item becomes a BarEntry at x = its index, with its click count as y and its label
     * attached as data; the total is summed in the same pass.
     */
    private fun showBarChart(items: List<Analyzable>, isPercentChart: Boolean) {
        if (items.isNotEmpty()) {
            var totalClicks = 0
            val barEntries = ArrayList<BarEntry>()
            val labels = ArrayList<String>()
            val clicksPerItem = ArrayList<Int>()
            items.forEachIndexed { xIndex, analyzable ->
                val itemClicks = analyzable.itemClicks
                var label = analyzable.itemName
                if (typeSpinner.selectedItemPosition == 1)
                    // Type position 1 treats the item name as a country code and shows its display
                    // name, for example "NG" becomes "Nigeria".
                    label = Locale("", label).displayCountry
                barEntries.add(BarEntry(xIndex.toFloat(), itemClicks.toFloat(), label))
                labels.add(label)
                clicksPerItem.add(itemClicks)
                totalClicks += itemClicks
            }

            // Percent values are each item's share of the total, for example clicks 3 and 1 give a
            // total of 4 and bars of 75 and 25.
            val percentBarEntries = barEntries.map {
                BarEntry(it.x, it.y * 100 / totalClicks, it.data)
            }

            // The summary line combines the selected time label with the formatted total.
            val clicksText = resources.getString(R.string.analytics_click_text, timeSpinner.selectedItem.toString(), Util.formatNumber(totalClicks))
            totalClickText.text = clicksText
            ChartUtils.populateBarChart(barChart, legendRecyclerView,
                    if (isPercentChart) percentBarEntries else barEntries, labels,
                    clicksPerItem, isPercentChart)
        } else {
            // An empty list still updates the summary, with "0" as the total, and draws an empty
            // chart.
            val clicksText = resources.getString(R.string.analytics_click_text, timeSpinner.selectedItem.toString(), "0")
            totalClickText.text = clicksText
            ChartUtils.showEmptyBarChart(barChart, legendRecyclerView)
        }
    }

    private fun showPieChart(items: List<Analyzable>, percent: Boolean) {
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            // Portrait mode adds a small top offset to the pie chart.
            pieChart.extraTopOffset = 5F
        if (items.isNotEmpty()) {
            var totalClicks = 0
            val entries = ArrayList<PieEntry>()
            val clicksPerItem = ArrayList<Int>()
            /* Display names (country names when the country type is selected) */
            val labels = ArrayList<String>()
            items.forEachIndexed { xIndex, analyzable ->
                val itemClicks = analyzable.itemClicks
                var label = analyzable.itemName
                if (typeSpinner.selectedItemPosition == 1)
                    label = Locale("", label).displayCountry
                // The pie slice value is the raw click count and the item index is attached as
                // data; percent mode is handled inside ChartUtils rather than by scaling here.
                entries.add(PieEntry(itemClicks.toFloat(), label, xIndex))
                clicksPerItem.add(itemClicks)
                labels.add(label)
                totalClicks += itemClicks
            }
            val clicksText = resources.getString(R.string.analytics_click_text,
                    timeSpinner.selectedItem.toString(), Util.formatNumber(totalClicks))
            totalClickText.text = clicksText
            ChartUtils.populatePieChart(pieChart, legendRecyclerView, entries, labels,
                    timeSpinner.selectedItem.toString(), typeSpinner.selectedItem.toString(),
                    clicksPerItem, percent)
        } else {
            val clicksText = resources.getString(R.string.analytics_click_text, timeSpinner.selectedItem.toString(), "0")
            totalClickText.text = clicksText
            ChartUtils.showEmptyPieChart(pieChart, legendRecyclerView, timeSpinner.selectedItem.toString(),
                    typeSpinner.selectedItem.toString())
        }
    }

    /**
     * Pref.chartToolBarPosition picks the chart: 0 draws the pie and 1 draws the bar. For any
     * value other than 0 the bar chart is made visible; the hidden chart is left untouched.
     */
    override fun showAnalyticsItems(items: List<Analyzable>) {
        percentCheckbox.isEnabled = items.isNotEmpty()
        val percent = percentCheckbox.isChecked
        val chartSetting = Pref.chartToolBarPosition
        when (chartSetting) {
            0 -> showPieChart(items, percent)
            1 -> showBarChart(items, percent)
        }
        pieChart.visibility = if (chartSetting == 0) View.VISIBLE else View.GONE
        barChart.visibility = if (chartSetting != 0) View.VISIBLE else View.GONE
    }

    /**
     * The retry view is hidden on every call, whether loading starts or stops.
     */
    override fun setLoadingIndicator(active: Boolean) {
        retryView.visibility = View.GONE
        chartProgressBar.visibility = if (active) View.VISIBLE else View.GONE
    }

    override fun showNoData() {
        // The progress bar is not changed here.
        retryView.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the views exist, so the presenter's state is back in place before
        // setupSpinners and requestAnalytics use it.
        StateSaver.restoreInstanceState(presenter, savedInstanceState)
        setContentView(R.layout.activity_analytics)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        shortAnalyticsText.text = link
        setupRetryButton()
        setupSpinners()
        // On a fresh start the link is loaded from scratch; after recreation the restored
        // presenter is asked again for the current spinner selections.
        if (savedInstanceState == null)
            presenter.loadAnalyticsForUrl(link)
        else requestAnalytics()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_spinner_chart, menu)
        val item = menu.findItem(R.id.spinner)
        val spinner = item.actionView as Spinner
        // The subscription is made before the adapter is set and setSelection is called, so the
        // emissions those steps cause are the ones skipped.
        spinner.itemSelections()
                .skip(2) // Skip items selected by default from menu creation
                .subscribe {
                    // The choice is stored before the request because showAnalyticsItems reads the
                    // stored position to decide which chart to draw.
                    Pref.chartToolBarPosition = it
                    requestAnalytics()
                }
                .addTo(disposables)
        spinner.adapter = ChartTypeAdapter(this)
        spinner.setSelection(Pref.chartToolBarPosition)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
        // The presenter is stopped after the subscriptions are disposed, so no further view events
        // reach it.
        presenter.stop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with the restore in onCreate, so the presenter's state survives recreation.
        StateSaver.saveInstanceState(presenter, outState)
    }
}
