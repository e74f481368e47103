/*
 * Base fragment for a history tab. It shows a paged list of links, wires search, pull-to-refresh
 * and the options menu, and sends user actions to a presenter. The presenter answers through the
 * view methods here: requestLinks calls presenter.loadLinks, and the presenter then calls
 * setLoading, showHistory or showLoadError, which update the adapter, the refresh spinner and the
 * retry view. The presenter must be assigned before onCreate, because its state is restored there
 * and saved again in onSaveInstanceState. Rx subscriptions are tied to the fragment lifecycle
 * through disposeOnLifecycleEvent.
 */
package com.kizitonwose.urlmanager.feature.history.base

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.evernote.android.state.StateSaver
import com.github.clans.fab.FloatingActionMenu
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout
import com.jakewharton.rxbinding2.support.v7.widget.RxSearchView
import com.jakewharton.rxbinding2.view.MenuItemActionViewCollapseEvent
import com.jakewharton.rxbinding2.view.MenuItemActionViewExpandEvent
import com.jakewharton.rxbinding2.view.RxMenuItem
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.disposeOnLifecycleEvent
import com.kizitonwose.urlmanager.getAccentColor
import com.kizitonwose.urlmanager.getPrimaryColor
import com.kizitonwose.urlmanager.setCursorDrawable
import com.kizitonwose.urlmanager.shareText
import com.kizitonwose.urlmanager.showSnackbar
import com.kizitonwose.urlmanager.custom.EndlessRecyclerOnScrollListener
import com.kizitonwose.urlmanager.custom.InfiniteScrollRecyclerView
import com.kizitonwose.urlmanager.data.source.Pref
import com.kizitonwose.urlmanager.feature.about.AboutActivity
import com.kizitonwose.urlmanager.feature.hiddenlinks.HiddenLinksAdapter
import com.kizitonwose.urlmanager.feature.hiddenlinks.HiddenLinksTouchHelper
import com.kizitonwose.urlmanager.feature.settings.SettingsActivity
import com.kizitonwose.urlmanager.feature.settings.SettingsNavigation
import com.kizitonwose.urlmanager.model.HideableLink
import com.kizitonwose.urlmanager.utils.FabHideOnScrollListener
import com.kizitonwose.urlmanager.utils.Provider
import com.kizitonwose.urlmanager.utils.Util
import com.kizitonwose.urlmanager.utils.bus.BusMessage
import com.kizitonwose.urlmanager.utils.bus.RxBus
import com.robinhood.ticker.TickerView
import com.roughike.bottombar.BottomBar

import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator

import timber.log.Timber

/**
 * T is the history row type and H the hidden-link type. P only has to accept T and H as inputs, so
 * a presenter declared for their supertypes also fits.
 */
