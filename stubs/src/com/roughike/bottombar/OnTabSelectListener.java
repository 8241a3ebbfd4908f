/*
 * Stand-in for the BottomBar library (not served here): told when a tab is selected.
 */
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
