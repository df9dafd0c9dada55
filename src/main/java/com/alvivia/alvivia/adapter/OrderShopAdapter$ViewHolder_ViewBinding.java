/*
 * Looks up each view field of an OrderShopAdapter.ViewHolder in a row's view tree by resource id
 * and assigns it, then clears the same fields on unbind. The constructor fills the holder, and
 * unbind undoes that once: it nulls every field it set plus its own target reference, so a second
 * unbind call fails at the null check.
 */
package com.alvivia.alvivia.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvivia.alvivia.R;

public class OrderShopAdapter$ViewHolder_ViewBinding<T extends OrderShopAdapter.ViewHolder> implements Unbinder {
  /**
   * Kept so unbind can clear the same holder it filled; it is null once unbind has run, which
   * marks this binding as already cleared.
   */
  protected T target;

  @UiThread
  public OrderShopAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is not of the given class,
    // and the quoted field name goes into that error message.
    target.tvShipping = Utils.findRequiredViewAsType(source, R.id.tv_shipping, "field 'tvShipping'", TextView.class);
    target.tvGoodsNumber = Utils.findRequiredViewAsType(source, R.id.tv_goods_number, "field 'tvGoodsNumber'", TextView.class);
    target.tvRunName = Utils.findRequiredViewAsType(source, R.id.tv_runname, "field 'tvRunName'", TextView.class);
    target.tvRunStep = Utils.findRequiredViewAsType(source, R.id.tv_runstep, "field 'tvRunStep'", TextView.class);
    target.tvOrderSn = Utils.findRequiredViewAsType(source, R.id.tv_order_sn, "field 'tvOrderSn'", TextView.class);
    target.img_Run = Utils.findRequiredViewAsType(source, R.id.img_run_img, "field 'img_Run'", ImageView.class);
    target.imgGoods = Utils.findRequiredViewAsType(source, R.id.img_goods, "field 'imgGoods'", ImageView.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    target.tvGoodsElse = Utils.findRequiredViewAsType(source, R.id.tv_goods_else, "field 'tvGoodsElse'", TextView.class);
    target.tvZPrices = Utils.findRequiredViewAsType(source, R.id.tv_z_prices, "field 'tvZPrices'", TextView.class);
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tv_step, "field 'tvStep'", TextView.class);
    target.redBtn = Utils.findRequiredViewAsType(source, R.id.red_btn, "field 'redBtn'", TextView.class);
    target.blackBtn = Utils.findRequiredViewAsType(source, R.id.black_btn, "field 'blackBtn'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_shping, "field 'linearLayout'", LinearLayout.class);
    target.relativeOrderState = Utils.findRequiredViewAsType(source, R.id.relative_orderstate, "field 'relativeOrderState'", RelativeLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reached on a repeated unbind, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field drops the holder's references to the row's views; the list matches
    // the fields assigned in the constructor one for one.
    target.tvShipping = null;
    target.tvGoodsNumber = null;
    target.tvRunName = null;
    target.tvRunStep = null;
    target.tvOrderSn = null;
    target.img_Run = null;
    target.imgGoods = null;
    target.tvGoodsName = null;
    target.tvGoodsElse = null;
    target.tvZPrices = null;
    target.tvStep = null;
    target.redBtn = null;
    target.blackBtn = null;
    target.linearLayout = null;
    target.relativeOrderState = null;
    target.tvTime = null;

    // Cleared last, after the fields, so that the check above only trips on a genuine second call.
    this.target = null;
  }
}
