/*
 * Passes context and orientation straight to DividerItemDecoration, so the divider drawn is the
 * theme's listDivider drawable.
 */
package com.garvolia.rentd.common;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * A thin line between the rows of a list, across or down as the orientation says.
 */
public class SimpleDividerItemDecoration extends DividerItemDecoration {

    public SimpleDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
