// Stand-in for the output of the kotlin-android-extensions compiler plugin, which Kotlin 2.2 no
// longer has: the synthetic view properties (the .view variant, on a View) of layout item_link_hidden.
package kotlinx.android.synthetic.main.item_link_hidden.view

import android.view.View
import android.widget.TextView
import com.kizitonwose.urlmanager.R

/**
 * Throws if absent; the plugin gives null.
 */
val View.shortLink: TextView
    get() = findViewById<TextView>(R.id.shortLink)!!

val View.longLink: TextView
    get() = findViewById<TextView>(R.id.longLink)!!
