/*
 * A TextInputEditText that sets the SanFranciscoText-Medium font from app assets in both
 * constructors.
 */
package com.garvolia.rentd.common;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TextInputEditText;
import android.util.AttributeSet;

public class CustomInputEditText extends TextInputEditText {
    public CustomInputEditText(Context context) {
        super(context);
        this.applyTypeFace(context);
    }

    public CustomInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.applyTypeFace(context);
    }

    private void applyTypeFace(Context context) {
        // Each instance loads its own Typeface from assets; none is shared between views.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SanFranciscoText-Medium.otf");
        setTypeface(typeface);
    }
}
