/*
 * Loads the clipboard monitor settings and manages a dialog for editing extra ignored domains.
 * Those domains are kept in Pref as a JSON array of strings. The duplicate-links option is enabled
 * only while clipboard monitoring is set to "1", both at load time and whenever that option
 * changes. In the dialog, each added tag is checked, stored lowercased and saved right away.
 * Deletes save the remaining list, and a long press on the neutral button replaces the list with
 * the defaults from Util.
 */
package com.kizitonwose.urlmanager.feature.settings

import android.os.Bundle
import android.support.v7.preference.ListPreference
import android.support.v7.preference.Preference
import android.widget.Toast
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.containsSpace
import com.kizitonwose.urlmanager.containsUrl
import com.kizitonwose.urlmanager.data.source.Pref
import com.kizitonwose.urlmanager.utils.Util
import com.takisoft.fix.support.v7.preference.PreferenceFragmentCompat
import me.gujun.android.taggroup.TagGroup

class ClipMonitorFragment : PreferenceFragmentCompat() {
    private val gson = Gson()
    /**
     * TypeToken keeps the ArrayList<String> element type, which Gson needs to rebuild the stored
     * list.
     */
    private val stringArrayListType = object : TypeToken<ArrayList<String>>() {}.type

    override fun onCreatePreferencesFix(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.pref_clip_monitor)
        initializePreferences()
    }

    private fun initializePreferences() {
        val moreDomainsPref = findPreference(activity!!.getString(R.string.moreIgnoredDomains)) as Preference
        //CLIPBOARD MONITOR PREFS
        val ignoreDuplicateLinksPref = findPreference(activity!!.getString(R.string.ignoreDuplicateLinksKey)) as ListPreference
        val clipboardMonitoringPref = findPreference(activity!!.getString(R.string.clipMonitoring)) as ListPreference
        // parseInt needs a numeric value here, so the list entries must be integer strings.
        val isIgnoreDuplicateEnabled = Integer.parseInt(clipboardMonitoringPref.value) == 1
        ignoreDuplicateLinksPref.setEnabled(isIgnoreDuplicateEnabled)
        clipboardMonitoringPref.setOnPreferenceChangeListener { _, newValue ->
            ignoreDuplicateLinksPref.setEnabled(Integer.parseInt(newValue.toString()) == 1)
            true
        }

        moreDomainsPref.setOnPreferenceClickListener {
            showIgnoredItemsDialog()
            true
        }
    }

    private fun showIgnoredItemsDialog() {
        val dialog = MaterialDialog.Builder(activity!!)
                .title(R.string.moreIgnoredDomainsDialogTitle)
                .customView(R.layout.dialog_tag_group, true)
                .positiveText(R.string.dialogOkAction)
                .neutralText(R.string.defaultAction)
                .autoDismiss(false)
                .onAny { dialog, which ->
                    when (which) {
                        // A short press only shows a toast. The defaults are written by the
                        // long-click listener further down.
                        DialogAction.NEUTRAL -> {
                            Toast.makeText(activity, R.string.defaultSet, Toast.LENGTH_SHORT).show()
                        }
                        else -> dialog.dismiss()
                    }
                }
                .showListener {
                    Toast.makeText(activity, R.string.menDialogInfoTapToDelete, Toast.LENGTH_LONG).show()
                }
                .build()

        val dialogView = dialog.customView!!
        val tagGroup = dialogView.findViewById<TagGroup>(R.id.moreDomainsGroup)
        // A null or empty stored list leaves the tag group empty.
        val moreDomains = gson.fromJson<ArrayList<String>?>(Pref.ignoredDomainsString, stringArrayListType)
        if (moreDomains != null && moreDomains.size > 0) tagGroup.setTags(moreDomains)
        tagGroup.setOnTagChangeListener(object : TagGroup.OnTagChangeListener {
            override fun onAppend(tagGroup: TagGroup, tag: String) {
                var isTagAppended = false

                // TagGroup calls this once the tag is already in the group, so the list leaves it out
                val moreDomains = ArrayList(tagGroup.tags.toList().dropLast(1))
                if (tag.containsUrl()) {
                    if (tag.containsSpace()){
                        Toast.makeText(activity, R.string.noSpacesTagError, Toast.LENGTH_SHORT).show()
                    }
                    else if (tag.toLowerCase().startsWith("http") || tag.toLowerCase().startsWith("www")){
                        val text = if (tag.toLowerCase().startsWith("http"))
                            R.string.menDialogNoHttpTagsError
                        else
                            R.string.menDialogNoWwwTagsError
                        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
                    }
                    else if (moreDomains.contains(tag.toLowerCase())) {
                        Toast.makeText(activity, R.string.alreadyExistsTagsError, Toast.LENGTH_SHORT).show()
                    }
                    else {
                        moreDomains.add(tag.toLowerCase())
                        // The whole list is saved again as JSON each time a tag is accepted.
                        Pref.ignoredDomainsString = gson.toJson(moreDomains)
                        isTagAppended = true
                    }
                } else {
                    Toast.makeText(activity, R.string.noValidTagsError, Toast.LENGTH_SHORT).show()
                }
                // A tag that failed a check is taken out of the group again, once the append is over.
                if (!isTagAppended) tagGroup.post { tagGroup.setTags(moreDomains) }
            }

            override fun onDelete(tagGroup: TagGroup, tag: String) {
                // The group already lacks the deleted tag, so its current tags are the list to
                // save.
                val moreDomains = ArrayList(tagGroup.tags.toList())
                Pref.ignoredDomainsString = gson.toJson(moreDomains)
            }
        })

        dialog.getActionButton(DialogAction.NEUTRAL).setOnLongClickListener {
            // Util both saves the default domains and returns them, so the group shows exactly
            // what was stored.
            val defaultTags = Util.saveDefaultIgnoredDomains(it.context)
            tagGroup.setTags(defaultTags)
            true
        }
        // Showing the dialog fires the showListener toast that explains tap-to-delete.
        dialog.show()
    }

    override fun onResume() {
        super.onResume()
        activity?.setTitle(R.string.clipboardTitle)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
