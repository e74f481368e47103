/*
 * Receives shared plain text, takes the first URL found in it and shows that URL in a dialog with
 * four actions: open, scan, expand and shorten. The scan, expand, shorten and share requests go to
 * the presenter, which answers through the view methods here; each answer swaps the icons, labels
 * and listeners of the same four buttons. onCreate checks the intent, then processLink normalises
 * the link, setupActions binds the buttons and shows the dialog, and a preferred action may start
 * on its own. Dismissing the dialog finishes the activity, and the presenter's state is saved and
 * restored through StateSaver. The open action replaces the buttons with a horizontal list of apps
 * that can view the link.
 */
package com.kizitonwose.urlmanager.feature.sharereceive

import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.evernote.android.state.StateSaver
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.copyToClipboard
import com.kizitonwose.urlmanager.extractHost
import com.kizitonwose.urlmanager.extractUrls
import com.kizitonwose.urlmanager.getAccentColor
import com.kizitonwose.urlmanager.getColor as getColorCompat
import com.kizitonwose.urlmanager.getPlainTextMediaType
import com.kizitonwose.urlmanager.hasNoUrl
import com.kizitonwose.urlmanager.makeGone
import com.kizitonwose.urlmanager.shakeView
import com.kizitonwose.urlmanager.shareText
import com.kizitonwose.urlmanager.show
import com.kizitonwose.urlmanager.base.TransparentActivity
import com.kizitonwose.urlmanager.data.source.Pref
import com.kizitonwose.urlmanager.feature.analytics.bitly.BitlyAnalyticsActivity
import com.kizitonwose.urlmanager.feature.analytics.google.GoogleAnalyticsActivity
import com.kizitonwose.urlmanager.feature.analytics.local.GdAnalyticsActivity
import com.kizitonwose.urlmanager.feature.expandscan.ExpandScanActivity
import com.kizitonwose.urlmanager.feature.expandscan.ScanResult
import com.kizitonwose.urlmanager.feature.shorten.ShortenActivity
import com.kizitonwose.urlmanager.utils.Provider
import com.kizitonwose.urlmanager.utils.getAppTheme
import com.kizitonwose.urlmanager.utils.toProvider
import javax.inject.Inject
import kotlin.reflect.KClass
import me.zhanghai.android.materialprogressbar.MaterialProgressBar
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.longToast
import org.jetbrains.anko.toast

class ShareReceiverActivity : TransparentActivity(), ShareReceiverContract.View {

    /**
     * True only when the intent carries the "shareFromHistoryKey" extra, which launch sets. It
     * makes processLink open the app list at once, and it makes closing that list dismiss the
     * whole dialog.
     */
    val wasOpenedFromHistory by lazy { intent.hasExtra("shareFromHistoryKey") }

    /**
     * Optional text sent with every shorten request. It stays null until the note dialog stores
     * input, and that dialog's neutral button sets it back to null.
     */
    private var note: String? = null

    /**
     * The dismiss listener finishes the activity, so every mainDialog.dismiss() below also ends
     * the screen. Touches outside the dialog cannot close it.
     */
    private val mainDialog by lazy {
        val dialog = MaterialDialog.Builder(this)
                .customView(R.layout.dialog_share_receiver, false).canceledOnTouchOutside(false)
                .dismissListener(DialogInterface.OnDismissListener { finish() })
                .build()
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimationShareReceive
        dialog
    }

    /**
     * The dialog is built with a custom view, so this is non-null. Each lookup below goes through
     * it, so the first lookup also builds the dialog.
     */
    private val customView by lazy { mainDialog.customView!! }

    private val recyclerView by lazy { customView.findViewById<RecyclerView>(R.id.recyclerView) }

    private val mainActionsLayout by lazy { customView.findViewById<LinearLayout>(R.id.mainActionsLayout) }

    private val openView by lazy { customView.findViewById<ActionLayout>(R.id.openView) }

