/*
 * Assigns the two EditTexts of Add_PayAnt_Activity to its fields and routes taps on the submit
 * view to its onClick; unbind reverses this. The constructor fails if any of the three ids is
 * missing from the layout, and unbind may run only once.
 */
package com.alvivia.alvivia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvivia.alvivia.R;

public class Add_PayAnt_Activity_ViewBinding<T extends Add_PayAnt_Activity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener; the submit view has no field on the
   * activity.
   */
  private View viewTvSubmit;

  @UiThread
  public Add_PayAnt_Activity_ViewBinding(final T target, View source) {
    this.target = target;

    target.editAccountName = Utils.findRequiredViewAsType(source, R.id.edit_account_name, "field 'editAccountName'", EditText.class);
    target.editAccountNumber = Utils.findRequiredViewAsType(source, R.id.edit_account_number, "field 'editAccountNumber'", EditText.class);
    viewTvSubmit = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    // The debouncing listener ignores further clicks until the current one has been handled, which
    // damps a quick double tap on submit.
    viewTvSubmit.setOnClickListener(new DebouncingOnClickListener() {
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
    // A null target means unbind already ran, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editAccountName = null;
    target.editAccountNumber = null;

    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;

    this.target = null;
  }
}
