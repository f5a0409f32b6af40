/*
 * Loads the bundled raleway font from assets in its layout-inflation constructor and applies it,
 * so each instance reads the asset again.
 */
package com.evvetix.pkd.ddhapps;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn in the app's bundled fonts/raleway.ttf typeface.
 */
public class FontTextView extends TextView {

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/raleway.ttf"));
    }
}
