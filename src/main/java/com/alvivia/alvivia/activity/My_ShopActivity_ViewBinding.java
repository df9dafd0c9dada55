/*
 * Connects the views of My_ShopActivity's layout to its fields and its clicks to its onClick, and
 * disconnects them again. The constructor looks up each id in source, casts it to the field's type
 * and stores it on target. Five of those views also get a listener that forwards to
 * target.onClick. These five are kept in fields of their own, so unbind can remove their listeners
 * after target's fields are cleared. unbind can run once; a second call throws.
 */
package com.alvivia.alvivia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.widget.RoundImageView;

public class My_ShopActivity_ViewBinding<T extends My_ShopActivity> implements Unbinder {
  protected T target;

  private View viewImgHeadPortrait;

  private View viewTvMainBusiness;

  private View viewBusinesstimeLinear;

  private View viewTvTel;

  private View viewShopEnvironmentLinear;

  @UiThread
  public My_ShopActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvBusiness = Utils.findRequiredViewAsType(source, R.id.tv_business, "field 'tvBusiness'", TextView.class);
    target.switchBusiness = Utils.findRequiredViewAsType(source, R.id.switch_business, "field 'switchBusiness'", SwitchButton.class);
    // A view with a click handler is looked up once and used for both the field and the listener.
    view = Utils.findRequiredView(source, R.id.img_head_portrait, "field 'imgHeadPortrait' and method 'onClick'");
    target.imgHeadPortrait = Utils.castView(view, R.id.img_head_portrait, "field 'imgHeadPortrait'", RoundImageView.class);
    viewImgHeadPortrait = view;
    // The debouncing listener ignores a click that follows another too closely, so a fast double
    // tap reaches onClick once and opens one editor.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvShangName = Utils.findRequiredViewAsType(source, R.id.tv_shang_name, "field 'tvShangName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_main_business, "field 'tvMainBusiness' and method 'onClick'");
    target.tvMainBusiness = Utils.castView(view, R.id.tv_main_business, "field 'tvMainBusiness'", TextView.class);
    viewTvMainBusiness = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvShippingType = Utils.findRequiredViewAsType(source, R.id.tv_shipping_type, "field 'tvShippingType'", TextView.class);
    target.tvOpenDateOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_open_date_open_time, "field 'tvOpenDateOpenTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.businesstimeLinear, "field 'businesstimeLinear' and method 'onClick'");
    target.businesstimeLinear = Utils.castView(view, R.id.businesstimeLinear, "field 'businesstimeLinear'", LinearLayout.class);
    viewBusinesstimeLinear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvProvince = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'tvProvince'", TextView.class);
    target.tvAddressDoorNumber = Utils.findRequiredViewAsType(source, R.id.tv_address_door_number, "field 'tvAddressDoorNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_tel, "field 'tvTel' and method 'onClick'");
    target.tvTel = Utils.castView(view, R.id.tv_tel, "field 'tvTel'", TextView.class);
    viewTvTel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvStoreImg = Utils.findRequiredViewAsType(source, R.id.tv_store_img, "field 'tvStoreImg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shop_environmentLinear, "field 'shopEnvironmentLinear' and method 'onClick'");
    target.shopEnvironmentLinear = Utils.castView(view, R.id.shop_environmentLinear, "field 'shopEnvironmentLinear'", LinearLayout.class);
    viewShopEnvironmentLinear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.switchShippingType = Utils.findRequiredViewAsType(source, R.id.switch_shipping_type, "field 'switchShippingType'", SwitchButton.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBusiness = null;
    target.switchBusiness = null;
    target.imgHeadPortrait = null;
    target.tvShangName = null;
    target.tvMainBusiness = null;
    target.tvShippingType = null;
    target.tvOpenDateOpenTime = null;
    target.businesstimeLinear = null;
    target.tvProvince = null;
    target.tvAddressDoorNumber = null;
    target.tvTel = null;
    target.tvStoreImg = null;
    target.shopEnvironmentLinear = null;
    target.switchShippingType = null;

    // Listeners are removed through the saved views because target's fields were nulled above.
    viewImgHeadPortrait.setOnClickListener(null);
    viewImgHeadPortrait = null;
    viewTvMainBusiness.setOnClickListener(null);
    viewTvMainBusiness = null;
    viewBusinesstimeLinear.setOnClickListener(null);
    viewBusinesstimeLinear = null;
    viewTvTel.setOnClickListener(null);
    viewTvTel = null;
    viewShopEnvironmentLinear.setOnClickListener(null);
    viewShopEnvironmentLinear = null;

    this.target = null;
  }
}
