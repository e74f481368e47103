package com.kizitonwose.urlmanager

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import com.kizitonwose.urlmanager.base.UrlManagerApp
import com.kizitonwose.urlmanager.feature.expandscan.ExpandScanActivity
import com.kizitonwose.urlmanager.feature.expandscan.ExpandScanPresenter
import com.kizitonwose.urlmanager.feature.history.HistoryActivity
import com.roughike.bottombar.BottomBar
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app as its host starts it: UrlManagerApp injects the screens through the generated component. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    init {
        StandIn.server
    }

    @Test
    fun launcherShowsHistoryListAndBottomBar() {
        val activity = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        // The list loads on background threads and is shown on the main looper
        val empty = activity.findViewById<View>(R.id.emptyView)
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (empty.isShown) break
            Thread.sleep(100)
        }
        assertTrue(activity.application is UrlManagerApp)
        assertTrue(activity.findViewById<View>(R.id.bottomBar).let { it is BottomBar && it.isShown })
        // The local list, empty on a first start, stands behind its empty view
        assertTrue(activity.findViewById<View>(R.id.googleHistoryList) is RecyclerView)
        assertTrue(empty.isShown)
    }

    @Test
    fun activityGetsThePresenterTheComponentBuildsForIt() {
        val activity = Robolectric.buildActivity(ExpandScanActivity::class.java).setup().get()
        val presenter = activity.presenter as ExpandScanPresenter
        val view = ExpandScanPresenter::class.java.getDeclaredField("view").apply { isAccessible = true }
        assertSame(activity, view.get(presenter))
    }
}
