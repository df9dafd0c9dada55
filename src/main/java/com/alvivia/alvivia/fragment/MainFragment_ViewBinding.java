/*
 * Wires views from the fragment's inflated layout into fields of a MainFragment and sends clicks
 * from four views to its single onClick method. The constructor finds each view by id in the
 * source view and stores it on the target. For clickable views it also keeps a private reference
 * so the listener can be removed later. unbind reverses this: it nulls the target's fields,
 * detaches the four listeners and drops the target, and it may run only once per binding.
 */
package com.alvivia.alvivia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvivia.alvivia.R;
import com.alvivia.alvivia.widget.MyGridView;
import com.alvivia.alvivia.widget.RatingBar;
import com.alvivia.alvivia.widget.RoundImageView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MainFragment_ViewBinding<T extends MainFragment> implements Unbinder {
  protected T target;

  /**
   * Views with click listeners are held here as well as on the target, so unbind can still reach
   * them to detach their listeners.
   */
  private View viewCommRightLable;

  private View viewImgHeadPortrait;

  private View viewIdentifyLinear;

  private View viewLeftLable;

  @UiThread
  public MainFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the quoted field if the id is missing from
    // the layout, so a layout without any of these ids cannot be bound.
    target.mainGridview = Utils.findRequiredViewAsType(source, R.id.main_gridview, "field 'mainGridview'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.comm_right_lable, "field 'comm_right_lable' and method 'onClick'");
    target.comm_right_lable = Utils.castView(view, R.id.comm_right_lable, "field 'comm_right_lable'", ImageView.class);
    viewCommRightLable = view;
    // The debouncing listener drops clicks that arrive in quick succession and passes the clicked
    // view to target.onClick; all four listeners share that one method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_head_portrait, "field 'img_head_portrait' and method 'onClick'");
    target.img_head_portrait = Utils.castView(view, R.id.img_head_portrait, "field 'img_head_portrait'", RoundImageView.class);
    viewImgHeadPortrait = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.identify_img = Utils.findRequiredViewAsType(source, R.id.identify_img, "field 'identify_img'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.starComment = Utils.findRequiredViewAsType(source, R.id.star_comment, "field 'starComment'", RatingBar.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvSuccessPercent = Utils.findRequiredViewAsType(source, R.id.tv_success_percent, "field 'tvSuccessPercent'", TextView.class);
    target.tvIdentifyMessage = Utils.findRequiredViewAsType(source, R.id.tv_identify_message, "field 'tvIdentifyMessage'", TextView.class);
    target.tvIdentifyStep = Utils.findRequiredViewAsType(source, R.id.tv_identify_step, "field 'tvIdentifyStep'", TextView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.fragment_rotate_header_with_view_group_frame, "field 'ptrFrame'", PtrFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.identify_Linear, "field 'identify_Linear' and method 'onClick'");
    target.identify_Linear = Utils.castView(view, R.id.identify_Linear, "field 'identify_Linear'", LinearLayout.class);
    viewIdentifyLinear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.alertRed = Utils.findRequiredViewAsType(source, R.id.comm_right_red, "field 'alertRed'", TextView.class);
    // The left label is bound only for its click; no field on the target receives it.
    view = Utils.findRequiredView(source, R.id.left_lable, "method 'onClick'");
    viewLeftLable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here rather than acting on references that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainGridview = null;
    target.comm_right_lable = null;
    target.img_head_portrait = null;
    target.identify_img = null;
    target.tvNickname = null;
    target.starComment = null;
    target.tvComment = null;
    target.tvSuccessPercent = null;
    target.tvIdentifyMessage = null;
    target.tvIdentifyStep = null;
    target.ptrFrame = null;
    target.identify_Linear = null;
    target.alertRed = null;

    // Each anonymous listener captures the target, so leaving a listener set would keep the
    // fragment reachable from its view.
    viewCommRightLable.setOnClickListener(null);
    viewCommRightLable = null;
    viewImgHeadPortrait.setOnClickListener(null);
    viewImgHeadPortrait = null;
    viewIdentifyLinear.setOnClickListener(null);
    viewIdentifyLinear = null;
    viewLeftLable.setOnClickListener(null);
    viewLeftLable = null;

    this.target = null;
  }
}
