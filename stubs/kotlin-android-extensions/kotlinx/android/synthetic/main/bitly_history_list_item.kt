// Stand-in for the output of the kotlin-android-extensions compiler plugin, which Kotlin 2.2 no
// longer has: the synthetic view properties of layout bitly_history_list_item that its callers use.
package kotlinx.android.synthetic.main.bitly_history_list_item

import android.widget.TextView
import com.kizitonwose.urlmanager.R
import kotlinx.android.extensions.LayoutContainer

/**
 * Throws when containerView is null or lacks the view; the plugin gives null.
 */
val LayoutContainer.shortLinkListText: TextView
    get() = containerView!!.findViewById<TextView>(R.id.shortLinkListText)!!

val LayoutContainer.longLinkListText: TextView
    get() = containerView!!.findViewById<TextView>(R.id.longLinkListText)!!

val LayoutContainer.dateText: TextView
    get() = containerView!!.findViewById<TextView>(R.id.dateText)!!

val LayoutContainer.clicksText: TextView
    get() = containerView!!.findViewById<TextView>(R.id.clicksText)!!