    private val scanView by lazy { customView.findViewById<ActionLayout>(R.id.scanView) }

    private val expandView by lazy { customView.findViewById<ActionLayout>(R.id.expandView) }

    private val shortenView by lazy { customView.findViewById<ActionLayout>(R.id.shortenView) }

    private val linkEditText by lazy { customView.findViewById<TextView>(R.id.editText) }

    private val progressBar by lazy { customView.findViewById<MaterialProgressBar>(R.id.progressBar) }

    /**
     * These four buttons are enabled, disabled and recoloured together.
     */
    private val actionViews by lazy { arrayOf(openView, scanView, expandView, shortenView) }

    /**
     * This reads the field on every call, so each action uses the link currently shown, whether
     * edited, shortened or replaced by an expanded destination.
     */
    private val linkText get() = linkEditText.text.toString()

    /**
     * Must be assigned before onCreate calls StateSaver.restoreInstanceState. Reading an
     * unassigned lateinit property throws.
     */
    @Inject
    internal lateinit var presenter: ShareReceiverContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter is restored before any action runs, so showLastResult below has the
        // earlier state to work with.
        StateSaver.restoreInstanceState(presenter, savedInstanceState)

        val text = intent.getStringExtra(Intent.EXTRA_TEXT)
        val type = intent.type

        // The intent is accepted only when all of these hold: the action is ACTION_SEND, the type
        // is exactly the plain-text media type string, and the text is present and contains at
        // least one URL.
        if (intent.action == Intent.ACTION_SEND && type != null
                && type == getPlainTextMediaType().toString() && text != null && text.extractUrls().isNotEmpty()) {

            processLink(text.extractUrls().first())
            // On recreation the restored presenter shows its last result again only after the
            // actions have been set up again.
            if(savedInstanceState != null){
                presenter.showLastResult()
            }
        } else {
            // When the check fails, the dialog is never shown and the activity closes with a
            // message.
            longToast(R.string.no_url_from_text)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy, so the presenter stops on every destroy, including
        // recreation. On recreation its state has already been saved in onSaveInstanceState.
        presenter.stop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        StateSaver.saveInstanceState(presenter, outState)
    }

