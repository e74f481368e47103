/*
 * Lets the user choose the url for one home-screen widget while it is being set up, then reports
 * the result back to the widget host. onCreate marks the result as cancelled and asks the
 * presenter to load any stored url into the text field. The add button passes the typed text to
 * the presenter. The presenter then calls either showInvalidUrl or finishWithWidget, and
 * finishWithWidget draws the first widget view, returns RESULT_OK with the widget id and closes
 * the screen.
 */
package com.kizitonwose.urlmanager.feature.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.widget.Button
import android.widget.RemoteViews
import android.widget.Toast
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.base.ActionBarActivity
import javax.inject.Inject

class WidgetSettingsActivity : ActionBarActivity(), WidgetSettingsContract.View {

    @Inject
    lateinit var presenter: WidgetSettingsContract.Presenter

    @Inject
    lateinit var widgetManager: AppWidgetManager

    /**
     * Read from the launching intent's extras; if the extra is missing, this is
     * INVALID_APPWIDGET_ID.
     */
    private val widgetId: Int by lazy { intent.extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID) }

    private val isValidWidgetId: Boolean by lazy { widgetId != AppWidgetManager.INVALID_APPWIDGET_ID }


    override fun showUrl(url: String) {
        findViewById<TextInputEditText>(R.id.urlEditText).setText(url)
    }

    override fun finishWithWidget(prettyUrl: String) {
        val widget = RemoteViews(packageName, R.layout.widget_link)
        widget.setTextViewText(R.id.urlTextView, prettyUrl)
        widget.setTextViewText(R.id.clickCountTextView, "0")
        // Until a sync supplies real data, the widget shows a count of 0 and the fetch-error text
        // in the update line.
        widget.setTextViewText(R.id.updateDateText, getString(R.string.error_description, getString(R.string.fetch_error)))
        widgetManager.updateAppWidget(widgetId, widget)
        // The host keeps the widget only if RESULT_OK comes back carrying the same widget id.
        setResult(Activity.RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
        finish()
    }

    override fun showInvalidUrl() {
        Toast.makeText(this, R.string.invalidUrl, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set first, so any early finish, including the invalid-id case below, counts as a
        // cancelled setup.
        setResult(Activity.RESULT_CANCELED)
        setContentView(R.layout.activity_widget_settings)
        findViewById<Button>(R.id.addButton).setOnClickListener {
            presenter.saveWidgetUrl(widgetId, findViewById<TextInputEditText>(R.id.urlEditText).text.toString())
        }
        if (!isValidWidgetId) finish() else {
            presenter.loadWidgetUrl(widgetId)
        }
    }
}
