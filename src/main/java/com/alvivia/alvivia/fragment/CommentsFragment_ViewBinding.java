/*
 * Connects CommentsFragment's list view and empty-state layout fields to views found by id in a
 * source view, and clears them again in unbind().
 */
package com.alvivia.alvivia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvivia.alvivia.R;
import com.alvivia.alvivia.widget.listview.XListView;

public class CommentsFragment_ViewBinding<T extends CommentsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CommentsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView fails when the id is missing from the layout, and the field text names the
    // field in that error message.
    target.commentListView = Utils.findRequiredViewAsType(source, R.id.refres_common_List, "field 'commentListView'", XListView.class);
    target.common_list_layout = Utils.findRequiredView(source, R.id.common_list_layout, "field 'common_list_layout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind() may be called only once; the target is cleared at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commentListView = null;
    target.common_list_layout = null;

    this.target = null;
  }
}
