/*
 * Assigns All_Comments_Activity's back arrow, title, pager and tab views to its fields, and routes
 * clicks on the back arrow to its onClick; unbind reverses this. The back arrow is looked up once
 * and serves as both the field and the click source. Its view is also kept here so unbind can
 * remove the listener.
 */
package com.alvivia.alvivia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvivia.alvivia.R;

public class All_Comments_Activity_ViewBinding<T extends All_Comments_Activity> implements Unbinder {
  protected T target;

  private View viewCommBackLable;

  @UiThread
  public All_Comments_Activity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method, so the description names both for the
    // error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.comm_back_lable, "field 'commBackLable' and method 'onClick'");
    // castView fails with the field description if the view found under this id is not an
    // ImageView.
    target.commBackLable = Utils.castView(view, R.id.comm_back_lable, "field 'commBackLable'", ImageView.class);
    viewCommBackLable = view;
    // The debouncing listener ignores further taps until the current one is handled, so a quick
    // double tap calls finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.commTitle = Utils.findRequiredViewAsType(source, R.id.comm_title, "field 'commTitle'", TextView.class);
    target.viewpage = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'viewpage'", ViewPager.class);
    target.topTabs = Utils.findRequiredViewAsType(source, R.id.top_tabs, "field 'topTabs'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commBackLable = null;
    target.commTitle = null;
    target.viewpage = null;
    target.topTabs = null;

    // Detaching the listener means a late tap can no longer call onClick on the activity once it
    // is unbound.
    viewCommBackLable.setOnClickListener(null);
    viewCommBackLable = null;

    this.target = null;
  }
}
