/*
 * Integer setting edited in a dialog. The dialog fragment reads the current number through
 * getValue, and writes a confirmed choice back through setValue, which stores it in the field,
 * persists it and refreshes the row. The initial value comes from storage or from the XML default,
 * and the fragment's minimum is the fallback.
 */
package com.kizitonwose.urlmanager.feature.settings.preferences

import android.content.Context
import android.content.res.TypedArray
import android.support.v7.preference.DialogPreference
import android.util.AttributeSet
import com.kizitonwose.urlmanager.R

class NumberPickerPreference : DialogPreference {

    private var value = 0

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        // The summary text is a format pattern that getSummary fills with the current value.
        setSummary(context.getString(R.string.minutes_unit))
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) :
            super(context, attributeSet, defStyleAttr) {
        setSummary( context.getString(R.string.minutes_unit))
    }

    fun getValue(): Int {
        return value
    }

    override fun onGetDefaultValue(typedArray: TypedArray, index: Int): Any {
        return typedArray.getInt(index, minValue)
    }

    override fun onSetInitialValue(restorePersistedValue: Boolean, defaultValue: Any?) {
        // With nothing stored, the fragment's minimum is used, which is currently 5.
        setValue(if (restorePersistedValue) getPersistedInt(minValue) else defaultValue as Int)
    }

    fun setValue(value: Int) {
        this.value = value
        persistInt(value)
        notifyChanged()
    }

    override fun getSummary(): CharSequence {
        return String.format(super.getSummary().toString(), value.toString())
    }

    companion object {
        private val maxValue = NumberPickerPreferenceDialogFragment.getMaxValue()
        private var minValue = NumberPickerPreferenceDialogFragment.getMinValue()
    }
}
