/*
 * Connects a Voucher_Activity to its layout. The constructor finds each required view under
 * source, stores it in the matching target field and routes clicks on comm_right_lable to
 * target.onClick. unbind clears all of this and can run only once.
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

import com.suke.widget.SwitchButton;
import com.alvivia.alvivia.R;

public class Voucher_Activity_ViewBinding<T extends Voucher_Activity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener attached in the constructor.
   */
  private View commRightLableView;

  @UiThread
  public Voucher_Activity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message, so a layout mismatch fails here rather than later.
    target.editCashMoney = Utils.findRequiredViewAsType(source, R.id.edit_cash_money, "field 'editCashMoney'", EditText.class);
    target.eidtCashHour = Utils.findRequiredViewAsType(source, R.id.eidt_cash_hour, "field 'eidtCashHour'", EditText.class);
    target.eidtCashMaxMoney = Utils.findRequiredViewAsType(source, R.id.eidt_cash_max_money, "field 'eidtCashMaxMoney'", EditText.class);
    target.eidtCashMinMoney = Utils.findRequiredViewAsType(source, R.id.eidt_cash_min_money, "field 'eidtCashMinMoney'", EditText.class);
    target.swicthCashCoupon = Utils.findRequiredViewAsType(source, R.id.swicth_cash_coupon, "field 'swicthCashCoupon'", SwitchButton.class);
    target.tv_switch = Utils.findRequiredViewAsType(source, R.id.tv_switch, "field 'tv_switch'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.comm_right_lable, "method 'onClick'");
    commRightLableView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not send two save requests.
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
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editCashMoney = null;
    target.eidtCashHour = null;
    target.eidtCashMaxMoney = null;
    target.eidtCashMinMoney = null;
    target.swicthCashCoupon = null;
    target.tv_switch = null;

    commRightLableView.setOnClickListener(null);
    commRightLableView = null;

    this.target = null;
  }
}
