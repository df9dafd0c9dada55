/*
 * Connects Scancode_Destroy_Off_Activity's annotated fields to views found by id under source, and
 * routes taps on tv_submit to target.onClick through a debouncing listener. Each lookup fails at
 * bind time and names the field or method when the view is missing or has the wrong type. unbind
 * undoes all of this once by nulling the fields and removing the click listener, and a second call
 * throws.
 */
package com.alvivia.alvivia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvivia.alvivia.R;
import com.alvivia.alvivia.widget.listview.XListView;

public class Scancode_Destroy_Off_Activity_ViewBinding<T extends Scancode_Destroy_Off_Activity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View viewTvSubmit;

  @UiThread
  public Scancode_Destroy_Off_Activity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.order_List = Utils.findRequiredViewAsType(source, R.id.order_List, "field 'order_List'", XListView.class);
    target.tvTodayCount = Utils.findRequiredViewAsType(source, R.id.tv_today_count, "field 'tvTodayCount'", TextView.class);
    target.tvTodaySum = Utils.findRequiredViewAsType(source, R.id.tv_today_sum, "field 'tvTodaySum'", TextView.class);
    target.editScanCode = Utils.findRequiredViewAsType(source, R.id.edit_scancode, "field 'editScanCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    viewTvSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.order_List = null;
    target.tvTodayCount = null;
    target.tvTodaySum = null;
    target.editScanCode = null;

    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;

    this.target = null;
  }
}
