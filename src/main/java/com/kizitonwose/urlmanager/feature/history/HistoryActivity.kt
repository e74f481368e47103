/*
 * Hosts the link-history screen, where three history fragments are swapped inside historyContainer
 * by a FragmentNavigator and chosen from a bottom bar. onCreate wires everything once: the two
 * number tickers, the floating action menu, an RxBus subscription that jumps to the tab matching a
 * finished shorten's provider, the tab listener and interceptor, and a shared-preferences
 * listener. The interceptor keeps the user off tab_google and tab_bitly until the matching Pref
 * auth flag is set, and offers a dialog that opens the settings sign-in page. The preference
 * listener only raises a flag; onResume acts on it by recreating the activity, and onDestroy
 * unregisters the listener.
 */
package com.kizitonwose.urlmanager.feature.history

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.annotation.IdRes
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.view.MotionEvent
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.aspsine.fragmentnavigator.FragmentNavigator
import com.aspsine.fragmentnavigator.FragmentNavigatorAdapter
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.base.ToolBarActivity
import com.kizitonwose.urlmanager.data.source.Pref
import com.kizitonwose.urlmanager.disposeOnLifecycleEvent
import com.kizitonwose.urlmanager.feature.clipboardmonitor.ClipboardMonitorService
import com.kizitonwose.urlmanager.feature.expandscan.ExpandScanActivity
import com.kizitonwose.urlmanager.feature.history.bitly.BitlyHistoryFragment
import com.kizitonwose.urlmanager.feature.history.google.GoogleHistoryFragment
import com.kizitonwose.urlmanager.feature.history.local.LocalHistoryFragment
import com.kizitonwose.urlmanager.feature.intro.IntroActivity
import com.kizitonwose.urlmanager.feature.settings.SettingsActivity
import com.kizitonwose.urlmanager.feature.settings.SettingsNavigation
import com.kizitonwose.urlmanager.feature.shorten.ShortenActivity
import com.kizitonwose.urlmanager.utils.Provider
import com.kizitonwose.urlmanager.utils.Util
import com.kizitonwose.urlmanager.utils.bus.BusMessage
import com.kizitonwose.urlmanager.utils.bus.RxBus
import com.robinhood.ticker.TickerUtils
import com.roughike.bottombar.OnTabSelectListener
import com.roughike.bottombar.TabSelectionInterceptor
import io.reactivex.BackpressureStrategy
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_history.*
import timber.log.Timber

class HistoryActivity : ToolBarActivity() {

    /**
     * Built in onCreate before setupBottomBar runs, because the tab listener calls showFragment on
     * it.
     */
    lateinit var fragmentNavigator: FragmentNavigator
    /**
     * Raised by preferenceChangeListener and read only in onResume.
     */
    private var needsRecreate = false
    /**
     * Time in milliseconds of the last back press that only showed the exit toast; starting at 0
     * means the first press can never exit.
     */
    private var lastBackPressTime: Long = 0L

