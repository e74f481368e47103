/*
 * Subclasses SwitchPreference without adding behavior. The two constructors let it be created in
 * code or inflated from preference XML with attributes.
 */
package com.kizitonwose.urlmanager.pref;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

/**
 * The switch of the older settings screen; its change listeners decide whether a change is kept.
 */
public class SwitchFixPreference extends SwitchPreference {

    public SwitchFixPreference(Context context) {
        super(context);
    }

    public SwitchFixPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
