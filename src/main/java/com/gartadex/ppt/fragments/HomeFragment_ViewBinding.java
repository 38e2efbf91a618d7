/*
 * ButterKnife binding for HomeFragment. The constructor puts four views into the fragment's fields
 * and gives fifteen views a debounced click listener that calls onViewClicked. unbind clears all
 * of these and works only once.
 */
package com.gartadex.ppt.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stx.xhb.xbanner.XBanner;
import com.gartadex.ppt.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * head_img and vip_click are also bound as fields, so those views are both fields and click
   * targets.
   */
  private static final int[] CLICK_IDS = {R.id.head_img, R.id.recently_click, R.id.xiaobai_click, R.id.create_click,
      R.id.item_1_click, R.id.item_2_click, R.id.item_3_click, R.id.item_4_click, R.id.shizhan_click, R.id.jinjie_click,
      R.id.modeClick1, R.id.modeClick2, R.id.modeClick3, R.id.modeClick4, R.id.vip_click};

  private HomeFragment target;

  /**
   * Parallel to CLICK_IDS: slot i holds the view for CLICK_IDS[i], kept so unbind can detach its
   * listener.
   */
  private final View[] clickViews = new View[CLICK_IDS.length];

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.xBanner = Utils.findRequiredViewAsType(source, R.id.xBanner, "field 'xBanner'", XBanner.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.vip_click = Utils.findRequiredViewAsType(source, R.id.vip_click, "field 'vip_click'", ImageView.class);
    for (int i = 0; i < CLICK_IDS.length; i++) {
      // Throws if the layout lacks the id; the description names the handler in the error.
      View view = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onViewClicked'");
      clickViews[i] = view;
      // ButterKnife's debouncing listener ignores a click that follows too closely on an earlier
      // one.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind fails at the check above.
    this.target = null;

    target.xBanner = null;
    target.headImg = null;
    target.nameTv = null;
    target.vip_click = null;
    for (int i = 0; i < clickViews.length; i++) {
      // Detaching the listeners drops each view's reference back to the fragment.
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}
