/*
 * Looks up each of the sixteen views that OrderTakeOutAdapter.ViewHolder holds inside an
 * item_order row, by resource id, and stores them in the holder's fields. unbind later sets every
 * one of those fields back to null. ButterKnife.bind(this, view) in the holder's constructor
 * reaches this constructor, so a holder's fields are filled as soon as the holder is built. The
 * holder is kept in target between the two calls, and unbind may run only once per binding.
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

public class OrderTakeOutAdapter$ViewHolder_ViewBinding<T extends OrderTakeOutAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OrderTakeOutAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required. If source has no view with the id, or the view is not of the given
    // class, ButterKnife throws an IllegalStateException whose message carries the quoted field
    // description, so the layout and the holder's fields must change together.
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

  /**
   * CallSuper means a subclass that overrides unbind must still call this version so the fields
   * get cleared.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of the first unbind, so a second call stops here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

    // Dropping target last lets the null check above reject any later call.
    this.target = null;
  }
}
