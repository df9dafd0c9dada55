/*
 * Binds the tab strip and the pager from the inflated layout into an OrderTakeOutFragment's
 * fields, and clears them on unbind.
 */
package com.alvivia.alvivia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvivia.alvivia.R;

public class OrderTakeOutFragment_ViewBinding<T extends OrderTakeOutFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OrderTakeOutFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when either view is missing from the source layout or has a different type.
    target.topTabs = Utils.findRequiredViewAsType(source, R.id.top_tabs, "field 'topTabs'", TabLayout.class);
    target.viewpage = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'viewpage'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topTabs = null;
    target.viewpage = null;

    this.target = null;
  }
}
