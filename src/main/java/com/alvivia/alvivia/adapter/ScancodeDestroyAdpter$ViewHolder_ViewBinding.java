/*
 * Finds the three TextViews of an item_scancode_history row by resource id and stores them in a
 * ScancodeDestroyAdpter.ViewHolder. unbind clears all three fields and drops the holder, and it
 * may run only once.
 */
package com.alvivia.alvivia.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvivia.alvivia.R;

public class ScancodeDestroyAdpter$ViewHolder_ViewBinding<T extends ScancodeDestroyAdpter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ScancodeDestroyAdpter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a wrong view type fails with an
    // IllegalStateException naming the field.
    target.tvTvOrderSn = Utils.findRequiredViewAsType(source, R.id.tv_tv_order_sn, "field 'tvTvOrderSn'", TextView.class);
    target.tvShippingTime = Utils.findRequiredViewAsType(source, R.id.tv_shipping_time, "field 'tvShippingTime'", TextView.class);
    target.tvSaleAmount = Utils.findRequiredViewAsType(source, R.id.tv_sale_amount, "field 'tvSaleAmount'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target becomes null at the end of the first unbind, so a second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTvOrderSn = null;
    target.tvShippingTime = null;
    target.tvSaleAmount = null;

    this.target = null;
  }
}
