/*
 * Connects Shop_Certification_One_Activity's layout views to its fields and routes clicks on the
 * province field, the address field and next_Text to target.onClick. The constructor looks up each
 * view by id, assigns it to the matching target field and attaches a debouncing click listener
 * where one is needed. unbind reverses this: it clears the target's fields, removes the listeners
 * and drops the target, so a second call fails.
 */
package com.alvivia.alvivia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvivia.alvivia.R;

public class Shop_Certification_One_Activity_ViewBinding<T extends Shop_Certification_One_Activity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings have already been cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener it attached.
   */
  private View viewEditProvince;

  private View viewEditAddress;

  private View viewNextText;

  @UiThread
  public Shop_Certification_One_Activity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup fails, using the given description, if the view is absent or has the wrong
    // type.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_province, "field 'edit_province' and method 'onClick'");
    target.edit_province = Utils.castView(view, R.id.edit_province, "field 'edit_province'", TextView.class);
    viewEditProvince = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks before forwarding to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.take_out_radio = Utils.findRequiredViewAsType(source, R.id.take_out_radio, "field 'take_out_radio'", RadioButton.class);
    target.shop_group = Utils.findRequiredViewAsType(source, R.id.shop_group, "field 'shop_group'", RadioButton.class);
    target.shopTypeGroup = Utils.findRequiredViewAsType(source, R.id.shop_type_group, "field 'shopTypeGroup'", RadioGroup.class);
    target.editShangName = Utils.findRequiredViewAsType(source, R.id.edit_shang_name, "field 'editShangName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_address, "field 'editAddress' and method 'onClick'");
    target.editAddress = Utils.castView(view, R.id.edit_address, "field 'editAddress'", TextView.class);
    viewEditAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editDoorNumber = Utils.findRequiredViewAsType(source, R.id.edit_door_number, "field 'editDoorNumber'", EditText.class);
    // next_Text is bound only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.next_Text, "method 'onClick'");
    viewNextText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.root = null;
    target.edit_province = null;
    target.take_out_radio = null;
    target.shop_group = null;
    target.shopTypeGroup = null;
    target.editShangName = null;
    target.editAddress = null;
    target.editDoorNumber = null;

    // Removing the listeners stops the views from holding references back to the activity after
    // unbinding.
    viewEditProvince.setOnClickListener(null);
    viewEditProvince = null;
    viewEditAddress.setOnClickListener(null);
    viewEditAddress = null;
    viewNextText.setOnClickListener(null);
    viewNextText = null;

    this.target = null;
  }
}
