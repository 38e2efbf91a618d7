/*
 * Binds DocumentFragment's three view fields to views found by id under the given root view, and
 * sets them back to null on unbind.
 */
package com.gartadex.ppt.fragments;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.gartadex.ppt.R;

public class DocumentFragment_ViewBinding implements Unbinder {
  private DocumentFragment target;

  public DocumentFragment_ViewBinding(DocumentFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type. The quoted
    // field text is used in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.notDataLl = Utils.findRequiredViewAsType(source, R.id.not_data_ll, "field 'notDataLl'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    DocumentFragment target = this.target;
    // target is set to null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
    target.notDataLl = null;
  }
}
