/*
 * Stand-in for the BottomBar library (not served here): told when the selected tab is tapped again.
 */
package com.roughike.bottombar;

public interface OnTabReselectListener {
    void onTabReSelected(int tabId);
}
