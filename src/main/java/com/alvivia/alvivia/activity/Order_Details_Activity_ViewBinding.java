/*
 * Binds the order-details screen's views into the fields of an Order_Details_Activity and clears
 * them again. The constructor looks up each view by id in the given root view and assigns it to
 * the matching target field. Two buttons, red and black, are also wired to the target's onClick
 * through ButterKnife's debouncing listener. Their views are kept here so that unbind can later
 * detach those listeners. unbind must run at most once after construction, because it nulls every
 * field and then the target itself.
 */
package com.alvivia.alvivia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvivia.alvivia.R;
import com.alvivia.alvivia.widget.MyListview;

public class Order_Details_Activity_ViewBinding<T extends Order_Details_Activity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as "already cleared".
   */
  protected T target;

  /**
   * The red button's view is kept only so unbind can remove its click listener after the target
   * field has been nulled.
   */
  private View redBtnView;

  private View blackBtnView;

  @UiThread
  public Order_Details_Activity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class. The quoted text names the field in that error message.
    target.orderDetailList = Utils.findRequiredViewAsType(source, R.id.order_detail_List, "field 'orderDetailList'", MyListview.class);
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tv_step, "field 'tvStep'", TextView.class);
    target.tvOrderSn = Utils.findRequiredViewAsType(source, R.id.tv_order_sn, "field 'tvOrderSn'", TextView.class);
    target.tvAddTime = Utils.findRequiredViewAsType(source, R.id.tv_add_time, "field 'tvAddTime'", TextView.class);
    target.tvConsignee = Utils.findRequiredViewAsType(source, R.id.tv_consignee, "field 'tvConsignee'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvDistributionType = Utils.findRequiredViewAsType(source, R.id.tv_distribution_type, "field 'tvDistributionType'", TextView.class);
    target.tvZPrices = Utils.findRequiredViewAsType(source, R.id.tv_z_prices, "field 'tvZPrices'", TextView.class);
    target.tvCashCoupon = Utils.findRequiredViewAsType(source, R.id.tv_cash_coupon, "field 'tvCashCoupon'", TextView.class);
    target.tvBonus = Utils.findRequiredViewAsType(source, R.id.tv_bonus, "field 'tvBonus'", TextView.class);
    target.tvCutMoney = Utils.findRequiredViewAsType(source, R.id.tv_cut_money, "field 'tvCutMoney'", TextView.class);
    target.tvTcAmount = Utils.findRequiredViewAsType(source, R.id.tv_tc_amount, "field 'tvTcAmount'", TextView.class);
    target.tvPayingAmount = Utils.findRequiredViewAsType(source, R.id.tv_paying_amount, "field 'tvPayingAmount'", TextView.class);
    target.linearShipping = Utils.findRequiredViewAsType(source, R.id.linear_shping, "field 'linearShipping'", LinearLayout.class);
    target.tvShipping = Utils.findRequiredViewAsType(source, R.id.tv_shipping, "field 'tvShipping'", TextView.class);
    target.tvRunName = Utils.findRequiredViewAsType(source, R.id.tv_runname, "field 'tvRunName'", TextView.class);
    target.tvRunStep = Utils.findRequiredViewAsType(source, R.id.tv_runstep, "field 'tvRunStep'", TextView.class);
    target.relativeOrderState = Utils.findRequiredViewAsType(source, R.id.relative_orderstate, "field 'relativeOrderState'", RelativeLayout.class);
    // The red button is fetched as a plain View first so the same reference can be cast for the
    // field, stored for unbind, and given the listener.
    View view = Utils.findRequiredView(source, R.id.red_btn, "field 'redBtn' and method 'onClick'");
    target.redBtn = Utils.castView(view, R.id.red_btn, "field 'redBtn'", TextView.class);
    redBtnView = view;
    // The debouncing listener filters rapid repeat clicks before calling doClick. Both buttons
    // forward to the same target.onClick, which receives the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.img_Run = Utils.findRequiredViewAsType(source, R.id.img_run, "field 'img_Run'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.black_btn, "field 'blackBtn' and method 'onClick'");
    target.blackBtn = Utils.castView(view, R.id.black_btn, "field 'blackBtn'", TextView.class);
    blackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linea_message = Utils.findRequiredViewAsType(source, R.id.linea_message, "field 'linea_message'", LinearLayout.class);
    target.tvPersons = Utils.findRequiredViewAsType(source, R.id.tv_tc_persons, "field 'tvPersons'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_tc_remark, "field 'tvRemark'", TextView.class);
    target.linearPersons = Utils.findRequiredViewAsType(source, R.id.tv_linear_persons, "field 'linearPersons'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of silently running on a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderDetailList = null;
    target.tvStep = null;
    target.tvOrderSn = null;
    target.tvAddTime = null;
    target.tvConsignee = null;
    target.tvMobile = null;
    target.tvAddress = null;
    target.tvDistributionType = null;
    target.tvZPrices = null;
    target.tvCashCoupon = null;
    target.tvBonus = null;
    target.tvCutMoney = null;
    target.tvTcAmount = null;
    target.tvPayingAmount = null;
    target.linearShipping = null;
    target.tvShipping = null;
    target.tvRunName = null;
    target.tvRunStep = null;
    target.relativeOrderState = null;
    target.redBtn = null;
    target.img_Run = null;
    target.blackBtn = null;
    target.linea_message = null;
    target.tvPersons = null;
    target.tvRemark = null;
    target.linearPersons = null;

    // The listeners are detached through the stored views, because the target's button fields were
    // already set to null above.
    redBtnView.setOnClickListener(null);
    redBtnView = null;
    blackBtnView.setOnClickListener(null);
    blackBtnView = null;

    // Cleared last, so a failure in any step above leaves the binding not marked as cleared.
    this.target = null;
  }
}
