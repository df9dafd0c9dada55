/*
 * Binds Examine_Activity's views and click handlers the way ButterKnife does for @BindView and
 * @OnClick. The constructor looks up each required view in source and assigns it to a target
 * field. Clicks on next_Text and comm_back_lable are routed to target.onClick through
 * DebouncingOnClickListener. unbind clears the fields and listeners, and a second call throws
 * IllegalStateException.
 */
package com.alvivia.alvivia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvivia.alvivia.R;

public class Examine_Activity_ViewBinding<T extends Examine_Activity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View viewNextText;

  private View viewCommBackLable;

  @UiThread
  public Examine_Activity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field in ButterKnife's exception if the view is missing or
    // has the wrong type.
    target.imgIsRenzheng = Utils.findRequiredViewAsType(source, R.id.img_is_renzheng, "field 'imgIsRenzheng'", ImageView.class);
    target.tvIdentifyDesc = Utils.findRequiredViewAsType(source, R.id.tv_identify_desc, "field 'tvIdentifyDesc'", TextView.class);
    target.tvIdentifyTitle = Utils.findRequiredViewAsType(source, R.id.tv_identify_title, "field 'tvIdentifyTitle'", TextView.class);
    target.img_examine_background = Utils.findRequiredViewAsType(source, R.id.img_examine_background, "field 'img_examine_background'", ImageView.class);
    // next_Text is needed both as a field and as a click source, so it is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.next_Text, "field 'nextText' and method 'onClick'");
    target.nextText = Utils.castView(view, R.id.next_Text, "field 'nextText'", TextView.class);
    viewNextText = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding them to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back label only gets a click handler; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.comm_back_lable, "method 'onClick'");
    viewCommBackLable = view;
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
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgIsRenzheng = null;
    target.tvIdentifyDesc = null;
    target.tvIdentifyTitle = null;
    target.img_examine_background = null;
    target.nextText = null;

    viewNextText.setOnClickListener(null);
    viewNextText = null;
    viewCommBackLable.setOnClickListener(null);
    viewCommBackLable = null;

    // Clearing target marks this binding as used up.
    this.target = null;
  }
}
