/*
 * Runs the link expand and scan screen as dialogs over a transparent activity and serves as the
 * view side of the expand/scan contract. onCreate restores the injected presenter's saved state
 * and then calls start(). The contract methods below switch the input dialog between busy and
 * idle, show scan results, and replace it with a results dialog. Button clicks check the typed
 * link and pass it to the presenter's expandUrl or scanUrl. Dismissing either dialog finishes the
 * activity, except where the dismiss listener is cleared first.
 */
package com.kizitonwose.urlmanager.feature.expandscan

import android.content.Context
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.evernote.android.state.StateSaver
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.textChanges
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.base.TransparentActivity
import com.kizitonwose.urlmanager.disposeOnLifecycleEvent
import com.kizitonwose.urlmanager.feature.shorten.EditTextTouchHelper
import com.kizitonwose.urlmanager.model.ExpandItem
import com.kizitonwose.urlmanager.shakeView
import com.kizitonwose.urlmanager.showSnackbar
import com.kizitonwose.urlmanager.utils.showNoNetworkSnackbar

import me.zhanghai.android.materialprogressbar.MaterialProgressBar

import org.jetbrains.anko.startActivity

import javax.inject.Inject

class ExpandScanActivity : TransparentActivity(), ExpandScanContract.View {

    @Inject
    lateinit var presenter: ExpandScanContract.Presenter

    companion object {
        private const val LINK_KEY_SHORTEN = "link::key::shorten"

        /**
         * When a link is given, it goes into the intent under LINK_KEY_SHORTEN. When it is null,
         * the activity starts with no extras, so sharedLink reads null.
         */
        fun launch(context: Context, link: String? = null) {
            link?.let {
                context.startActivity<ExpandScanActivity>(
                        LINK_KEY_SHORTEN to it
                )
            } ?: context.startActivity<ExpandScanActivity>()
        }
    }

    /**
     * Read lazily from the launching intent. showInputDialog uses it only to prefill the input
     * field.
     */
    private val sharedLink by lazy { intent.getStringExtra(LINK_KEY_SHORTEN) }
    /**
     * Touches outside do not cancel the input dialog. Its dismiss listener finishes the activity,
     * so closing the dialog closes the screen.
     */
    private val mainDialog by lazy {
        MaterialDialog.Builder(this)
                .customView(R.layout.activity_expand_scan, false)
                .canceledOnTouchOutside(false)
                .dismissListener { finish() }
                .build().apply { window?.attributes?.windowAnimations = R.style.DialogAnimation }
    }
    /**
     * The !! relies on the custom view set when mainDialog is built. Every lazy view below
     * resolves from it, so the first access to any of them builds mainDialog.
     */
    private val rootView by lazy { mainDialog.customView!! }
    private val editText by lazy { rootView.findViewById<TextInputEditText>(R.id.expandURLEditText) }
    private val editTextLayout by lazy { rootView.findViewById<TextInputLayout>(R.id.expandURLEditTextLayout) }
    private val progressBar by lazy { rootView.findViewById<MaterialProgressBar>(R.id.progressBar) }
    private val scanProgressBar by lazy { rootView.findViewById<MaterialProgressBar>(R.id.scanProgressBar) }
    private val scanButton by lazy { rootView.findViewById<Button>(R.id.scanButton) }
    private val expandButton by lazy { rootView.findViewById<Button>(R.id.expandButton) }
    private val scanIndicator by lazy { rootView.findViewById<ImageView>(R.id.scanIndicator) }
    /**
     * Assigned only in showExpandItems. Until then it stays null.
     */
    private var adapter: ExpandAdapter? = null
    /**
     * Like mainDialog, this results dialog finishes the activity when it is dismissed.
     */
    private val expandResultsDialog by lazy {
        MaterialDialog.Builder(this)
                .customView(R.layout.dialog_expand_result, false)
                .canceledOnTouchOutside(false)
                .dismissListener { finish() }
                .build().apply { window?.attributes?.windowAnimations = R.style.DialogErrorAnimation }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restore the presenter's saved state before start() so the presenter starts from the
        // restored values.
        StateSaver.restoreInstanceState(presenter, savedInstanceState)
        // Any edit clears the error that expandLink or scanLink shows for blank input.
        editText.textChanges().subscribe {
            editTextLayout.error = null
            editTextLayout.isErrorEnabled = false
        }.disposeOnLifecycleEvent(this)
        presenter.start()
    }

    /**
     * Disables the field and both buttons while a request runs. It also hides the scan indicator
     * on every call, so an old scan result is not shown during a new request.
     */
    override fun setRefreshing(shouldRefresh: Boolean) {
        scanIndicator.visibility = View.GONE
        editText.isEnabled = !shouldRefresh
        expandButton.isEnabled = !shouldRefresh
        scanButton.isEnabled = !shouldRefresh
        progressBar.visibility = if (shouldRefresh) View.VISIBLE else View.GONE
    }

