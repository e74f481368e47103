// Stand-in for the output of the kotlin-android-extensions compiler plugin, which Kotlin 2.2 no
// longer has: the synthetic view properties of layout activity_custom_provider that its callers use.
package kotlinx.android.synthetic.main.activity_custom_provider

import android.app.Activity
import android.support.design.widget.FloatingActionButton
import android.view.View
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.custom.EmptyRecyclerView

/**
 * Absent views throw here; the plugin would give null and cache lookups.
 */
val Activity.fab: FloatingActionButton
    get() = findViewById<FloatingActionButton>(R.id.fab)!!

val Activity.providerList: EmptyRecyclerView
    get() = findViewById<EmptyRecyclerView>(R.id.providerList)!!

val Activity.empty: View
    get() = findViewById<View>(android.R.id.empty)!!
