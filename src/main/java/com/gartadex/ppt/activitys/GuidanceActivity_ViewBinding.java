/*
 * ButterKnife binder that looks up the ViewPager for GuidanceActivity and clears it again on
 * unbind.
 */
package com.gartadex.ppt.activitys;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartadex.ppt.R;

public class GuidanceActivity_ViewBinding implements Unbinder {
  private GuidanceActivity target;

  @UiThread
  public GuidanceActivity_ViewBinding(GuidanceActivity target) {
    // With no explicit source, views are searched from the window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuidanceActivity_ViewBinding(GuidanceActivity target, View source) {
    this.target = target;

    // Required lookup: a missing id or wrong view type fails here, naming the field in the
    // message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuidanceActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
