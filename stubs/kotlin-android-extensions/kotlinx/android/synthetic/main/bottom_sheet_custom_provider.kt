// Stand-in for the output of the kotlin-android-extensions compiler plugin, which Kotlin 2.2 no
// longer has: the synthetic view properties of layout bottom_sheet_custom_provider that its callers use.
package kotlinx.android.synthetic.main.bottom_sheet_custom_provider

import android.app.Dialog
import android.widget.LinearLayout
import com.kizitonwose.urlmanager.R

/**
 * Throws if missing; the plugin's Dialog property gives null.
 */
val Dialog.bottom_sheet_edit_custom: LinearLayout
    get() = findViewById<LinearLayout>(R.id.bottom_sheet_edit_custom)!!

val Dialog.bottom_sheet_delete_custom: LinearLayout
    get() = findViewById<LinearLayout>(R.id.bottom_sheet_delete_custom)!!
