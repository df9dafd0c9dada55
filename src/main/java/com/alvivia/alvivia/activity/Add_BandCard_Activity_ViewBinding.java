/*
 * Connects Add_BandCard_Activity's annotated fields to views in a layout, and routes clicks on the
 * bank field and the submit button to the activity's onClick. The constructor looks up each view
 * by id and fails if a view is missing or has the wrong type. unbind reverses this and may be
 * called only once.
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

import com.alvivia.alvivia.R;

public class Add_BandCard_Activity_ViewBinding<T extends Add_BandCard_Activity>
        implements Unbinder
{
  protected T target;
  private View viewTvBank;
  private View viewSubmitText;

  @UiThread
  public Add_BandCard_Activity_ViewBinding(final T target, View source)
  {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.tv_bank, "field 'tvBank' and method 'onClick'");
    target.tvBank = Utils.castView(view, R.id.tv_bank, "field 'tvBank'", TextView.class);
    this.viewTvBank = view;
    // DebouncingOnClickListener filters rapid repeat taps before calling doClick, which forwards
    // the tap to the activity.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
            target.onClick(v);
      }
    });
    target.editAccountNumber = Utils.findRequiredViewAsType(source, R.id.edit_account_number, "field 'editAccountNumber'", EditText.class);
    target.editAccountName = Utils.findRequiredViewAsType(source, R.id.edit_account_name, "field 'editAccountName'", EditText.class);
    target.editMobile = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'editMobile'", EditText.class);
    // submit_text has no field, so only its view is kept, so that unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.submit_text, "method 'onClick'");
    this.viewSubmitText = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind()
  {
    // target is set to null at the end of this method, so a second call throws here.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target.tvBank = null;
    this.target.editAccountNumber = null;
    this.target.editAccountName = null;
    this.target.editMobile = null;

      // Clearing the listeners stops the views from calling back into an activity whose fields are
      // already null.
      viewTvBank.setOnClickListener(null);
    this.viewTvBank = null;
      viewSubmitText.setOnClickListener(null);
    this.viewSubmitText = null;

    this.target = null;
  }
}
