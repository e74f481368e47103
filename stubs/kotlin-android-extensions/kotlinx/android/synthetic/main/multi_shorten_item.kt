// Stand-in for the output of the kotlin-android-extensions compiler plugin, which Kotlin 2.2 no
// longer has: the synthetic view properties of layout multi_shorten_item that its callers use.
package kotlinx.android.synthetic.main.multi_shorten_item

import android.view.View
import android.widget.TextView
import com.kizitonwose.urlmanager.R
import kotlinx.android.extensions.LayoutContainer

/**
 * Throws where the plugin's LayoutContainer property would give null.
 */
val LayoutContainer.longLink: TextView
    get() = containerView!!.findViewById<TextView>(R.id.longLink)!!

val LayoutContainer.shortLink: TextView
    get() = containerView!!.findViewById<TextView>(R.id.shortLink)!!

val LayoutContainer.shortLinkAnim: View
    get() = containerView!!.findViewById<View>(R.id.shortLinkAnim)!!
