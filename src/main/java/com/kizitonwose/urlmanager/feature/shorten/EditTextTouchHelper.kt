/*
 * Turns the right-hand compound drawable of an EditText into a tap target. It pastes when the
 * field is empty and clears the field when it holds text. The focus listener and the text watcher
 * both choose the mode from the current text, then set the themed icon and a new matching touch
 * listener. Losing focus removes both the icon and the touch listener. The touch listeners depend
 * on that icon being set first, because they measure its bounds.
 */
package com.kizitonwose.urlmanager.feature.shorten

import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.kizitonwose.urlmanager.R
import com.kizitonwose.urlmanager.getClipboardText
import com.kizitonwose.urlmanager.utils.getAppTheme

object EditTextTouchHelper {

    /**
     * Pastes the clipboard at the cursor when a finger lifts over the right icon, or shows a toast
     * when the clipboard text is blank; the tap is consumed either way. Touches elsewhere return
     * false, so the EditText handles them normally.
     */
    private fun touchPaste(editText: EditText) = object : View.OnTouchListener {

        val context = editText.context

        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            // Only ACTION_UP is tested, and the hit area runs from the width minus the icon width
            // to the right edge. With a width of 400 and a 48px icon, any x of 352 or more counts.
            // The drawable at index 2 must be non-null, which the switchers below set up before
            // installing this listener.
            if (event.action == MotionEvent.ACTION_UP) {
                // Index 2 is the right-hand compound drawable
                if (event.x >= (editText.width - editText.compoundDrawables[2].bounds.width())) {
                    val clipText = context.getClipboardText()
                    if (clipText.isNotBlank()) {
                        editText.text!!.insert(editText.selectionStart, clipText)
                        // Dropping focus and taking it back makes an attached focus listener run
                        // again, so after a paste the icon switches to clear.
                        editText.clearFocus()
                        editText.requestFocus()
                    } else {
                        Toast.makeText(context, R.string.no_clipboard_data, Toast.LENGTH_LONG).show()
                    }
                    return true
                }
            }
            return false
        }
    }

    /**
     * Empties the text on a lift over the right icon; the empty text then lets an attached watcher
     * switch back to the paste icon.
     */
    private fun touchClear(editText: EditText) = object : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_UP) {
                // Index 2 is the right-hand compound drawable
                if (event.x >= (editText.width - editText.compoundDrawables[2].bounds.width())) {
                    editText.text!!.clear()
                    return true
                }
            }

            return false
        }
    }

    fun iconSwitcherFocusChangedListener(editText: EditText) = object : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (hasFocus) {
                // Light themes get the dark icon variants and dark themes get the light ones.
                val isLightTheme = !editText.context.getAppTheme().isDark
                if (editText.text.toString().isNotEmpty()) {
                    editText.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            if (isLightTheme) R.drawable.ic_clear_item_dark else R.drawable.ic_clear_item,
                            0)
                    editText.setOnTouchListener(touchClear(editText))
                } else {
                    editText.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            if (isLightTheme) R.drawable.ic_content_paste_24dp_dark else R.drawable.ic_content_paste_24dp_light,
                            0)
                    editText.setOnTouchListener(touchPaste(editText))
                }
            } else {
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                editText.setOnTouchListener(null)
            }
        }
    }

    fun iconSwitcherTextChangedListener(editText: EditText) = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            val isLightTheme = !editText.context.getAppTheme().isDark
            if (s.toString().isNotEmpty()) {
                editText.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        if (isLightTheme) R.drawable.ic_clear_item_dark else R.drawable.ic_clear_item,
                        0)
                editText.setOnTouchListener(touchClear(editText))
            } else {
                editText.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        if (isLightTheme) R.drawable.ic_content_paste_24dp_dark else R.drawable.ic_content_paste_24dp_light,
                        0)
                editText.setOnTouchListener(touchPaste(editText))
            }
        }
    }

}
