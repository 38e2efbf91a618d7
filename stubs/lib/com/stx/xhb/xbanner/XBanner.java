/*
 * Stand-in for the XBanner library, which no registry serves: it shows every page side by side,
 * each inflated from the given layout, and lets the adapter fill each page.
 */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends LinearLayout {

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    private List<?> models = new ArrayList<>();

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerData(int layoutResId, List<?> models) {
        this.models = models;
        removeAllViews();
        for (int i = 0; i < models.size(); i++) {
            addView(inflate(getContext(), layoutResId, null), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void loadImage(XBannerAdapter adapter) {
        for (int i = 0; i < models.size(); i++) {
            adapter.loadBanner(this, models.get(i), getChildAt(i), i);
        }
    }
}
