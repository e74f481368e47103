// Stand-in for the output of the kotlin-android-extensions compiler plugin, which Kotlin 2.2 no
// longer has: the synthetic view properties of layout donation_item that its callers use.
package kotlinx.android.synthetic.main.donation_item

import android.view.View
import android.widget.TextView
import com.kizitonwose.urlmanager.R
import kotlinx.android.extensions.LayoutContainer

/**
 * A null containerView or missing view throws here; the plugin returns null.
 */
val LayoutContainer.mainView: View
    get() = containerView!!.findViewById<View>(R.id.mainView)!!

val LayoutContainer.titleView: TextView
    get() = containerView!!.findViewById<TextView>(R.id.titleView)!!

val LayoutContainer.descriptionView: TextView
    get() = containerView!!.findViewById<TextView>(R.id.descriptionView)!!

val LayoutContainer.priceView: TextView
    get() = containerView!!.findViewById<TextView>(R.id.priceView)!!
