/*
 * Builds two listeners that remove a MaterialEditText's error: one fires on any text change, the
 * other when the field loses focus.
 */
package com.kizitonwose.urlmanager.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Clears an input's error once the user types in it or leaves it.
 */
public final class EditTextHelper {

    private EditTextHelper() {
    }

    public static TextWatcher errorResetWatcher(final MaterialEditText editText) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including when code calls setText, so an error set before
                // code fills the field is cleared too.
                editText.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    public static View.OnFocusChangeListener errorResetFocusListener(final MaterialEditText editText) {
        // A view holds only one focus listener, so attaching this one replaces any other.
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) editText.setError(null);
            }
        };
    }
}
