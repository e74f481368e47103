// Stand-in for the output of the kotlin-android-extensions compiler plugin, which Kotlin 2.2 no
// longer has: the synthetic view properties of layout list_item_expand that its callers use.
package kotlinx.android.synthetic.main.list_item_expand

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kizitonwose.urlmanager.R
import kotlinx.android.extensions.LayoutContainer

/**
 * Each read searches containerView again and throws on null; the plugin caches views and yields
 * null.
 */
val LayoutContainer.expandLongLink: TextView
    get() = containerView!!.findViewById<TextView>(R.id.expandLongLink)!!

val LayoutContainer.expandRedirect: TextView
    get() = containerView!!.findViewById<TextView>(R.id.expandRedirect)!!

val LayoutContainer.scanIndicator: ImageView
    get() = containerView!!.findViewById<ImageView>(R.id.scanIndicator)!!

val LayoutContainer.scanProgressBar: View
    get() = containerView!!.findViewById<View>(R.id.scanProgressBar)!!

val LayoutContainer.openWithIcon: View
    get() = containerView!!.findViewById<View>(R.id.openWithIcon)!!

val LayoutContainer.expandCopyButton: View
    get() = containerView!!.findViewById<View>(R.id.expandCopyButton)!!
