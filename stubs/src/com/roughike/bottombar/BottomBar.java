/*
 * Stand-in for the BottomBar library (not served here): a plain tab bar. Its tabs come from the
 * XML resource named by the bb_tabXmlResource attribute (<tabs><tab id title icon/></tabs>); a tap
 * selects a tab, or reselects the current one, and the select listener is told of the current tab
 * when it is set.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

public class BottomBar extends LinearLayout {
    private int currentTabId;
    private OnTabSelectListener selectListener;
    private OnTabReselectListener reselectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A null attrs fails in this loop, so this stub can only be made from a layout, while the
        // library also has a constructor that takes only a Context.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("bb_tabXmlResource".equals(attrs.getAttributeName(i))) {
                addTabs(attrs.getAttributeResourceValue(i, 0));
            }
        }
    }

    private void addTabs(int xmlResource) {
        try (XmlResourceParser parser = getResources().getXml(xmlResource)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("tab")) {
                    TextView tab = new TextView(getContext());
                    tab.setId(parser.getAttributeResourceValue(null, "id", 0));
                    int title = parser.getAttributeResourceValue(null, "title", 0);
                    tab.setText(title != 0 ? getResources().getString(title) : parser.getAttributeValue(null, "title"));
                    tab.setCompoundDrawablesWithIntrinsicBounds(0, parser.getAttributeResourceValue(null, "icon", 0), 0, 0);
                    tab.setGravity(Gravity.CENTER);
                    tab.setOnClickListener(view -> selectTabWithId(view.getId()));
                    addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                    if (currentTabId == 0) {
                        currentTabId = tab.getId();
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("bad tab resource", e);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        selectListener = listener;
        if (listener != null && currentTabId != 0) {
            // This stub always tells a new listener of the current tab, while the library also has
            // an overload that skips this.
            listener.onTabSelected(currentTabId);
        }
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        reselectListener = listener;
    }

    public int getCurrentTabId() {
        return currentTabId;
    }

    public void selectTabWithId(int tabId) {
        if (tabId == currentTabId) {
            if (reselectListener != null) {
                reselectListener.onTabReSelected(tabId);
            }
            return;
        }
        currentTabId = tabId;
        if (selectListener != null) {
            selectListener.onTabSelected(tabId);
        }
    }
}
