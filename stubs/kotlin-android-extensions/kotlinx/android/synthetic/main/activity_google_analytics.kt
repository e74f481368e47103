// Stand-in for the output of the kotlin-android-extensions compiler plugin, which Kotlin 2.2 no
// longer has: the synthetic view properties of layout activity_google_analytics that its callers use.
package kotlinx.android.synthetic.main.activity_google_analytics

import android.app.Activity
import android.support.v7.widget.Toolbar
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import com.kizitonwose.urlmanager.R

/**
 * Each read calls findViewById and throws if missing; the plugin caches and returns null.
 */
val Activity.toolbar: Toolbar
    get() = findViewById<Toolbar>(R.id.toolbar)!!

val Activity.infoWebView: WebView
    get() = findViewById<WebView>(R.id.infoWebView)!!

val Activity.progressBar: ProgressBar
    get() = findViewById<ProgressBar>(R.id.progressBar)!!

val Activity.retryView: View
    get() = findViewById<View>(R.id.retryView)!!

val Activity.retryButton: View
    get() = findViewById<View>(R.id.retryButton)!!