    /**
     * Shared by the scan, expand and shorten loading callbacks. While loading, the tap and
     * long-press listeners on the link field are removed so the note and edit dialogs cannot open,
     * all four buttons are disabled, and only the button passed in blinks.
     */
    private fun setActionLoading(layout: ActionLayout, isLoading: Boolean) {
        if (isLoading) {
            linkEditText.setOnClickListener(null)
            linkEditText.setOnLongClickListener(null)
            progressBar.show()
            actionViews.forEach { it.isEnabled = false }
            layout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_blink))
        } else {
            progressBar.makeGone()
            actionViews.forEach { it.isEnabled = true }
            layout.clearAnimation()
        }
    }

    private fun processLink(link: String) {
        val url = if (link.startsWith("http")) link else "http://$link"
        setupActions(url)

        // A launch from history behaves as if Open was tapped. Otherwise the saved preference
        // picks an automatic action: 1 shortens, 2 expands, 3 scans, and any other value waits for
        // the user.
        if (wasOpenedFromHistory) {
            openView.callOnClick()
        } else {
            when (Pref.shareReceiveAction.toInt()) {
                1 -> presenter.shortenUrl(linkText, note)
                2 -> presenter.expandUrl(linkText)
                3 -> presenter.scanUrl(linkText)
            }
        }
    }

    private fun setupActions(link: String) {

        progressBar.makeGone()
        // Registered before the text is set, so the layout pass after the new text already adjusts
        // the gravity.
        linkEditText.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        linkEditText.text = link
        // A tap on the link opens the note dialog, and a long press opens the edit dialog.
        linkEditText.setOnClickListener(noteClickListener)
        linkEditText.setOnLongClickListener(editClickListener)

        // Two separate OpenWithListener instances, each holding its own app lists. Tap and long
        // press differ only in how they sort.
        openView.setOnClickListener(OpenWithListener())
        openView.setOnLongClickListener(OpenWithListener())
        scanView.setOnLongClickListener(OpenAppClickListener(ExpandScanActivity::class))
        scanView.setOnClickListener { presenter.scanUrl(linkText) }
        expandView.setOnLongClickListener(OpenAppClickListener(ExpandScanActivity::class))
        expandView.setOnClickListener { presenter.expandUrl(linkText) }
        shortenView.setOnLongClickListener(OpenAppClickListener(ShortenActivity::class))
        shortenView.setOnClickListener { presenter.shortenUrl(linkText, note) }

        // The analytics check for supported short link domains runs every time the actions are set
        // up, before the dialog is shown.
        presenter.checkIfSupportedShortUrlDomain(linkText)

        // Shown last, so the text and every listener are in place before the user sees the dialog.
        mainDialog.show()
    }

    /**
     * Repurposes the buttons after a scan. Shorten becomes copy, expand becomes close, scan shows
     * the verdict's icon and title, and all four take the verdict colour. Every long-press
     * shortcut is dropped.
     */
    override fun showScanResult(result: ScanResult) {
        actionViews.forEach { it.setOnLongClickListener(null) }
        shortenView.setImageResource(R.drawable.ic_copy_white_24dp)
        expandView.setImageResource(R.drawable.ic_close_white_24dp)
        shortenView.text = getString(R.string.copy_text)
        expandView.text = getString(R.string.close)
        shortenView.setOnClickListener(copyClickListener)
        shortenView.setOnLongClickListener(null)

        // Open keeps its open-with behaviour and gets fresh listener instances, so the app lists
        // are rebuilt from the current link.
        openView.setOnClickListener(OpenWithListener())
        openView.setOnLongClickListener(OpenWithListener())
        expandView.setOnClickListener(dismissClickListener)

        scanView.setImageResource(result.iconRes)
        scanView.text = getString(result.titleRes)

        actionViews.forEach { it.setColor(getColorCompat(result.colorRes)) }

        // For ScanResult.UNKNOWN the scan button becomes a retry: it restores the scan label, icon
        // and colour, then scans again. Any other verdict is final, so the button stops
        // responding.
        if (result == ScanResult.UNKNOWN) {
            scanView.setOnClickListener {
                scanView.text = getString(R.string.scan)
                scanView.setImageResource(R.drawable.ic_local_hospital_white_24dp)
                scanView.setColor(ContextCompat.getColor(applicationContext, R.color.deep_purple))
                presenter.scanUrl(linkText)
            }
        } else {
            scanView.isClickable = false
            scanView.isLongClickable = false
            Pref.shareShortenCount++
        }
    }

    override fun shareUrl(text: String) {
        // Dismissing first finishes this activity, which leaves only the share chooser on screen.
        mainDialog.dismiss()
        shareText(text, getString(R.string.share_url_subject), getString(R.string.choose_one))
    }

    override fun setShortenLoading(isLoading: Boolean) = setActionLoading(shortenView, isLoading)

    override fun showError(message: String?) {
        // A null message falls back to the generic error string.
        toast(message ?: getString(R.string.errror_occurred_try_again))
    }

    override fun setExpandLoading(isLoading: Boolean) = setActionLoading(expandView, isLoading)

    /**
     * The short URL replaces the shown link, so linkText now returns it for share, copy and edit.
     * The buttons are remapped: shorten shares, open copies, scan edits and expand closes.
     */
    override fun showShortUrl(shortUrl: String) {
        actionViews.forEach { it.setOnLongClickListener(null) }
        linkEditText.gravity = Gravity.CENTER
        linkEditText.text = shortUrl
        linkEditText.shakeView(duration = 500)

        shortenView.setImageResource(R.drawable.ic_check_white_24dp)
        openView.setImageResource(R.drawable.ic_copy_white_24dp)
        scanView.setImageResource(R.drawable.ic_edit_white_24dp)
        expandView.setImageResource(R.drawable.ic_close_white_24dp)
        shortenView.text = getString(R.string.share_text)
        openView.text = getString(R.string.copy_text)
        scanView.text = getString(R.string.edit)
        expandView.text = getString(R.string.close)

        shortenView.setOnClickListener(shareClickListener)
        openView.setOnClickListener(copyClickListener)
        scanView.setOnClickListener(editClickListener)
        expandView.setOnClickListener(dismissClickListener)
        Pref.shareShortenCount++
    }

    override fun setScanLoading(isLoading: Boolean) = setActionLoading(scanView, isLoading)

    /**
     * Turns the shorten button into an analytics entry and stops the link from being edited or
     * annotated. The icon depends on Pref.chartToolBarPosition: 0 shows the sign-in icon, and any
     * other value shows open-in-new.
     */
    override fun showAnalyticsAction() {
        linkEditText.isClickable = false
        linkEditText.isLongClickable = false
        linkEditText.gravity = Gravity.CENTER

        shortenView.setImageResource(
                when (Pref.chartToolBarPosition) {
                    0 -> R.drawable.ic_signin_white_24dp
                    else -> R.drawable.ic_open_in_new_white_24dp
                })
        shortenView.text = getString(R.string.analytics)

        shortenView.setOnClickListener(analyticsClickListener)
        shortenView.setOnLongClickListener(null)
    }

    /**
     * The destination replaces the shown link and is then scanned itself.
     */
    override fun showExpandedUrl(destination: String) {
        // Because the field now holds the destination, later actions such as copy or open use it
        // instead of the original link.
        linkEditText.text = destination
        presenter.scanUrl(destination)
    }

    /**
     * Unlike setActionLoading, this makes no button blink and leaves the link field's listeners in
     * place. It only shows the progress bar and disables the four buttons.
     */
    override fun showShareProgress() {
        toast(R.string.thumbs_up)
        progressBar.show()
        actionViews.forEach { it.isEnabled = false }
    }

    override fun showNoInternetError() {
        toast(R.string.no_internet_connection)
    }

    override fun showNotFound() {
        toast(R.string.not_found)
    }

    /**
     * Dismissing also finishes the activity through the dialog's dismiss listener.
     */
    private val dismissClickListener = View.OnClickListener { mainDialog.dismiss() }

    private val shareClickListener = View.OnClickListener {
        // With the retry preference on, sharing goes through presenter.shareOptionSelected.
        // Otherwise the link is shared at once through shareUrl.
        if (Pref.isRetryOnShareEnabled) {
            presenter.shareOptionSelected(linkText)
        } else {
            shareUrl(linkText)
        }
    }

    /**
     * Copies whatever link is shown now, which may be the original, an edited, a short or an
     * expanded URL, and then closes.
     */
    private val copyClickListener = View.OnClickListener {
        copyToClipboard(linkText)
        longToast(R.string.copied)
        mainDialog.dismiss()
    }

    /**
     * One object serves both tap and long press, so both open the same edit dialog, prefilled with
     * the current link.
     */
    private val editClickListener = object : View.OnClickListener, View.OnLongClickListener {
        private fun showEditDialog() {
            MaterialDialog.Builder(this@ShareReceiverActivity)
                    .theme(if (getAppTheme().isDark) Theme.DARK else Theme.LIGHT)
                    .inputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                    .input("", linkText, false, MaterialDialog.InputCallback { dialog, input ->
                        if (input.toString().hasNoUrl()) {
                            Toast.makeText(dialog.context, R.string.no_url_from_text, Toast.LENGTH_SHORT).show()
                        } else {
                            linkEditText.text = input.toString().extractUrls().first()
                        }
                    })
                    .onNeutral { dialog, _ ->
                        val text = dialog.inputEditText!!.text
                        copyToClipboard(text.toString().trim())
                        toast(R.string.copied)
                    }
                    .positiveText(R.string.add)
                    .negativeText(R.string.cancel)
                    .neutralText(R.string.copy_text)
                    .build().apply {
                        // The input is switched to multi-line, and its background and highlight
                        // are tinted.
                        inputEditText?.let {
                            it.setSingleLine(false)
                            it.background.setColorFilter(Color.parseColor("#FFEBEE"), PorterDuff.Mode.SRC_ATOP)
                            it.highlightColor = getColorCompat(R.color.red_300)
                        }
                        show()
                    }
        }

        override fun onClick(v: View) {
            showEditDialog()
        }

        override fun onLongClick(v: View): Boolean {
            showEditDialog()
            return true
        }
    }

    /**
     * Note input must be 5 to 30 characters and starts with the current note; the positive button
     * stores it. When a non-blank note already exists, the neutral button clears it to null.
     */
    private val noteClickListener = View.OnClickListener {
        MaterialDialog.Builder(this)
                .content("${getString(R.string.perks_like_this)}\n${getString(R.string.syntax)}\n${getString(R.string.example_note)}")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .inputRange(5, 30, it.context.getAccentColor())
                .positiveText(R.string.add)
                .input(getString(R.string.note), note) { _, input -> note = input.toString() }.apply {
                    note?.let {note ->
                        if(note.isNotBlank()){
                            neutralText(R.string.more)
                            onNeutral(MaterialDialog.SingleButtonCallback { _, _ ->
                                this@ShareReceiverActivity.note = null
                            })
                        }
                    }
                }
                .show()
    }

    private val analyticsClickListener = View.OnClickListener {
        // The host is force-unwrapped, so a link with no extractable host throws here.
        // Provider.IS_GD and Provider.V_GD go to the local analytics screen, Provider.GOOGL goes
        // to the Google screen, and every other provider goes to the Bitly screen.
        val host = linkText.extractHost()
        when (host!!.toProvider()) {
            Provider.IS_GD, Provider.V_GD -> GdAnalyticsActivity.start(linkText, this)
            Provider.GOOGL -> GoogleAnalyticsActivity.start(linkText, this)
            else -> BitlyAnalyticsActivity.start(linkText, this)
        }
        mainDialog.dismiss()
    }

    /**
     * A long press hands the current link to the full screen for that action. Only ShortenActivity
     * and ExpandScanActivity start anything, but the dialog is dismissed for any class.
     */
    private inner class OpenAppClickListener(private val clazz: KClass<*>) : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            when (clazz) {
                ShortenActivity::class -> ShortenActivity.start(v.context, linkText)
                ExpandScanActivity::class -> ExpandScanActivity.launch(v.context, linkText)
            }
            mainDialog.dismiss()
            return true
        }
    }

    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // The layout is null before the first layout pass, so the gravity is left alone until
        // then. After that, a one-line link is centred and a longer one is aligned to the start.
        if (linkEditText.layout != null) {
            if (linkEditText.layout.lineCount == 1) {
                linkEditText.gravity = Gravity.CENTER
            } else {
                linkEditText.gravity = Gravity.START
            }
        }
    }

    /**
     * Builds the list of apps that can handle ACTION_VIEW for the current link and shows it in
     * place of the action buttons.
     */
    private inner class OpenWithListener : View.OnClickListener, View.OnLongClickListener {
        private val packageManager: PackageManager = this@ShareReceiverActivity.packageManager
        private val openWithComponent = ComponentName(applicationContext, OpenWithActivity::class.java)
        /**
         * apps holds every resolver of the view intent. alternativeApps holds the resolvers found
         * while OpenWithActivity is disabled. Entries from this app's own package are removed from
         * both.
         */
        private val apps = arrayListOf<ResolveInfo>()
        private val alternativeApps = arrayListOf<ResolveInfo>()

        private fun enableComponent() = packageManager.setComponentEnabledSetting(openWithComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
        private fun disableComponent() = packageManager.setComponentEnabledSetting(openWithComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
        private fun removeSelfFromList(list: MutableList<ResolveInfo>) {
            // Matches on the resolving activity's package name, so every activity of this app is
            // removed, not just one.
            list.removeAll { it.activityInfo.packageName == packageName }
        }

        private fun populateRecyclerView(v: View, sort: Boolean) {
            // Cleared on each call, so repeated taps do not add duplicate entries.
            apps.clear()
            alternativeApps.clear()

            val singleIntent = Intent(Intent.ACTION_VIEW, Uri.parse(linkText))
            apps.addAll(packageManager.queryIntentActivities(singleIntent, 0))
            removeSelfFromList(apps)

            if (Pref.isAppOpenWithEnabled) {
                // Query again while our own OpenWithActivity is disabled
                disableComponent()
                alternativeApps.addAll(packageManager.queryIntentActivities(singleIntent, 0))
                removeSelfFromList(alternativeApps)
                // Re-enabled right after the query. Skipping this would leave OpenWithActivity
                // disabled after the list is built. DONT_KILL_APP keeps this process alive through
                // both changes.
                enableComponent()
            }

            // With no app at all, the user gets a toast. A launch from history is closed because
            // it has nothing else to show; otherwise the action buttons stay visible.
            if (apps.isEmpty() && alternativeApps.isEmpty()) {
                v.context.toast(R.string.nothing_recent)
                if (wasOpenedFromHistory){
                    mainDialog.dismiss()
                }
                return
            }

            if (sort) {
                // Both lists are sorted separately by each app's display label.
                val comparator = ResolveInfo.DisplayNameComparator(packageManager)
                apps.sortWith(comparator)
                alternativeApps.sortWith(comparator)
            }

            // The first callback closes the list: it dismisses the dialog for a launch from
            // history, and otherwise brings the action buttons back. The second callback launches
            // the chosen app.
            val adapter = OpenWithAdapter(apps, alternativeApps, packageManager, {
                if (wasOpenedFromHistory) {
                    mainDialog.dismiss()
                } else {
                    recyclerView.makeGone()
                    mainActionsLayout.show()
                }
            }, {
                // The chosen activity is set as an explicit component on the same view intent, so
                // the system chooser is skipped.
                singleIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                singleIntent.component = ComponentName(it.activityInfo.packageName, it.activityInfo.name)
                try {
                    v.context.startActivity(singleIntent)
                    mainDialog.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                    v.context.toast(v.context.getString(R.string.cant_open, it.activityInfo.applicationInfo.loadLabel(v.context.packageManager)))
                }
            })
            recyclerView.layoutManager = LinearLayoutManager(v.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.itemAnimator = DefaultItemAnimator()
            recyclerView.adapter = adapter

            mainActionsLayout.makeGone()
            recyclerView.show()

            // The counter goes up each time a list is shown, as it does after a short URL or a
            // final scan verdict.
            Pref.shareShortenCount++
        }

        /**
         * A tap sorts by the saved preference, and a long press uses the opposite setting. For
         * example, with alphabetical sorting on, a long press lists apps in query order.
         */
        override fun onClick(v: View) = populateRecyclerView(v, sort = Pref.sortAlphabetically)

        override fun onLongClick(v: View): Boolean {
            populateRecyclerView(v, sort = !Pref.sortAlphabetically)
            return true
        }
    }

    companion object {

        /**
         * Builds the same ACTION_SEND plain-text intent that onCreate accepts, plus the history
         * flag. CLEAR_TASK with NEW_TASK opens it as a fresh task.
         */
        fun launch(context: Context, link: String) {
            val intent = context.intentFor<ShareReceiverActivity>(
                            Intent.EXTRA_TEXT to link,
                            "shareFromHistoryKey" to true)
            intent.action = Intent.ACTION_SEND
            intent.type = getPlainTextMediaType().toString()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }
}
