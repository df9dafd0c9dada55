/*
 * Wires the password screen's views by hand. The constructor looks up the three required EditText
 * fields and the commit view in the given source view and stores them on the target. It routes
 * clicks on commit to target.onClick. unbind reverses this by clearing the fields and the
 * listener, and it can run once: a second call throws because target is already null.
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

public class Modify_PassWordActivity_ViewBinding<T extends Modify_PassWordActivity> implements Unbinder {
  protected T target;

  private View commitModifyTextView;

  @UiThread
  public Modify_PassWordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.oldPasswordEdit = Utils.findRequiredViewAsType(source, R.id.old_passwordEdit, "field 'oldPasswordEdit'", EditText.class);
    target.newPasswordEdit = Utils.findRequiredViewAsType(source, R.id.new_passwordEdit, "field 'newPasswordEdit'", EditText.class);
    target.surePasswordEdit = Utils.findRequiredViewAsType(source, R.id.sure_passwordEdit, "field 'surePasswordEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.commit_modifyText, "method 'onClick'");
    commitModifyTextView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // does not submit twice.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.oldPasswordEdit = null;
    target.newPasswordEdit = null;
    target.surePasswordEdit = null;

    // The listener is removed before the reference is dropped, so the view no longer calls back
    // into the target.
    commitModifyTextView.setOnClickListener(null);
    commitModifyTextView = null;

    this.target = null;
  }
}
