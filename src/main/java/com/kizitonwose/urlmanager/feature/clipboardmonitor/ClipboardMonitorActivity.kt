/*
 * Shows the links found in copied text in a multi-choice dialog and sends the chosen ones to the
 * presenter for shortening. When the results come back, it writes the copied text back to the
 * clipboard with the short links in place. On the first copy, onCreate shows a help dialog before
 * the list; otherwise it shows the list directly. The view callbacks must run in order: showUrls
 * builds the adapter that both the progress dialog and showItem use, and showItems closes the
 * activity. A long press on a link offers to ignore its host, and this removes every link with
 * that host from the list.
 */
package com.kizitonwose.urlmanager.feature.clipboardmonitor

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.base.TransparentActivity
import com.kizitonwose.urlmanager.data.source.Pref
import com.kizitonwose.urlmanager.extractHost
import com.kizitonwose.urlmanager.copyToClipboard
import com.kizitonwose.urlmanager.isNetworkConnected
import com.kizitonwose.urlmanager.feature.settings.SettingsActivity
import com.kizitonwose.urlmanager.feature.settings.SettingsNavigation
import com.kizitonwose.urlmanager.utils.getAppTheme
import org.jetbrains.anko.clearTask
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.longToast
import org.jetbrains.anko.newTask
import org.jetbrains.anko.toast

/**
 * Activity which processes copied links.
 */
class ClipboardMonitorActivity : TransparentActivity(), ClipboardMonitorContract.View {

    companion object {
        /**
         * Extra keys come from the class name, and the second appends "-2" so the two extras never
         * share a key.
         */
        private val linksKey = javaClass.name
        private val copiedTextKey = "$linksKey-2"

        /**
         * newTask lets a context that is not an activity start this screen, and clearTask drops
         * any existing task first.
         */
        fun createIntent(context: Context, copiedText: String, links: List<String>): Intent {
            return context.intentFor<ClipboardMonitorActivity>(linksKey to links, copiedTextKey to copiedText)
                    .newTask().clearTask()
        }
    }

    /**
     * The list is mutable and showLinkOptions removes entries from it, so dialog indices always
     * refer to its current contents.
     */
    private val copiedLinks by lazy { intent.getStringArrayListExtra(linksKey) }
    private val copiedText by lazy { intent.getStringExtra(copiedTextKey) }
    /**
     * Assigned only in showUrls, and progressDialog's lazy builder reads it, so progressDialog
     * must not be touched before showUrls runs.
     */
    private lateinit var multiShortenAdapter: MultiItemsShortenAdapter
    /**
     * Not cancelable, so the user cannot dismiss it while the links are being shortened.
     */
    private val progressDialog by lazy {
        MaterialDialog.Builder(this)
                .theme(if (getAppTheme().isDark) Theme.DARK else Theme.LIGHT)
                .adapter(multiShortenAdapter, null)
                .cancelable(false)
                .build()
                .apply {
                    window?.attributes?.windowAnimations = R.style.DialogAnimationNone
                }
    }

    /**
     * autoDismiss is false, so the dialog stays open when the network check fails. A cancel ends
     * the activity.
     */
    private val listDialog by lazy {
        MaterialDialog.Builder(this)
                .items(copiedLinks)
                .title(R.string.clip_monitor_title)
                .positiveText(R.string.action_continue)
                .neutralText(R.string.action_clip_settings)
                .negativeText(R.string.action_cancel)
                .iconRes(R.mipmap.ic_launcher)
                .limitIconToDefaultSize()
                .autoDismiss(false)
                .theme(if (getAppTheme().isDark) Theme.DARK else Theme.LIGHT)
                .alwaysCallMultiChoiceCallback()
                .cancelListener { finish() }
                .itemsCallbackMultiChoice(null) { dialog, _, selections ->
                    // Allow user to press the positive button
                    // only when an item is selected.
                    // That means there'll be always at least one
                    // item passed to the listener below.
                    dialog.getActionButton(DialogAction.POSITIVE).isEnabled = selections.isNotEmpty()
                    true // allow selection
                }
                .onPositive { dialog, _ ->
                    // Check network connection
                    if (!isNetworkConnected()) {
                        toast(R.string.info_internet_error)
                        return@onPositive
                    }
                    // Retrieving selected links.
                    val list = ArrayList<String>()
                    // Maps the selected indices back to links in copied order, e.g. links [a, b,
                    // c] with selection {2, 0} give [a, c].
                    copiedLinks.forEachIndexed { index, link ->
                        if (dialog.selectedIndices!!.contains(index)) list.add(link)
                    }
                    // The list dialog stays open here; showUrls dismisses it.
                    presenter.shortenLinks(list)
                }.onNegative { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }.onNeutral { dialog, _ ->
                    SettingsActivity.start(this, SettingsNavigation.CLIP_MONITOR)
                    dialog.dismiss()
                    finish()
                }
                .build()
                .apply {
                    // No item is preselected (null), so the positive button starts disabled.
                    getActionButton(DialogAction.POSITIVE).isEnabled = selectedIndices!!.isNotEmpty()
                    val touchListener = ItemClickSupport.from(recyclerView)
                    touchListener.onItemLongClickListener = { _, position, _ ->
                        showLinkOptions(position)
                        true
                    }
                    window?.attributes?.windowAnimations = R.style.DialogAnimationNone
                }
    }