    /**
     * Lazy gives a single instance, so the object registered in onCreate is the same one
     * unregistered in onDestroy.
     */
    private val preferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener by lazy {
        object : SharedPreferences.OnSharedPreferenceChangeListener {
            override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
                // Other keys are ignored, and nothing is applied here; the theme change takes
                // effect on the next onResume.
                if (key == "app_theme" || key == "day-time-start-hour") {
                    needsRecreate = true
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        setSupportActionBar(toolbar)

        //start clipboard monitor if enabled
        if (Pref.enableClipMonitor)
            ClipboardMonitorService.start(this)

        if (Pref.isFirstAppRun) {
            Util.saveDefaultIgnoredDomains(applicationContext)
            startActivity(Intent(this, IntroActivity::class.java))
        }

        //initialize number ticker views
        val textViewTypeFace = Typeface.create("sans-serif-light", Typeface.NORMAL)
        // Both tickers start at "0" and are reset to "0" again on every tab selection.
        arrayOf(totalLinksTickerView, hiddenLinksTickerView).forEach {
            it.setCharacterList(TickerUtils.getDefaultNumberList())
            it.typeface = textViewTypeFace
            it.text = 0.toString()
        }

        // The navigator's onCreate receives savedInstanceState, so the default position has to be
        // set before that call.
        fragmentNavigator = FragmentNavigator(supportFragmentManager, FragmentAdapter(), R.id.historyContainer)
        //set the default fragment to be shown
        fragmentNavigator.setDefaultPosition(0)
        fragmentNavigator.onCreate(savedInstanceState)

        fabMenuItem1.setOnClickListener {
            ShortenActivity.start(this)
        }
        fabMenuItem2.setOnClickListener {
            ExpandScanActivity.launch(this)
        }
        floatingMenu.setOnMenuToggleListener { opened ->
            historyRelative.alpha = if (opened) 0.1f else 1.0f
        }

        // Example: a ShortenCompleted with Provider.JMP selects position 2 when Pref.useBitlyAuth
        // is true and falls back to position 0 when it is false. LATEST keeps only the newest
        // message if delivery lags.
        RxBus.getMessageRelay().ofType(BusMessage.ShortenCompleted::class.java)
                .toFlowable(BackpressureStrategy.LATEST).subscribe {
            Timber.d("Received provider ${it.provider} in activity $this")
            if (it.provider == Provider.GOOGL && Pref.useGoogleAuth) {
                bottomBar.selectTabAtPosition(1)
            } else if ((it.provider == Provider.BITLY || it.provider == Provider.JMP) && Pref.useBitlyAuth) {
                bottomBar.selectTabAtPosition(2)
            } else {
                bottomBar.selectTabAtPosition(0)
            }
        }.disposeOnLifecycleEvent(this)

        setupBottomBar()

        // Counts every onCreate, including the one after a theme-driven recreate.
        Pref.historyPageOpenCount++

        if (Pref.lastChangelogVersion != "4.0.2") {
            Util.showChangelog(this)
            Pref.lastChangelogVersion = "4.0.2"
            Pref.isShowingChangelog = true
        } else {
            Pref.isShowingChangelog = false
        }

        // The menu button is hidden at once without animation and then shown with animation after
        // 350 ms on the main thread.
        floatingMenu.hideMenuButton(false)
        val disposable = Single.timer(350, TimeUnit.MILLISECONDS).toCompletable()
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
            floatingMenu.showMenuButton(true)
        }
        disposable.disposeOnLifecycleEvent(this)

        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(preferenceChangeListener)
    }

    /**
     * An open menu is closed, but the event is still dispatched, so the same touch also reaches
     * the view under it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        //close fab menu on any touch
        if (floatingMenu.isOpened)
            floatingMenu.close(true)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * When the menu is open, a press only closes it and leaves the timer untouched. Example: a
     * toast press at t=10000 lets a press at 11500 exit (12000 > 11500), while a press at 12500
     * shows the toast again.
     */
    override fun onBackPressed() {
        if (floatingMenu.isOpened)
            floatingMenu.close(true)
        else {
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                super.onBackPressed()
            } else {
                val toast = Toast.makeText(this, R.string.msg_exit_confirmation,
                        Toast.LENGTH_SHORT)
                toast.show()
                lastBackPressTime = System.currentTimeMillis()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // recreate builds a new instance whose needsRecreate starts false, so the flag does not
        // need clearing here.
        if (needsRecreate) {
            //apply theme preference changes
            recreate()
        }
    }

    private fun setupBottomBar() {
        bottomBar.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelected(@IdRes tabId: Int) {
                if (floatingMenu.isOpened) {
                    floatingMenu.close(true)
                }

                // Both counters are reset with animation on every selection, including a
                // reselection caused by the RxBus subscription.
                totalLinksTickerView.setText("0", true)
                hiddenLinksTickerView.setText("0", true)

                // Tab ids other than these three leave the current fragment shown.
                when (tabId) {
                    R.id.tab_local -> fragmentNavigator.showFragment(0)
                    R.id.tab_google -> fragmentNavigator.showFragment(1)
                    R.id.tab_bitly -> fragmentNavigator.showFragment(2)
                }
            }
        })
        bottomBar.setTabSelectionInterceptor(object : TabSelectionInterceptor {
            // Returning true blocks the switch and keeps the current tab selected.
            override fun shouldInterceptTabSelection(tabId: Int, newTabId: Int): Boolean {

                fun showSignInDialog(@StringRes messageRes: Int) {
                    MaterialDialog.Builder(this@HistoryActivity)
                            .content(messageRes)
                            .positiveText(R.string.btn_sign_in)
                            .negativeText(R.string.action_cancel)
                            .onPositive { dialog, which ->
                                SettingsActivity.start(this@HistoryActivity, SettingsNavigation.SIGN_IN)
                            }.show()
                }

                // Example: tapping tab_bitly while useBitlyAuth is false shows the dialog and
                // returns true, so the bar stays put; the positive button opens settings at
                // SIGN_IN. Any other tab, including tab_local, is always allowed.
                when (newTabId) {
                    R.id.tab_google -> {
                        val isLoggedIn = Pref.useGoogleAuth
                        if (!isLoggedIn) {
                            showSignInDialog(R.string.google_sign_in_message)
                        }
                        return !isLoggedIn
                    }
                    R.id.tab_bitly -> {
                        val isLoggedIn = Pref.useBitlyAuth
                        if (!isLoggedIn) {
                            showSignInDialog(R.string.bitly_sign_in_message)
                        }
                        return !isLoggedIn
                    }
                    else -> return false
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same lazy instance that was registered in onCreate.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(preferenceChangeListener)
    }

    /**
     * Positions 0 to 2 match the bottom bar's positions and the showFragment calls, and titles
     * supplies both the count and each fragment's tag.
     */
    inner class FragmentAdapter : FragmentNavigatorAdapter {
        private val titles = arrayOf("LOCAL", "GOOGLE", "BITLY")

        /**
         * A position outside 0..2 leaves fragment null, so the !! throws a NullPointerException;
         * getCount limits requests to 3 positions.
         */
        override fun onCreateFragment(position: Int): Fragment {
            var fragment: Fragment? = null
            when (position) {
                0 -> fragment = LocalHistoryFragment()
                1 -> fragment = GoogleHistoryFragment()
                2 -> fragment = BitlyHistoryFragment()
            }
            return fragment!!
        }

        override fun getCount(): Int = titles.size

        /**
         * The tag lets the navigator find an already added fragment by position.
         */
        override fun getTag(position: Int): String = titles[position]
    }

}