abstract class BaseHistoryFragment<T : HistoryType, A : BaseHistoryAdapter<T, *>, P : BaseHistoryContract.Presenter<in T, in H>, H : HideableLink>
    : Fragment(), BaseHistoryContract.View<T, H> {

    /**
     * This must be set before onCreate runs. Reading an unset lateinit there throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: P

    private var searchView: SearchView? = null

    /**
     * Holds the paging listener currently attached to the list, so showHistory can detach it
     * before attaching a new one. It stays null until a page arrives with more to load.
     */
    private var scrollListener: EndlessRecyclerOnScrollListener? = null

    /**
     * The dialog is built on first access and needs a non-null context by then. It cannot be
     * cancelled, so only a show(false) call closes it.
     */
    private val shareProgressDialog: MaterialDialog by lazy {
        MaterialDialog.Builder(context!!)
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .cancelable(false)
                .build()
    }

    abstract val adapter: A

    /**
     * Compared with the bottom bar's current tab in showLinkCount, so only the fragment for the
     * selected tab writes the shared counters.
     */
    abstract val tabPosition: Int

    override fun showLoading() {
        view?.showSnackbar(R.string.loading)
    }

    final override fun showLinkCount(totalCount: Int, hiddenCount: Int) {
        // The counters live in the activity layout, not in this fragment's view, so any tab's
        // fragment could reach them; the tab check below limits the writes.
        val bottomBar = activity!!.findViewById<BottomBar>(R.id.bottomBar)
        if (bottomBar.currentTabPosition == tabPosition) {
            val totalLinksCounter = activity!!.findViewById<TickerView>(R.id.totalLinksTickerView)
            // The second argument true asks the ticker to animate from its old value to the new
            // text.
            totalLinksCounter.setText(totalCount.toString(), true)

            val hiddenLinksCounter: TickerView = activity!!.findViewById(R.id.hiddenLinksTickerView)
            hiddenLinksCounter.setText(hiddenCount.toString(), true)
        }
    }

    override fun shareQrCode(uri: Uri) {
        val intent = Intent(Intent.ACTION_SEND)
        // Lets the receiving app read the content URI that the intent carries.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // The MIME type comes from the URI's content provider and may be null when the provider
        // reports none.
        val type = context!!.contentResolver.getType(uri)
        intent.setDataAndType(uri, type)
        intent.putExtra(Intent.EXTRA_STREAM, uri)

        startActivity(Intent.createChooser(intent, getString(R.string.share_export_stats)))
    }

    override fun shareLink(text: String) {
        val textMessage = getString(R.string.share_url_subject)
        val textEmailSubject = getString(R.string.email_description)
        shareText(text, textMessage, textEmailSubject)
    }

    override fun showHiddenLinks(links: List<H>) {
        // A copy is reversed so the caller's list is left untouched: input [a, b, c] is shown as
        // [c, b, a].
        val reversedLinks = links.toMutableList()
        reversedLinks.reverse()
        val adapter = HiddenLinksAdapter(reversedLinks)
        val dialog = MaterialDialog.Builder(activity!!)
                .adapter(adapter, null)
                .build()

        val message = R.string.hidden_links_empty_message

        // position indexes the reversed copy held by the adapter, not the presenter's list. The
        // row is removed from the dialog before the presenter is told to unhide it.
        val hiddenLinksTouchHelper = HiddenLinksTouchHelper(0, ItemTouchHelper.LEFT) { position ->
            val link = adapter.links[position]
            adapter.removeLink(link, position)
            presenter.unhideLink(link)

            // When the last row goes, the dialog is dismissed, so the snackbar is shown on the
            // fragment view instead of the dialog's list.
            if (adapter.links.isEmpty()) {
                dialog.dismiss()
                view?.showSnackbar(message, Snackbar.LENGTH_LONG)
                return@HiddenLinksTouchHelper
            }

            dialog.recyclerView?.showSnackbar(message, Snackbar.LENGTH_LONG)
        }

        val itemTouchHelper = ItemTouchHelper(hiddenLinksTouchHelper)
        itemTouchHelper.attachToRecyclerView(dialog.recyclerView)

        dialog.recyclerView.setItemAnimator(SlideInLeftAnimator())

        dialog.show()
    }

    final override fun showHistory(links: List<T>, replace: Boolean, hasMore: Boolean) {
        // The adapter's progress footer follows hasMore, so the last page shows none.
        adapter.progressVisible = hasMore
        // replace is true for a fresh load and swaps all rows; false appends the next page.
        when (replace) {
            true -> adapter.replaceItems(links)
            false -> adapter.addItems(links)
        }

        Timber.d("Has more, ${hasMore}")
        // The previous listener, if any, is removed from the list before a new one is built. A new
        // listener is built only while hasMore is true.
        scrollListener?.let { view!!.findViewById<InfiniteScrollRecyclerView>(R.id.googleHistoryList).removeOnScrollListener(it) }
        if (hasMore) {
            scrollListener = object : EndlessRecyclerOnScrollListener() {
                override fun onLoadMore(page: Int) {
                    requestLinks(newSearch = false)
                }
            }
            view!!.findViewById<InfiniteScrollRecyclerView>(R.id.googleHistoryList).addOnScrollListener(scrollListener!!)
        }

        // The hint needs a non-empty list, the pref still on, no changelog showing and a visible
        // fragment.
        if (links.isNotEmpty() && Pref.shouldShowHistoryHelp && !Pref.isShowingChangelog && !isHidden) {
            MaterialDialog.Builder(activity!!)
                    .title(R.string.title_hint)
                    .content(getString(R.string.hint_history_help))
                    .cancelable(true)
                    .items(getString(R.string.ok_im_fine)).alwaysCallMultiChoiceCallback()
                    .itemsCallbackMultiChoice(null) { dialog, choices, charSequences ->
                        if (choices.isNotEmpty())
                            // alwaysCallMultiChoiceCallback runs this on every tick change.
                            // Ticking the single item turns the hint off for good, and returning
                            // true keeps the selection.
                            Pref.shouldShowHistoryHelp = false
                        true
                    }
                    .show()
        }
    }

    final override fun setLoading(loading: Boolean) {
        // Every loading change also hides the retry view, so an earlier load error is cleared once
        // a new load starts or ends.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = loading
        view!!.findViewById<LinearLayout>(R.id.retryView).visibility = View.GONE
    }

    /**
     * Called with the provider from each ShortenCompleted bus message. True reloads the list from
     * the start.
     */
    abstract fun shouldRefresh(provider: Provider): Boolean

    override fun showLoadError() {
        // Only made visible here; the next setLoading call hides it again.
        view!!.findViewById<LinearLayout>(R.id.retryView).visibility = View.VISIBLE
    }

    override fun showPageTitleProgress(show: Boolean) {
        // Both this method and showQrCodeProgress share one dialog, built on first use. Each call
        // sets its content before showing or dismissing it.
        shareProgressDialog.setContent(R.string.generating_list)
        if (show) shareProgressDialog.show() else shareProgressDialog.dismiss()
    }

    override fun showQrCodeProgress(show: Boolean) {
        // Same shared dialog as showPageTitleProgress, with a different content string.
        shareProgressDialog.setContent(R.string.empty_list)
        if (show) shareProgressDialog.show() else shareProgressDialog.dismiss()
    }

    /**
     *  newSearch is false when requesting more links.
     */
    fun requestLinks(newSearch: Boolean) {
        // Called by pull-to-refresh, the paging listener, the first view creation and the
        // shorten-completed bus message.
        presenter.loadLinks(newSearch)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so presenter must already be assigned by this point.
        StateSaver.restoreInstanceState(presenter, savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_google_history, menu)

        val searchManager = activity?.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchMenuItem = menu.findItem(R.id.menu_search)
        searchView = searchMenuItem.actionView as SearchView
        searchView?.setSearchableInfo(searchManager.getSearchableInfo(activity?.componentName))
        searchView?.let { it.setIconifiedByDefault(true) }

        // Extension from this app that sets the search cursor drawable.
        searchView?.setCursorDrawable(R.drawable.shape_search_cursor)

        // queryTextChanges emits the current text on subscribe. skip(2) drops the first two
        // values, so presenter.searchHistory only sees later ones.
        val query = RxSearchView.queryTextChanges(searchView!!)
                .map { it.toString().trim() }
                .debounce {
                    when {
                        it.isEmpty() -> Observable.empty<String>()
                        else -> Observable.just(it).delay(250, TimeUnit.MILLISECONDS)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .skip(2)
                .subscribe {
                    presenter.searchHistory(it)
                }

        query.disposeOnLifecycleEvent(this)

        // Expand and collapse events come from the same search item whose view feeds the query
        // stream above.
        val expandListener = RxMenuItem.actionViewEvents(menu.findItem(R.id.menu_search))
                .subscribe {
                    // While search is expanded, pull-to-refresh and paging are off. Collapsing
                    // turns them back on and restores the full list.
                    if (it is MenuItemActionViewExpandEvent) {
                        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isEnabled = false
                        presenter.onSearchActivated()
                        // Hides the list's loading footer while results come from search.
                        adapter.progressVisible = false
                    }

                    if (it is MenuItemActionViewCollapseEvent) {
                        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isEnabled = true
                        presenter.onSearchDeactivated()
                    }
                }

        expandListener.disposeOnLifecycleEvent(this)
    }

    /**
     * Final, so every subclass uses the same layout. setHasOptionsMenu is what makes
     * onCreateOptionsMenu get called.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_google_history, container!!, false)
    }

    override fun onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu()
        // Leaves search mode when the menu is torn down, even if no collapse event was emitted.
        presenter.onSearchDeactivated()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is stopped together with the view, not the fragment, so it can outlive a
        // view rebuild.
        presenter.stop()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hidden tabs are skipped, which matches showLinkCount writing only for the selected tab.
        if (!hidden) {
            // The link counts are written again each time the fragment becomes visible again.
            presenter.refreshLinkCount()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every branch falls through to return true, so the event is consumed even for ids not
        // listed here.
        when (item.itemId) {
            R.id.action_settings -> {
                SettingsActivity.start(context!!, SettingsNavigation.NONE)
            }
            R.id.action_show_hidden -> {
                presenter.showHiddenLinks()
            }
            R.id.action_about -> {
                AboutActivity.start(context!!)
            }
            // The layout type flips between 0 and 1: 1 - 0 = 1 and 1 - 1 = 0.
            R.id.action_layout -> {
                // Rows are inflated in the new layout once the screen is built again
                Pref.historyLayoutType = 1 - Pref.historyLayoutType
                activity!!.recreate()
            }
            R.id.action_quick_stat -> {
                // The dialog accepts input only between 6 and 40 characters.
                MaterialDialog.Builder(context!!)
                        .title(R.string.provider_title)
                        .content(R.string.message)
                        .positiveText(R.string.provider_hint)
                        .inputRange(6, 40, context!!.getAccentColor())
                        .negativeText(R.string.cancel)
                        .input(getString(R.string.ok), null, false, { _, input ->
                            val text = if (!input.contains("http")) "http://$input" else input
                            RxBus.post(BusMessage.OpenAnalyticsForUnknownProvider(text.toString()))
                        })
                        .show()
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        showRatingPrompt()
    }

    private fun showRatingPrompt() {
        // The prompt shows only if the user has not rated, the history page open count is at least
        // 5 and the share count is at least 3.
        if (Pref.userHasRatedApp || Pref.historyPageOpenCount < 5 || Pref.shareShortenCount < 3)
            return

        MaterialDialog.Builder(context!!)
                .canceledOnTouchOutside(false)
                .positiveText(R.string.rate)
                .content(R.string.rate_description)
                .negativeText(R.string.later)
                .neutralText(R.string.no)
                .onAny { _, which ->
                    when (which) {
                        DialogAction.POSITIVE -> {
                            Pref.userHasRatedApp = true
                            Util.rateApp(context!!)
                        }

                        DialogAction.NEGATIVE -> {
                            // Setting -10 and -5 makes the counters climb by 13 and 10 before the
                            // thresholds in showRatingPrompt are met again.
                            Pref.shareShortenCount = -10
                            Pref.historyPageOpenCount = -5
                        }

                        // Declining also sets the rated flag, so the prompt never returns.
                        DialogAction.NEUTRAL -> { Pref.userHasRatedApp = true }
                    }
        }.show()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with the restore in onCreate, so the presenter's state outlives recreation,
        // including the layout switch.
        StateSaver.saveInstanceState(presenter, outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The refresh spinner takes the activity's primary color.
        view.findViewById<SwipeRefreshLayout>(R.id.swipeContainer).setColorSchemeColors(activity!!.getPrimaryColor())

        // A pull gesture always starts a fresh first-page load, never an append.
        RxSwipeRefreshLayout.refreshes(view.findViewById<SwipeRefreshLayout>(R.id.swipeContainer))
                .map(VoidToUnit)
                .subscribe { requestLinks(newSearch = true) }
                .disposeOnLifecycleEvent(this)

        view.findViewById<InfiniteScrollRecyclerView>(R.id.googleHistoryList).setLayoutManager(LinearLayoutManager(activity))
        view.findViewById<InfiniteScrollRecyclerView>(R.id.googleHistoryList).setItemAnimator(SlideInUpAnimator())

        // The list shows this view when it has no rows.
        view.findViewById<InfiniteScrollRecyclerView>(R.id.googleHistoryList).emptyView = view.findViewById<LinearLayout>(R.id.emptyView)

        view.findViewById<InfiniteScrollRecyclerView>(R.id.googleHistoryList).setAdapter(adapter)
        // Each row's share action opens a two-item chooser: item 0 shares the URL, item 1 shares
        // it as a QR code.
        adapter.shareCallback = { url ->
            MaterialDialog.Builder(context!!)
                    .title(R.string.title_choose_action)
                    .items(R.array.google_popup_actions)
                    .itemsCallback(MaterialDialog.ListCallback { dialog, itemView, position, text ->
                        when (position) {
                            0 -> {
                                // With the page-title pref on, the presenter builds the shared
                                // text; otherwise the bare URL is shared at once.
                                if (Pref.sharePageTitle) {
                                    presenter.onShareUrlSelected(url)
                                } else {
                                    shareLink(url)
                                }
                            }
                            1 -> {
                                presenter.onShareUrlQRCodeSelected(url)
                            }
                        }
                    })
                    .show()
        }

        // Load fresh links only when not re-created from a saved state.
        if (savedInstanceState == null) {
            requestLinks(newSearch = true)
        } else {
            // On recreation the presenter redraws the rows it restored instead of fetching again.
            presenter.showRestoredHistory()
        }

        // Scrolling the list hides and shows the activity's floating menu.
        view.findViewById<InfiniteScrollRecyclerView>(R.id.googleHistoryList).addOnScrollListener(FabHideOnScrollListener(activity!!.
                findViewById<FloatingActionMenu>(R.id.floatingMenu)))

        RxBus.getMessageRelay()
                .ofType(BusMessage.ShortenCompleted::class.java)
                .toFlowable(BackpressureStrategy.LATEST)
                .subscribe {
                    if (shouldRefresh(it.provider)) {
                        requestLinks(newSearch = true)
                    }
                }
                .disposeOnLifecycleEvent(this)
    }
}
