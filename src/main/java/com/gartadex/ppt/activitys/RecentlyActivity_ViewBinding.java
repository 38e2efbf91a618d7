/*
 * Binder for RecentlyActivity. It finds the title layout and the RecyclerView under the source
 * view with required, type-checked lookups, and clears both fields on unbind.
 */
package com.gartadex.ppt.activitys;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartadex.lib_base.views.FontLayout;
import com.gartadex.ppt.R;

public class RecentlyActivity_ViewBinding implements Unbinder {
  private RecentlyActivity target;

  @UiThread
  public RecentlyActivity_ViewBinding(RecentlyActivity target) {
    // Defaults the search root to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecentlyActivity_ViewBinding(RecentlyActivity target, View source) {
    this.target = target;

    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", FontLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentlyActivity target = this.target;
    // A second unbind throws instead of silently returning.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTitle = null;
    target.recyclerview = null;
  }
}
