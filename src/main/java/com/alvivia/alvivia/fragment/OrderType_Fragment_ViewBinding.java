/*
 * Binds three views of an OrderType_Fragment by id. The constructor finds two radio buttons and
 * their radio group in source and stores them in the target's fields. unbind sets those fields and
 * the target reference back to null.
 */
package com.alvivia.alvivia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvivia.alvivia.R;

public class OrderType_Fragment_ViewBinding<T extends OrderType_Fragment> implements Unbinder {
  protected T target;

  @UiThread
  public OrderType_Fragment_ViewBinding(T target, View source) {
    this.target = target;

    target.orderTab1 = Utils.findRequiredViewAsType(source, R.id.order_tab1, "field 'orderTab1'", RadioButton.class);
    target.orderTab2 = Utils.findRequiredViewAsType(source, R.id.order_tab2, "field 'orderTab2'", RadioButton.class);
    target.orderRadiogroup = Utils.findRequiredViewAsType(source, R.id.order_radiogroup, "field 'orderRadiogroup'", RadioGroup.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderTab1 = null;
    target.orderTab2 = null;
    target.orderRadiogroup = null;

    this.target = null;
  }
}
