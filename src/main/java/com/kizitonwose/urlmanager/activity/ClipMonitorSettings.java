/*
 * Clipboard monitoring settings shown as a preference fragment. The notification timeout row is
 * enabled only while the monitor action value is "1", both when the screen opens and on each
 * change. The ignored domains row opens a tag dialog backed by a JSON list of strings kept in
 * shared preferences under "ignored_domains_pref". Adding a tag checks it, stores it lowercased
 * and removes the tag view if it is rejected, while deleting a tag removes its lowercased form
 * from the stored list. Each handler reads the list from storage afresh and writes the whole list
 * back.
 */
package com.kizitonwose.urlmanager.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MenuItem;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kizitonwose.urlmanager.R;
import com.kizitonwose.urlmanager.activity.base.BaseActivity;
import com.kizitonwose.urlmanager.pref.SingleChoiceListPreference;
import com.kizitonwose.urlmanager.utils.AppUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import me.gujun.android.taggroup.TagGroup;

public class ClipMonitorSettings extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment fills the window's content view directly.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new ClipMonitorPrefsFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes the screen, returning to the previous one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static final class ClipMonitorPrefsFragment extends PreferenceFragment {
        @Override
        public final void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.clipboard_prefs);

            final Preference ignoredDomainsPref = findPreference("ignored_domains_pref");
            // These casts assume the XML declares these keys as SingleChoiceListPreference; any
            // other type throws ClassCastException.
            final SingleChoiceListPreference timeoutListPref = (SingleChoiceListPreference) findPreference("notification_timeout");
            final SingleChoiceListPreference monitorActionPref = (SingleChoiceListPreference) findPreference("monitor_action");

            // state handling
            timeoutListPref.setEnabled(monitorActionPref.getValue().equals("1") ? true : false);
            // The listener gets the value before it is stored, so it must read newValue instead of
            // getValue(); returning true lets the change persist.
            monitorActionPref.setOnPreferenceChangeListener(new Preference.
                    OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    timeoutListPref.setEnabled(((String) newValue).equals("1") ? true : false);
                    return true;
                }
            });

            // TypeToken captures ArrayList<String> so Gson can turn the stored JSON array back
            // into a list of strings; it is built once and shared by all three readers below.
            final Type listType = new TypeToken<ArrayList<String>>() {}.getType();
            ignoredDomainsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Built rather than shown, so the tag group can be filled before the dialog
                    // appears.
                    MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                            .title(R.string.ignored_domains_pref_title)
                            .customView(R.layout.dialog_tag_group, true)
                            .positiveText(R.string.close)
                            .showListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialogInterface) {
                                    // The instruction message appears each time the dialog opens.
                                    AppUtils.showMessage(getActivity(),
                                            getString(R.string.ignored_domain_instruction));
                                }
                            })
                            .build();

                    final TagGroup tagGroup = (TagGroup) dialog.getCustomView().findViewById(R.id.moreDomainsGroup);
                    //load all Domains if any exist.
                    ArrayList<String> allDomains = new Gson().fromJson(getPreferenceManager().getSharedPreferences().getString("ignored_domains_pref",null), listType);
                    // fromJson gives null when nothing is stored yet, and a null or empty list
                    // leaves the group empty.
                    if(allDomains != null && allDomains.size()>0){
                        String[] domainArray = allDomains.toArray(new String[allDomains.size()]);
                        tagGroup.setTags(domainArray);
                    }

                    tagGroup.setOnTagChangeListener(new TagGroup.OnTagChangeListener() {
                        @Override
                        public void onAppend(TagGroup group, String tag) {
                            boolean tagWasAdded = false;
                            ArrayList<String> ignoredDomains = new Gson().fromJson(getPreferenceManager().getSharedPreferences().getString("ignored_domains_pref",null), listType);
                            // A null from AppUtils.getDomain rejects the tag before any other
                            // check.
                            if(AppUtils.getDomain(tag)!=null) {
                                if (tag.contains(" ")) {
                                    Toast.makeText(getActivity(), R.string.domain_cannot_contain_spaces, Toast.LENGTH_SHORT).show();
                                } else if (!tag.toLowerCase().startsWith("http") && !tag.toLowerCase().startsWith("www")) {
                                    // Check if an identical domain already exists in group
                                    if(ignoredDomains != null && ignoredDomains.contains(tag.toLowerCase())){
                                        // The lookup uses the lowercased tag, so "Example.com" is
                                        // rejected when "example.com" is stored.
                                        Toast.makeText(getActivity(), R.string.domain_already_exists_in_group, Toast.LENGTH_SHORT).show();
                                    }else {
                                        tagWasAdded = true;
                                        // The first accepted domain creates the list when none is
                                        // stored.
                                        if(ignoredDomains==null)
                                            ignoredDomains = new ArrayList<String>();

                                        ignoredDomains.add(tag.toLowerCase());
                                        // The whole list is written back as JSON; apply updates
                                        // the in-memory preferences at once, so the next read in
                                        // onAppend or onDelete sees it.
                                        ignoredDomainsPref.getEditor().putString("ignored_domains_pref", new Gson().toJson(ignoredDomains)).apply();
                                    }
                                }else{
                                    // "http" also matches "https", so both get the remove-http
                                    // message, and anything else here began with "www".
                                    if (tag.toLowerCase().startsWith("http"))
                                        Toast.makeText(getActivity(), R.string.remove_http_message, Toast.LENGTH_SHORT).show();
                                    else Toast.makeText(getActivity(), R.string.remove_www_message, Toast.LENGTH_SHORT).show();
                                }
                            }else Toast.makeText(getActivity(), R.string.not_valid_domain_text, Toast.LENGTH_SHORT).show();
                            // Every rejection ends here and removes the last child, the view just
                            // appended, so a rejected tag does not stay on screen.
                            if (!tagWasAdded) group.removeViewAt(group.getChildCount() - 1);
                        }

                        @Override
                        public void onDelete(TagGroup group, String tag) {
                            ArrayList<String> ignoredDomains = new Gson().fromJson(getPreferenceManager().getSharedPreferences().getString("ignored_domains_pref",null), listType);
                            // Removal uses the lowercased tag; remove returns false when it is
                            // absent, and then nothing is written.
                            final boolean removeSuccess = ignoredDomains.remove(tag.toLowerCase());
                            if (removeSuccess)
                                ignoredDomainsPref.getEditor().putString("ignored_domains_pref", new Gson().toJson(ignoredDomains)).apply();
                        }
                    });

                    // The positive button takes the title's text colors.
                    dialog.getActionButton(DialogAction.POSITIVE).setTextColor(dialog.getTitleView().getTextColors());
                    dialog.show();
                    return true;
                }
            });

        }
    }
}
