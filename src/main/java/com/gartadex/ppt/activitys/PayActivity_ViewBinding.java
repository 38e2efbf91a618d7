/*
 * Binds PayActivity's four title-bar views and wires the to_pay_click view to onViewClicked, then
 * undoes both in unbind. Each lookup is required, so a missing id fails at bind time with the
 * quoted field or method name in the error message.
 */
package com.gartadex.ppt.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartadex.lib_base.views.FontLayout;
import com.gartadex.ppt.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  /**
   * Kept so unbind can remove the listener it set on this view.
   */
  private View toPayClickView;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    // Without an explicit source view, the search root is the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", FontLayout.class);
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tv_nav_title, "field 'tvNavTitle'", TextView.class);
    target.ivNavBack = Utils.findRequiredViewAsType(source, R.id.iv_nav_back, "field 'ivNavBack'", ImageView.class);
    target.tvNavRight = Utils.findRequiredViewAsType(source, R.id.tv_nav_right, "field 'tvNavRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.to_pay_click, "method 'onViewClicked'");
    toPayClickView = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself on the main
    // thread, which filters out a fast double tap on the pay button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayActivity target = this.target;
    // Calling unbind a second time throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTitle = null;
    target.tvNavTitle = null;
    target.ivNavBack = null;
    target.tvNavRight = null;

    // Detaching the listener drops the view's reference back to target through the anonymous click
    // handler.
    toPayClickView.setOnClickListener(null);
    toPayClickView = null;
  }
}
