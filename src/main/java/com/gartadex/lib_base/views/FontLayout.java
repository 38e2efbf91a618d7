/*
 * A LinearLayout with only the constructor that layout inflation calls, adding no behaviour of its
 * own.
 */
package com.gartadex.lib_base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The title bar's container. */
public class FontLayout extends LinearLayout {

    public FontLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
