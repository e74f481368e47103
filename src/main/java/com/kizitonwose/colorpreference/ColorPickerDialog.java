/*
 * Builds a one-shot color picker. newInstance packs the column count, shape, choices and current
 * color into the fragment arguments, and onCreateDialog reads them back to lay out one fixed-size
 * swatch per choice in a GridLayout. Each swatch is drawn by ColorViewRenderer, with the current
 * color ringed. A tap hands the color to whatever listener setColorSelectionListener stored and
 * then dismisses the dialog, so the owner sets the listener after creating the dialog and again
 * after recreation.
 */
package com.kizitonwose.colorpreference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;

/**
 * Dialog with a grid of color swatches. Tapping one reports it to the listener and closes the
 * dialog. The listener is not kept across recreation, so the owner sets it again.
 */
public class ColorPickerDialog extends DialogFragment {

    public interface ColorSelectionListener {
        void onColorSelected(int color);
    }

    /**
     * newInstance writes each value and onCreateDialog reads it back under the same key, so a key
     * renamed on one side only loses that value.
     */
    private static final String KEY_COLUMNS = "num_columns";
    private static final String KEY_SHAPE = "color_shape";
    private static final String KEY_CHOICES = "color_choices";
    private static final String KEY_SELECTED = "selected_color";

    /**
     * This is held in memory only, so it is null after recreation until set again; a tap then
     * still dismisses the dialog but reports nothing.
     */
    private ColorSelectionListener listener;

    public static ColorPickerDialog newInstance(int numColumns, ColorShape colorShape, int[] colorChoices, int selectedColor) {
        Bundle args = new Bundle();
        args.putInt(KEY_COLUMNS, numColumns);
        args.putSerializable(KEY_SHAPE, colorShape);
        args.putIntArray(KEY_CHOICES, colorChoices);
        args.putInt(KEY_SELECTED, selectedColor);
        ColorPickerDialog dialog = new ColorPickerDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setColorSelectionListener(ColorSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        ColorShape shape = (ColorShape) args.getSerializable(KEY_SHAPE);
        int selected = args.getInt(KEY_SELECTED);
        float density = getResources().getDisplayMetrics().density;
        // 48 dp and 6 dp are converted to pixels: at density 2.0 a swatch is 96 px square with 12
        // px margins.
        int size = Math.round(48 * density);
        int margin = Math.round(6 * density);

        GridLayout grid = new GridLayout(getActivity());
        // A zero or negative column count becomes 1, so the grid always has a column.
        grid.setColumnCount(Math.max(1, args.getInt(KEY_COLUMNS)));
        grid.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
        for (final int color : args.getIntArray(KEY_CHOICES)) {
            View swatch = new View(getActivity());
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            swatch.setLayoutParams(params);
            // Only a choice whose int equals the selected color exactly is ringed, and duplicates
            // of that color are all ringed.
            ColorViewRenderer.render(swatch, color, color == selected, shape);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The color is reported before the dialog is dismissed.
                    if (listener != null) listener.onColorSelected(color);
                    dismiss();
                }
            });
            grid.addView(swatch);
        }
        return new AlertDialog.Builder(getActivity()).setView(grid).create();
    }
}
