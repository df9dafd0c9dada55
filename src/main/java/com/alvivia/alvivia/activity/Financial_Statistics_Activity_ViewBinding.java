/*
 * Connects Financial_Statistics_Activity to its layout. The constructor looks up each annotated
 * view in source, stores it in the activity's matching field, and wires clicks on tv_other and
 * comm_menu to onClick and onViewClicked. unbind reverses this by clearing those fields and
 * removing the two listeners, and it may run only once for each binding.
 */
package com.alvivia.alvivia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvivia.alvivia.R;
import com.alvivia.alvivia.widget.listview.XListView;

public class Financial_Statistics_Activity_ViewBinding<T extends Financial_Statistics_Activity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept here so that unbind can still remove their listeners after
   * the activity's fields are cleared.
   */
  private View tvOtherView;

  private View commMenuView;

  @UiThread
  public Financial_Statistics_Activity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so the layout and these fields must stay in step.
    target.fundDetails_List = Utils.findRequiredViewAsType(source, R.id.fundDetails_List, "field 'fundDetails_List'", XListView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
    target.tvTotalUsersCount = Utils.findRequiredViewAsType(source, R.id.tv_total_users_count, "field 'tvTotalUsersCount'", TextView.class);
    target.tvMonthCount = Utils.findRequiredViewAsType(source, R.id.tv_month_count, "field 'tvMonthCount'", TextView.class);
    target.tvMonthAmount = Utils.findRequiredViewAsType(source, R.id.tv_month_amount, "field 'tvMonthAmount'", TextView.class);
    target.tvMoth = Utils.findRequiredViewAsType(source, R.id.tv_moth, "field 'tvMoth'", TextView.class);
    // tv_other is looked up once as a plain View, so the same instance gets both the typed field
    // and the click listener.
    View view = Utils.findRequiredView(source, R.id.tv_other, "field 'tv_other' and method 'onClick'");
    target.tv_other = Utils.castView(view, R.id.tv_other, "field 'tv_other'", TextView.class);
    tvOtherView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a fast double tap opens the
    // popup only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.comm_menu, "field 'commMenu' and method 'onViewClicked'");
    target.commMenu = Utils.castView(view, R.id.comm_menu, "field 'commMenu'", TextView.class);
    commMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.textView125 = Utils.findRequiredViewAsType(source, R.id.textView125, "field 'textView125'", TextView.class);
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
    target.commonTitleRoot = Utils.findRequiredViewAsType(source, R.id.common_title_root, "field 'commonTitleRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fundDetails_List = null;
    target.tvTotalAmount = null;
    target.tvTotalUsersCount = null;
    target.tvMonthCount = null;
    target.tvMonthAmount = null;
    target.tvMoth = null;
    target.tv_other = null;
    target.commMenu = null;
    target.textView125 = null;
    target.linear = null;
    target.commonTitleRoot = null;

    // Removing the listeners means these views no longer reach the activity through their
    // callbacks.
    tvOtherView.setOnClickListener(null);
    tvOtherView = null;
    commMenuView.setOnClickListener(null);
    commMenuView = null;
  }
}
