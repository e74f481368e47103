/*
 * Dialog that edits a NumberPickerPreference. It builds a picker inside a frame, and when bound it
 * loads the range and the preference's current number. On a confirmed close it passes the picked
 * number through the change listener before storing it with setValue. The range bounds live in the
 * companion, and the preference also reads them for its fallback default. newInstance puts the
 * preference key into the arguments so the dialog can find its preference.
 */
package com.kizitonwose.urlmanager.feature.settings.preferences

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v7.preference.Preference
import android.support.v7.preference.PreferenceDialogFragmentCompat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.NumberPicker
import com.kizitonwose.urlmanager.getAccentColor

class NumberPickerPreferenceDialogFragment: PreferenceDialogFragmentCompat() {

    private lateinit var picker: NumberPicker

     override fun onCreateDialogView(context: Context): View {
         val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                 ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
         picker = NumberPicker(context)
         picker.layoutParams = layoutParams

         return FrameLayout(context).apply { addView(picker) }
     }

     override fun onBindDialogView(view: View) {
         super.onBindDialogView(view)
         picker.maxValue = maxValue
         picker.minValue = minValue
         picker.value = (preference as NumberPickerPreference).getValue()
         // Blocking descendant focus keeps the picker's text field from taking input, so the
         // number is only scrolled.
         picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
         try {
             // Reads a private field by reflection to tint the selection divider with the accent
             // color; if the field is missing or is not a Drawable, the exception is printed and
             // the divider keeps its default look.
             val selectionDivider = NumberPicker::class.java.getDeclaredField("mSelectionDivider")
             selectionDivider.isAccessible = true
             (selectionDivider.get(picker) as Drawable).setColorFilter(context!!.getAccentColor(),
                     PorterDuff.Mode.SRC_ATOP)
         } catch (e: Exception) {
             e.printStackTrace()
         }
     }

     override fun onDialogClosed(positiveResult: Boolean) {
         if (positiveResult) {
             // Clearing focus commits any pending picker input before the value is read.
             picker.clearFocus()
             val value = picker.value
             // The value is kept only when preference.callChangeListener(value) returns true.
             if (preference.callChangeListener(value)) (preference as NumberPickerPreference).setValue(value)
         }
     }

    companion object {
        private var maxValue = 30
        private var minValue = 5
        fun getMaxValue(): Int {
            return maxValue
        }

        fun getMinValue(): Int {
            return minValue
        }

        fun newInstance(preference: Preference): NumberPickerPreferenceDialogFragment {
            return NumberPickerPreferenceDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("key", preference.key)
                }
            }
        }
    }

}
