/*
 * Loads the behaviour settings and ties the open-with checkbox to whether OpenWithActivity is
 * enabled as a component. When the box is ticked or cleared, the package manager enables or
 * disables that activity, so the change takes effect outside the settings screen. The title is set
 * again on each resume.
 */
package com.kizitonwose.urlmanager.feature.settings

import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v7.preference.CheckBoxPreference
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.feature.sharereceive.OpenWithActivity
import com.takisoft.fix.support.v7.preference.PreferenceFragmentCompat

class AppBehaviorFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferencesFix(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.pref_behavior)
        val openWithLink = findPreference(activity!!.getString(R.string.openWith)) as CheckBoxPreference
        openWithLink.setOnPreferenceChangeListener { preference, newValue ->
            val packageManager = activity!!.packageManager
            // The component names OpenWithActivity in this app's package, and its enabled state is
            // what the checkbox turns on and off.
            val componentName = ComponentName(activity, OpenWithActivity::class.java)
            if(newValue as Boolean) {
                // DONT_KILL_APP keeps the app process running while the component state changes.
                packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
            } else{
                packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
            }
            // Returning true lets the checkbox save and show the new value.
            true
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.setTitle(R.string.behaviorTitle)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
