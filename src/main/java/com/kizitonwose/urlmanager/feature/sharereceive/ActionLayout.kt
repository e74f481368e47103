/*
 * Row of an icon and a label whose colors follow its enabled state. The icon and the label are
 * found once, by the tags "image" and "text", and then cached. The layout therefore needs children
 * with those tags and of those types before setColor, setImageResource or text is used.
 */
package com.kizitonwose.urlmanager.feature.sharereceive

import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.kizitonwose.urlmanager.getAccentColor
import com.kizitonwose.urlmanager.getColor as getColorCompat

class ActionLayout : LinearLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes)

    private var iconView: ImageView? = null
    private var titleView: TextView? = null

    private fun getIconView(): ImageView {
        // If no view has the tag, or the view is not an ImageView, the cast throws.
        return iconView ?: findViewWithTag<View>("image").let {
            iconView = it as ImageView
            return@let it
        }
    }

    private fun getTitleView(): TextView {
        return titleView ?: findViewWithTag<View>("text").let {
            titleView = it as TextView
            return@let it
        }
    }

    fun setColor(color: Int) {
        getIconView().setColorFilter(color)
        getTitleView().setTextColor(color)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        (0 until childCount).map { getChildAt(it) }.forEach {
            if (it is TextView) {
                if (enabled) it.setTextColor(context.getAccentColor())
                else it.setTextColor(context.getColorCompat(android.R.color.darker_gray))
            } else if (it is ImageView) {
                if (enabled) it.setColorFilter(context.getAccentColor())
                else it.setColorFilter(context.getColorCompat(android.R.color.darker_gray))
            }
        }
    }

    fun setImageResource(@DrawableRes icon: Int) {
        getIconView().setImageResource(icon)
    }

    var text: CharSequence
        get() = getTitleView().text
        set(text) {
            getTitleView().text = text
        }
}
