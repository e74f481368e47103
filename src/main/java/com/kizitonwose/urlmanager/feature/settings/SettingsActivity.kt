/*
 * Hosts the settings screen: on first creation it adds a SettingsFragment over the content view,
 * and it relays every color chooser result to each attached fragment that implements the chooser
 * callback. Other screens open it through start, which passes a SettingsNavigation extra keyed by
 * that class's simple name. The options menu offers back navigation and a donation screen.
 */
package com.kizitonwose.urlmanager.feature.settings

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.afollestad.materialdialogs.color.ColorChooserDialog
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.base.ActionBarActivity
import com.kizitonwose.urlmanager.feature.donation.DonationActivity
import org.jetbrains.anko.startActivity

class SettingsActivity : ActionBarActivity(), ColorChooserDialog.ColorCallback {

    // Forward the color chooser events to the fragments that listen for them
    override fun onColorChooserDismissed(dialog: ColorChooserDialog) {
        supportFragmentManager.fragments.forEach {
            if (it is ColorChooserDialog.ColorCallback) it.onColorChooserDismissed(dialog)
        }
    }

    override fun onColorSelection(dialog: ColorChooserDialog, selectedColor: Int) {
        supportFragmentManager.fragments.forEach {
            if (it is ColorChooserDialog.ColorCallback) it.onColorSelection(dialog, selectedColor)
        }
    }

    companion object {
        // Extra key under which the SettingsNavigation is passed
        val tag = SettingsNavigation::class.java.simpleName
        fun start(context: Context, nav: SettingsNavigation) {
            context.startActivity<SettingsActivity>(tag to nav)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh launch; after recreation the fragment manager restores the fragment it
        // already holds, so adding another would stack a second copy.
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                    .add(android.R.id.content, SettingsFragment())
                    .commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_settings, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar home arrow behaves exactly like the back button.
            android.R.id.home -> onBackPressed()
            R.id.action_donate -> startActivity<DonationActivity>()
        }
        // Returns true for every item, unknown ones included, so every selection counts as
        // consumed.
        return true
    }
}
