/*
 * Connects a FinacialStatisticsAdpter.ViewHolder to its row views: the constructor fills the
 * holder's three TextView fields from the inflated row, and unbind sets them back to null so the
 * holder stops holding the views. unbind can run only once, because it also drops its own
 * reference to the holder.
 */
package com.alvivia.alvivia.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvivia.alvivia.R;

public class FinacialStatisticsAdpter$ViewHolder_ViewBinding<T extends FinacialStatisticsAdpter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FinacialStatisticsAdpter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not a TextView, and the
    // quoted field name goes into that error message.
    target.tvTvOrderSn = Utils.findRequiredViewAsType(source, R.id.tv_tv_order_sn, "field 'tvTvOrderSn'", TextView.class);
    target.tvShippingTime = Utils.findRequiredViewAsType(source, R.id.tv_shipping_time, "field 'tvShippingTime'", TextView.class);
    target.tvSaleAmount = Utils.findRequiredViewAsType(source, R.id.tv_sale_amount, "field 'tvSaleAmount'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTvOrderSn = null;
    target.tvShippingTime = null;
    target.tvSaleAmount = null;

    this.target = null;
  }
}
