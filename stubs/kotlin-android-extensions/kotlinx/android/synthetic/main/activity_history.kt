// Stand-in for the output of the kotlin-android-extensions compiler plugin, which Kotlin 2.2 no
// longer has: the synthetic view properties of layout activity_history that its callers use.
package kotlinx.android.synthetic.main.activity_history

import android.app.Activity
import android.support.v7.widget.Toolbar
import android.view.View
import com.github.clans.fab.FloatingActionMenu
import com.kizitonwose.urlmanager.R
import com.robinhood.ticker.TickerView
import com.roughike.bottombar.BottomBar

/**
 * These throw for a missing view and search anew on every read; the plugin gives null and caches
 * per activity.
 */
val Activity.toolbar: Toolbar
    get() = findViewById<Toolbar>(R.id.toolbar)!!

val Activity.totalLinksTickerView: TickerView
    get() = findViewById<TickerView>(R.id.totalLinksTickerView)!!

val Activity.hiddenLinksTickerView: TickerView
    get() = findViewById<TickerView>(R.id.hiddenLinksTickerView)!!

val Activity.fabMenuItem1: View
    get() = findViewById<View>(R.id.fabMenuItem1)!!

val Activity.fabMenuItem2: View
    get() = findViewById<View>(R.id.fabMenuItem2)!!

val Activity.floatingMenu: FloatingActionMenu
    get() = findViewById<FloatingActionMenu>(R.id.floatingMenu)!!

val Activity.historyRelative: View
    get() = findViewById<View>(R.id.historyRelative)!!

val Activity.bottomBar: BottomBar
    get() = findViewById<BottomBar>(R.id.bottomBar)!!
