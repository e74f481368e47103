// Stand-in for the output of the kotlin-android-extensions compiler plugin, which Kotlin 2.2 no
// longer has: the synthetic view properties of layout activity_donation that its callers use.
package kotlinx.android.synthetic.main.activity_donation

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.kizitonwose.urlmanager.R

/**
 * Uncached, and throws when absent; the plugin caches and gives null.
 */
val Activity.donationsList: RecyclerView
    get() = findViewById<RecyclerView>(R.id.donationsList)!!

val Activity.retryButton: View
    get() = findViewById<View>(R.id.retryButton)!!

val Activity.retryView: View
    get() = findViewById<View>(R.id.retryView)!!

val Activity.progressBar: View
    get() = findViewById<View>(R.id.progressBar)!!
