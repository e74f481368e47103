/*
 * A preference that stores one color as a persisted int and shows it as a swatch in its widget
 * area. The constructors read XML attributes for column count, swatch shape, widget size, whether
 * a click opens a dialog, and the list of color choices. A click opens a ColorPickerDialog
 * fragment, and the dialog's pick comes back through onColorSelected into setColor, which persists
 * the value and triggers a redraw. The fragment tag is built from the key, so a recreated activity
 * can reconnect to a dialog that is still showing.
 */
package com.kizitonwose.colorpreference;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

/**
 * Color picker preference
 */
public class ColorPreference extends Preference implements ColorPickerDialog.ColorSelectionListener {

    private View colorView;
    /**
     * Parsed color ints offered by the dialog; empty until readAttributes fills it from a string
     * array resource.
     */
    private int[] colorChoices = {};
    /**
     * Current color as an ARGB int, 0 until onSetInitialValue or setColor sets it; onBindView
     * draws it and the dialog opens with it preselected.
     */
    public int color = 0;
    private int smallLayout = R.layout.pref_color_layout;
    private int largeLayout = R.layout.pref_color_layout_large;
    private int columnCount = 5;
    private ColorShape colorShape = ColorShape.CIRCLE;
    private boolean showDialog = true;

    public ColorPreference(Context context) {
        super(context);
        readAttributes(null, 0);
    }

    public ColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public ColorPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, defStyle);
    }

    /**
     * Derived from the key so that onClick and onAttachedToActivity name the same fragment; two
     * color preferences with the same key would share one tag.
     */
    private String getDialogTag() {
        return "color_" + getKey();
    }

    private void readAttributes(AttributeSet attrs, int defStyle) {
        // Theme-based lookup lets defStyle supply values the XML leaves out; the finally block
        // recycles the array even when parsing throws.
        TypedArray a = getContext().getTheme()
                .obtainStyledAttributes(attrs, R.styleable.ColorPreference, defStyle, defStyle);

        int viewSize = ViewSize.SMALL;

        try {
            columnCount = a.getInteger(R.styleable.ColorPreference_numColumns, columnCount);
            colorShape = ColorShape.fromValue(a.getInteger(R.styleable.ColorPreference_colorShape, 1));
            viewSize = ViewSize.fromValue(a.getInteger(R.styleable.ColorPreference_viewSize, 1));
            showDialog = a.getBoolean(R.styleable.ColorPreference_showDialog, true);
            // Without a colorChoices attribute the default array resource is used, and the > 0
            // check skips parsing when the id is 0. Color.parseColor throws
            // IllegalArgumentException on any entry it cannot read.
            int choiceResId = a.getResourceId(R.styleable.ColorPreference_colorChoices, R.array.default_color_choice_values);
            if (choiceResId > 0) {
                String[] stringArr = a.getResources().getStringArray(choiceResId);
                colorChoices = new int[stringArr.length];
                for (int i = 0; i < stringArr.length; i++) {
                    colorChoices[i] = Color.parseColor(stringArr[i]);
                }
            }
        } finally {
            a.recycle();
        }

        // Runs after the attributes are read so that the widget layout matches viewSize.
        setWidgetLayoutResource(viewSize == ViewSize.SMALL ? smallLayout : largeLayout);
    }

    @Override
    public final void onColorSelected(int newColor) {
        setColor(newColor);
    }

    /**
     * Sets the color of this preference being edited, and persists it.
     *
     * @param newColor The color selected by the user.
     */
    public final void setColor(int newColor) {
        // If a change listener returns false, the change is vetoed and color and the stored value
        // stay as they were; otherwise notifyChanged makes the list rebind, so onBindView draws
        // the new swatch.
        if (callChangeListener(newColor)) {
            color = newColor;
            persistInt(newColor);
            notifyChanged();
        }
    }

    @Override
    protected void onAttachedToActivity() {
        super.onAttachedToActivity();

        // After activity recreation the FragmentManager can restore an open dialog that has no
        // link to this new preference object; reattaching the listener here keeps a later pick
        // reaching setColor.
        if(showDialog) {
            // find the current dialog in the FragmentManager and set the listener
            ColorPickerDialog dialog = (ColorPickerDialog) ((Activity) getContext())
                    .getFragmentManager().findFragmentByTag(getDialogTag());
            if (dialog != null) {
                dialog.setColorSelectionListener(this);
            }
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        colorView = view.findViewById(R.id.color_view);

        // The swatch is drawn from the field on every bind, so color must be set before
        // notifyChanged.
        ColorViewRenderer.render(colorView, color, false, colorShape);
    }

    @Override
    protected void onClick() {
        super.onClick();

        // The context must be an Activity for the fragment transaction; with showDialog false, a
        // click only runs the base behaviour.
        if(showDialog) {
            ColorPickerDialog dialog = ColorPickerDialog.newInstance(
                    columnCount, colorShape, colorChoices, color);
            dialog.setColorSelectionListener(this);

            ((Activity) getContext()).getFragmentManager()
                    .beginTransaction()
                    .add(dialog, getDialogTag())
                    .commit();
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // A missing android:defaultValue gives 0, which reaches onSetInitialValue as an Integer.
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // Goes through setColor, so even the first load consults the change listener and persists
        // the value.
        setColor(restoreValue ? getPersistedInt(0) : (Integer) defaultValue);
    }
}
