/*
 * Support-library preference that holds one color int. Every constructor first reads the
 * ColorPreference attributes, parses the color choices from a string array and picks a normal or
 * large widget layout. onSetInitialValue loads the stored or default color through setValue, and
 * onBindViewHolder draws it as a swatch. onClick opens ColorPickerDialog under a key-based tag
 * with this preference as listener, and onAttached gives a restored dialog that listener again.
 * Every change goes through setValue, so the change listener, storage and redraw stay in step.
 */
package com.kizitonwose.colorpreferencecompat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;

import com.kizitonwose.colorpreference.ColorPickerDialog;
import com.kizitonwose.colorpreference.ColorShape;
import com.kizitonwose.colorpreference.ColorViewRenderer;
import com.kizitonwose.colorpreference.R;
import com.kizitonwose.colorpreference.ViewSize;

/**
 * Color picker preference for support-library preference screens, the sibling of
 * com.kizitonwose.colorpreference.ColorPreference. It reads the same attributes, shows the color
 * as a swatch and persists it as an int under its key. With showDialog="false" the screen opens
 * its own chooser and reports the choice through setValue.
 */
public class ColorPreferenceCompat extends Preference implements ColorPickerDialog.ColorSelectionListener {

    /**
     * This stays empty if no choice array resolves, and the dialog then shows no swatches.
     */
    private int[] colorChoices = {};
    private int value = 0;
    private int columnCount = 5;
    private ColorShape colorShape = ColorShape.CIRCLE;
    private boolean showDialog = true;

    public ColorPreferenceCompat(Context context) {
        super(context);
        readAttributes(null, 0);
    }

    public ColorPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public ColorPreferenceCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, defStyle);
    }

    /**
     * With null attrs, only the defStyle, the theme and the fallbacks below apply.
     */
    private void readAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().getTheme()
                .obtainStyledAttributes(attrs, R.styleable.ColorPreference, defStyle, defStyle);
        int viewSize;
        try {
            columnCount = a.getInteger(R.styleable.ColorPreference_numColumns, columnCount);
            colorShape = ColorShape.fromValue(a.getInteger(R.styleable.ColorPreference_colorShape, 1));
            viewSize = ViewSize.fromValue(a.getInteger(R.styleable.ColorPreference_viewSize, 1));
            showDialog = a.getBoolean(R.styleable.ColorPreference_showDialog, true);
            // When the attribute is absent, the choices come from the library's default array.
            int choiceResId = a.getResourceId(R.styleable.ColorPreference_colorChoices, R.array.default_color_choice_values);
            if (choiceResId > 0) {
                String[] stringArr = a.getResources().getStringArray(choiceResId);
                colorChoices = new int[stringArr.length];
                // Color.parseColor throws IllegalArgumentException on an entry it cannot read, so
                // one bad string fails construction.
                for (int i = 0; i < stringArr.length; i++) colorChoices[i] = Color.parseColor(stringArr[i]);
            }
        } finally {
            // Recycling in finally returns the TypedArray even when parsing throws.
            a.recycle();
        }
        // This is reached only when the try block completed, so viewSize is always assigned here.
        setWidgetLayoutResource(viewSize == ViewSize.SMALL ? R.layout.pref_color_layout : R.layout.pref_color_layout_large);
    }

    public int getValue() {
        return value;
    }

    /**
     * Stores, persists and redraws the color, unless the change listener rejects it.
     */
    public void setValue(int newValue) {
        // A false answer from the change listener vetoes the change: nothing is stored, persisted
        // or redrawn.
        if (callChangeListener(newValue)) {
            value = newValue;
            persistInt(newValue);
            // notifyChanged makes the list rebind this row, so onBindViewHolder draws the new
            // color.
            notifyChanged();
        }
    }

    @Override
    public void onColorSelected(int newColor) {
        setValue(newColor);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The row's swatch is never ringed as selected; if the layout lacks color_view, render
        // gets null and returns at once.
        ColorViewRenderer.render(holder.findViewById(R.id.color_view), value, false, colorShape);
    }

    /**
     * Preference screens inflate with a themed wrapper, so the activity is found by unwrapping.
     */
    private Activity getActivity() {
        Context context = getContext();
        // Context wrappers are peeled one at a time until an Activity or a non-wrapper is reached.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // A chain that ends in a non-Activity context fails here with ClassCastException.
        return (Activity) context;
    }

    private String getDialogTag() {
        // The tag is per key, so two color preferences on one screen keep separate dialogs.
        return "color_" + getKey();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // A picker restored after recreation has lost its listener, so it is given this one again.
        if (showDialog) {
            // This is the same tag that onClick adds the dialog under.
            ColorPickerDialog dialog = (ColorPickerDialog) getActivity().getFragmentManager().findFragmentByTag(getDialogTag());
            if (dialog != null) dialog.setColorSelectionListener(this);
        }
    }

    @Override
    protected void onClick() {
        super.onClick();
        if (showDialog) {
            ColorPickerDialog dialog = ColorPickerDialog.newInstance(columnCount, colorShape, colorChoices, value);
            dialog.setColorSelectionListener(this);
            // commit() runs the transaction later, not at once.
            getActivity().getFragmentManager().beginTransaction().add(dialog, getDialogTag()).commit();
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The default value attribute is read as an int, or 0 when absent.
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // Both paths go through setValue, so the change listener also sees the initial color and
        // it is persisted again; with nothing stored, the restore path gives 0.
        setValue(restoreValue ? getPersistedInt(0) : (Integer) defaultValue);
    }
}
