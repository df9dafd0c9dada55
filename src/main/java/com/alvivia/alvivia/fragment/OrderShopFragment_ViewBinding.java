/*
 * Assigns the OrderShopFragment's tab layout and view pager fields from the inflated layout. Each
 * view is looked up by id and the lookup fails if the id is absent; unbind nulls both fields
 * again.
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

public class OrderShopFragment_ViewBinding<T extends OrderShopFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OrderShopFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.topTabs = Utils.findRequiredViewAsType(source, R.id.top_tabs, "field 'topTabs'", TabLayout.class);
    target.viewpage = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'viewpage'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice fails here instead of clearing a target that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topTabs = null;
    target.viewpage = null;

    this.target = null;
  }
}
