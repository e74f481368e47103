// Stand-in for the output of the kotlin-android-extensions compiler plugin, which Kotlin 2.2 no
// longer has: the synthetic view properties of layout history_list_item that its callers use.
package kotlinx.android.synthetic.main.history_list_item

import android.view.View
import android.widget.TextView
import com.kizitonwose.urlmanager.R
import kotlinx.android.extensions.LayoutContainer

/**
 * Throws for a null containerView or an absent view, where the plugin's property gives null.
 */
val LayoutContainer.shortLinkListText: TextView
    get() = containerView!!.findViewById<TextView>(R.id.shortLinkListText)!!

val LayoutContainer.longLinkListText: TextView
    get() = containerView!!.findViewById<TextView>(R.id.longLinkListText)!!

val LayoutContainer.dateText: TextView
    get() = containerView!!.findViewById<TextView>(R.id.dateText)!!

val LayoutContainer.clicksText: View
    get() = containerView!!.findViewById<View>(R.id.clicksText)!!

val LayoutContainer.dotDivider: View
    get() = containerView!!.findViewById<View>(R.id.dotDivider)!!
