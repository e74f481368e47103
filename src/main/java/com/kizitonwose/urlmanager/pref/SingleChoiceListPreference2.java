/*
 * Extends SingleChoiceListPreference only to override getEntries, dropping the parent's final
 * entry; both constructors simply pass through.
 */
package com.kizitonwose.urlmanager.pref;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Arrays;

public class SingleChoiceListPreference2 extends SingleChoiceListPreference {
    public SingleChoiceListPreference2(Context context) {
        super(context);
    }

    public SingleChoiceListPreference2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Same entries as the parent, without the last one.
    @Override
    public CharSequence[] getEntries() {
        CharSequence[] result = super.getEntries();

        // The copy is needed because the fixed-size list from Arrays.asList throws
        // UnsupportedOperationException on remove.
        ArrayList<CharSequence> cs = new ArrayList<>(Arrays.asList(result));
        // An empty parent array makes this index -1, which throws IndexOutOfBoundsException.
        cs.remove(cs.size()-1);

        return cs.toArray(new CharSequence[cs.size()]);
    }
}
