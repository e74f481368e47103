// Stand-in for BottomBar (com.roughike:bottom-bar), which Maven Central does not serve. Written from
// the history screen that calls it.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs read from the xml resource in app:bb_tabXmlResource:
 * {@code <tabs><tab id="@+id/..." icon="@drawable/..." title="@string/..."/>...</tabs>}.
 * The first tab starts selected. A tap or selectTabAtPosition moves the selection, unless the
 * interceptor stops it, and then tells the listener. The selected tab is drawn in the theme's
 * colorPrimary, the others in grey. The tabs sit in a container with the id
 * bb_bottom_bar_outer_container.
 */
public class BottomBar extends LinearLayout {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final LinearLayout tabContainer;
    private final List<Integer> tabIds = new ArrayList<>();
    private final List<View> tabViews = new ArrayList<>();
    private final int activeColor;
    private int currentTabPosition = 0;
    private OnTabSelectListener onTabSelectListener;
    private TabSelectionInterceptor tabSelectionInterceptor;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        tabContainer = new LinearLayout(context);
        tabContainer.setId(R.id.bb_bottom_bar_outer_container);
        tabContainer.setOrientation(HORIZONTAL);
        addView(tabContainer, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (56 * density)));

        activeColor = themeColor(R.attr.colorPrimary, Color.BLACK);
        if (getBackground() == null) setBackgroundColor(themeColor(android.R.attr.colorBackground, Color.WHITE));
        ViewCompat.setElevation(this, 8 * density);

        // Only bb_tabXmlResource is read here; the library's other bb_ attributes, such as
        // bb_activeTabColor and bb_inActiveTabColor, change nothing, and each tab takes only id,
        // icon and title.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomBar);
        int tabsXml = a.getResourceId(R.styleable.BottomBar_bb_tabXmlResource, 0);
        a.recycle();
        if (tabsXml != 0) loadTabs(tabsXml);
    }

    private int themeColor(int attr, int fallback) {
        TypedValue value = new TypedValue();
        if (!getContext().getTheme().resolveAttribute(attr, value, true)) return fallback;
        return value.resourceId != 0 ? ContextCompat.getColor(getContext(), value.resourceId) : value.data;
    }

    private static int resourceAttribute(XmlResourceParser parser, String name) {
        int value = parser.getAttributeResourceValue(null, name, 0);
        return value != 0 ? value : parser.getAttributeResourceValue(ANDROID_NS, name, 0);
    }

    private String textAttribute(XmlResourceParser parser, String name) {
        int res = resourceAttribute(parser, name);
        if (res != 0) return getResources().getString(res);
        String value = parser.getAttributeValue(null, name);
        return value != null ? value : parser.getAttributeValue(ANDROID_NS, name);
    }

    private void loadTabs(int xmlRes) {
        XmlResourceParser parser = getResources().getXml(xmlRes);
        try {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "tab".equals(parser.getName())) {
                    addTab(resourceAttribute(parser, "id"), resourceAttribute(parser, "icon"), textAttribute(parser, "title"));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("Cannot read the tabs xml", e);
        } finally {
            parser.close();
        }
        updateTabColors();
    }

    private void addTab(int id, int icon, String title) {
        float density = getResources().getDisplayMetrics().density;
        final int position = tabIds.size();
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.setClickable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTabAtPosition(position);
            }
        });
        if (icon != 0) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(icon);
            tab.addView(image, new LayoutParams((int) (24 * density), (int) (24 * density)));
        }
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setGravity(Gravity.CENTER);
        tab.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tabContainer.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        tabIds.add(id);
        tabViews.add(tab);
    }

    private void updateTabColors() {
        for (int i = 0; i < tabViews.size(); i++) {
            LinearLayout tab = (LinearLayout) tabViews.get(i);
            int color = i == currentTabPosition ? activeColor : Color.GRAY;
            tab.setSelected(i == currentTabPosition);
            for (int c = 0; c < tab.getChildCount(); c++) {
                View child = tab.getChildAt(c);
                if (child instanceof ImageView) ((ImageView) child).setColorFilter(color, PorterDuff.Mode.SRC_IN);
                if (child instanceof TextView) ((TextView) child).setTextColor(color);
            }
        }
    }

    /**
     * Unlike the library, which by default tells a newly set listener the selected tab's id at
     * once, this stub only calls it on later changes of tab.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
    }

    public void setTabSelectionInterceptor(TabSelectionInterceptor interceptor) {
        tabSelectionInterceptor = interceptor;
    }

    public int getCurrentTabPosition() {
        return currentTabPosition;
    }

    /** Selects the tab unless it is already selected or the interceptor stops the change. */
    public void selectTabAtPosition(int position) {
        // An out-of-range position is ignored here, where the library throws
        // IndexOutOfBoundsException.
        if (position < 0 || position >= tabIds.size() || position == currentTabPosition) return;
        int oldId = tabIds.get(currentTabPosition);
        int newId = tabIds.get(position);
        if (tabSelectionInterceptor != null && tabSelectionInterceptor.shouldInterceptTabSelection(oldId, newId)) return;
        currentTabPosition = position;
        updateTabColors();
        if (onTabSelectListener != null) onTabSelectListener.onTabSelected(newId);
    }
}
