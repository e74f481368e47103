/*
 * Replaces ListPreference's own dialog with a MaterialDialog radio list. The current value's index
 * preselects a row. Tapping a row maps the tapped index into getEntryValues() and stores that
 * value, unless a change listener refuses it.
 */
package com.kizitonwose.urlmanager.pref;

import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * A list preference picked from a material single-choice dialog. The dialog lists getEntries(), so
 * a subclass can leave entries out; a pick stores the value at the same index.
 */
public class SingleChoiceListPreference extends ListPreference {

    public SingleChoiceListPreference(Context context) {
        super(context);
    }

    public SingleChoiceListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void showDialog(Bundle state) {
        new MaterialDialog.Builder(getContext())
                .title(getDialogTitle())
                .items(getEntries())
                .itemsCallbackSingleChoice(findIndexOfValue(getValue()), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // which indexes getEntries() as they are shown, so entries and entry
                        // values must line up one to one in the same order.
                        String value = getEntryValues()[which].toString();
                        if (callChangeListener(value)) setValue(value);
                        return true;
                    }
                })
                .negativeText(getNegativeButtonText())
                .show();
    }
}
