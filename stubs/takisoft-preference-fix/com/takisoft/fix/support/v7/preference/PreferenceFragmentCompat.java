// Stand-in for the takisoft preference fix (com.takisoft.fix:preference-v7), which Maven Central
// does not serve: support-v7's PreferenceFragmentCompat, whose subclasses build their screen in
// onCreatePreferencesFix. Support 28.0.0 already falls back to its own preference theme when the
// activity theme sets none.
package com.takisoft.fix.support.v7.preference;

import android.os.Bundle;

public abstract class PreferenceFragmentCompat extends android.support.v7.preference.PreferenceFragmentCompat {

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Only forwards, skipping the preference-theme fixes the takisoft class applies.
        onCreatePreferencesFix(savedInstanceState, rootKey);
    }

    public abstract void onCreatePreferencesFix(Bundle savedInstanceState, String rootKey);
}
