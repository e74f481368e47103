/*
 * A dialog preference that persists one int. The dialog shows a NumberPicker bounded by MIN and
 * MAX, and a positive close writes the picked value. The same persisted value, or DEFAULT when
 * nothing is stored yet, seeds the picker and fills the summary.
 */
package com.kizitonwose.urlmanager.pref;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;

/**
 * Stores a whole number from 5 to 30, picked in a dialog; the summary may hold one %s for it.
 */
public class NumberPickerPreference extends DialogPreference {

    private static final int MIN = 5, MAX = 30, DEFAULT = 6;
    private NumberPicker picker;

    public NumberPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateDialogView() {
        // A new picker is built each time the dialog opens, so onDialogClosed reads the one just
        // shown.
        picker = new NumberPicker(getContext());
        picker.setMinValue(MIN);
        picker.setMaxValue(MAX);
        picker.setValue(getPersistedInt(DEFAULT));
        return picker;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // A change listener that returns false vetoes the save, and the stored value stays as it
        // was.
        if (positiveResult && callChangeListener(picker.getValue())) saveValue(picker.getValue());
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, DEFAULT);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        if (!restorePersistedValue) saveValue((Integer) defaultValue);
    }

    public void saveValue(int value) {
        persistInt(value);
        // notifyChanged makes the settings list redraw this row, so getSummary runs again with the
        // new value.
        notifyChanged();
    }

    @Override
    public CharSequence getSummary() {
        CharSequence summary = super.getSummary();
        // Example: the summary "Every %s days" with 12 stored gives "Every 12 days", and with
        // nothing stored it gives "Every 6 days".
        return summary == null ? null : String.format(summary.toString(), getPersistedInt(DEFAULT));
    }
}