    override fun showError() {
        rootView.showSnackbar(R.string.error_text)
    }

    override fun showDoneMessage() {
        rootView.showSnackbar(R.string.network_success)
    }

    /**
     * setRefreshing always hides the indicator, so it is shown again here once a scan ends. For
     * example, show=false hides both progress bars, re-enables the controls and makes the
     * indicator visible.
     */
    override fun showScanProgress(show: Boolean) {
        setRefreshing(show)
        scanProgressBar.visibility = if (show) View.VISIBLE else View.GONE
        if (!show) {
            scanIndicator.visibility = View.VISIBLE
        }
    }

    override fun showNoNetworkError() {
        rootView.showNoNetworkSnackbar()
    }

    /**
     * Wires the icon helpers and click streams, then prefills the field when a link was shared.
     * The click subscriptions are disposed through the activity lifecycle.
     */
    override fun showInputDialog() {
        editText
                .addTextChangedListener(EditTextTouchHelper.iconSwitcherTextChangedListener(editText))
        editText
                .setOnFocusChangeListener(EditTextTouchHelper.iconSwitcherFocusChangedListener(editText))
        sharedLink?.let { editText.setText(it) }

        expandButton
                .clicks()
                .subscribe { expandLink() }
                .disposeOnLifecycleEvent(this)

        scanButton
                .clicks()
                .subscribe { scanLink() }
                .disposeOnLifecycleEvent(this)

        mainDialog.show()
    }

    /**
     * The indicator's icon and tint come from the result. The next touch on the field hides the
     * indicator again. Returning false leaves the touch to the field's normal handling.
     */
    override fun showScanResult(result: ScanResult) {
        scanIndicator.setImageResource(result.iconRes)
        scanIndicator.setColorFilter(ContextCompat.getColor(this, result.colorRes))
        editText.setOnTouchListener { _, _ ->
            scanIndicator.visibility = View.GONE
            false
        }
    }

    /**
     * Finds the adapter through the results dialog's list. If the view or an ExpandAdapter is
     * absent, the nullable chain makes this do nothing.
     */
    override fun updateExpandItem(item: ExpandItem) {
        val dialogRoot = expandResultsDialog.customView
        val list = dialogRoot?.findViewById<RecyclerView>(R.id.resultsList)
        (list?.adapter as? ExpandAdapter)?.updateItem(item)
    }

    override fun showExpandItems(url: String, redirects: List<ExpandItem>) {
        // The listener is cleared before dismissing, so closing the input dialog here does not
        // finish the activity while the results dialog opens.
        mainDialog.setOnDismissListener(null)
        mainDialog.dismiss()

        adapter = ExpandAdapter(redirects)
        // expandResultsDialog always has a custom view set, so the !! holds.
        val dialogRoot = expandResultsDialog.customView!!

        val list = dialogRoot.findViewById<RecyclerView>(R.id.resultsList)
        list.layoutManager = LinearLayoutManager(list.context)
        list.itemAnimator = DefaultItemAnimator()
        list.addItemDecoration(DividerItemDecoration(list.context, DividerItemDecoration.HORIZONTAL))
        list.adapter = adapter

        dialogRoot.findViewById<TextView>(R.id.scannedText).text = url

        expandResultsDialog.show()
    }

    /**
     * Stops the presenter and closes any open dialog. Each dismiss listener is removed first, so
     * teardown does not call finish() again.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.stop()
        arrayOf(mainDialog, expandResultsDialog).forEach {
            if (it.isShowing) {
                it.setOnDismissListener(null)
                it.dismiss()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        StateSaver.saveInstanceState(presenter, outState)
    }

    /**
     * Null or blank text shakes the field and shows an error. Otherwise the text goes to the
     * presenter's expandUrl.
     */
    private fun expandLink() {
        val text = editText.text
        if (text.isNullOrBlank()) {
            editTextLayout.shakeView()
            editTextLayout.isErrorEnabled = true
            editTextLayout.error = resources.getString(R.string.Improper_error)
        } else {
            presenter.expandUrl(text.toString())
        }
    }

    /**
     * Uses the same blank-input check as expandLink, but valid text goes to scanUrl.
     */
    private fun scanLink() {
        val text = editText.text
        if (text.isNullOrBlank()) {
            editTextLayout.shakeView()
            editTextLayout.isErrorEnabled = true
            editTextLayout.error = resources.getString(R.string.Improper_error)
        } else {
            presenter.scanUrl(text.toString())
        }
    }
}
