/*
 * Preference whose getEntries drops the first configured entry; getEntryValues is not overridden,
 * so entries are one shorter than values.
 */
package com.kizitonwose.urlmanager.feature.settings.preferences

import android.content.Context
import android.support.v7.preference.ListPreference
import android.util.AttributeSet

class DefaultLengthPreference : ListPreference {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getEntries(): Array<CharSequence> {
        return super.getEntries().drop(1).toTypedArray()
    }
}
