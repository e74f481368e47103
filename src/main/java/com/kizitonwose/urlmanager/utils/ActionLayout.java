/*
 * A LinearLayout that pairs an icon and a title, found among itself and its descendants by the
 * view tags "image" and "text", and colors them together. setImageResource, setText and setColor
 * go through getters that cache those two views. setEnabled instead walks the direct children and
 * tints each one by its type.
 */
package com.kizitonwose.urlmanager.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionLayout extends LinearLayout {

    private TextView titleView;
    private ImageView iconView;

    public ActionLayout(Context context) {
        super(context);
    }

    public ActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ActionLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * The tagged view is looked up only while the field is null. If no view carries the tag, null
     * is returned and the lookup is retried on the next call, and the setters below would then
     * throw a NullPointerException.
     */
    public ImageView getIconView() {
        if (iconView == null) {
            this.iconView = (ImageView)this.findViewWithTag("image");
        }
        return iconView;
    }

    public TextView getTitleView() {
        if (titleView == null) {
            this.titleView = (TextView)this.findViewWithTag("text");
        }
        return titleView;
    }

    public void setImageResource(int resid) {
        getIconView().setImageResource(resid);
    }

    public void setText(CharSequence title) {
        getTitleView().setText(title);
    }

    /**
     * The same color is set as the icon's color filter and as the title's text color, so the two
     * always match.
     */
    public void setColor(int color) {
        getIconView().setColorFilter(color);
        getTitleView().setTextColor(color);
    }

    /**
     * Only direct children are visited, so an icon or title nested deeper keeps its color. Enabled
     * children take the theme color and disabled ones darker gray, replacing any color set earlier
     * by setColor.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < this.getChildCount(); i++) {
            View view = this.getChildAt(i);
            if (view instanceof TextView) {
                if (enabled)
                    ((TextView) view).setTextColor(AppUtils.getThemeColor(getContext()));

                else
                    ((TextView) view).setTextColor(ContextCompat.getColor(getContext(), android.R.color.darker_gray));
            }else if(view instanceof ImageView){
                if (enabled)
                    ((ImageView) view).setColorFilter(AppUtils.getThemeColor(getContext()));
                else
                    ((ImageView) view).setColorFilter(ContextCompat.getColor(getContext(), android.R.color.darker_gray));
            }
        }
    }
}