    /**
     * The message uses the plural form matching the number of links.
     */
    private val helpDialog by lazy {
        MaterialDialog.Builder(this)
                .iconRes(R.mipmap.ic_launcher)
                .title(R.string.app_name)
                .content(resources.getQuantityString(R.plurals.clip_monitor_help, copiedLinks.size))
                .theme(if (getAppTheme().isDark) Theme.DARK else Theme.LIGHT)
                .positiveText(R.string.action_got_it)
                .cancelable(false)
                .onPositive { _, _ ->
                    listDialog.show()
                    // Cleared after the first confirmation, so later copies skip the help and go
                    // straight to the list.
                    Pref.isFirstLinkCopy = false
                }
                .build()
                .apply {
                    window?.attributes?.windowAnimations = R.style.DialogAnimationNone
                }
    }

    lateinit var presenter: ClipboardMonitorContract.Presenter
    lateinit var notificationManager: NotificationManager

    /**
     * Updates one row of the progress list as each result arrives.
     */
    override fun showItem(item: MultiShortenItem) {
        multiShortenAdapter.replaceItem(item)
    }

    override fun showItems(results: ArrayList<MultiShortenItem>) {
        progressDialog.dismiss()

        // Empty results also take this branch, since 0 failures equals 0 results.
        if (results.filter { !it.isSuccessful }.size == results.size) {
            longToast(R.string.text_all_links_failed)
        } else {
            var clipboardText = copiedText
            for (item in results.filter { it.isSuccessful }) {
                // Relies on successful items always carrying a short URL.
                clipboardText = clipboardText.replace(item.longUrl, item.shortUrl!!)
            }
            copyToClipboard(clipboardText)
            longToast(R.string.info_links_copied)
        }

        // Both branches end the activity.
        finish()
    }

    override fun showUrls(itemsToShorten: List<String>) {
        listDialog.dismiss()
        // The adapter starts with one item per link to be shortened.
        multiShortenAdapter = MultiItemsShortenAdapter(itemsToShorten.map { MultiShortenItem(it) })
        progressDialog.show()
    }

    private fun showLinkOptions(index: Int) {
        val link = copiedLinks[index]
        // Links without an extractable host open no options dialog.
        val host = link.extractHost() ?: return

        MaterialDialog.Builder(this)
                .theme(if (getAppTheme().isDark) Theme.DARK else Theme.LIGHT)
                .positiveText(R.string.action_handle_host)
                .negativeText(R.string.action_cancel)
                .content(getString(R.string.link_options_content, host))
                .onPositive { dialog, _ ->
                    presenter.ignoreHost(host.toLowerCase())
                    // Removes every link with the same host, not just the pressed one.
                    copiedLinks.removeAll { it.extractHost() == host }
                    if (copiedLinks.isNotEmpty()) {
                        // Selections are cleared before the items are replaced, because the old
                        // indices would point at shifted positions.
                        listDialog.clearSelectedIndices(true)
                        listDialog.setItems(*copiedLinks.toTypedArray())
                    } else {
                        // When no links remain, there is nothing left to choose, so the screen
                        // closes.
                        dialog.dismiss()
                        finish()
                        longToast(R.string.text_all_links_processed)
                    }
                }.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Cancels the notification with this id; notificationManager must already be assigned
        // before onCreate runs.
        notificationManager.cancel(4593)

        if (Pref.isFirstLinkCopy) {
            helpDialog.show()
        } else {
            listDialog.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the presenter so it does no further work for this view once it is destroyed.
        presenter.stop()
    }
}
