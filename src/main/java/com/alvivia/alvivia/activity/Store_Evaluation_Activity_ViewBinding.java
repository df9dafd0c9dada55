/*
 * Wires Store_Evaluation_Activity's annotated fields and its click handler to views. The
 * constructor looks up each id in source, casts the view to the field's type and stores it in the
 * target activity. It then attaches a listener to view_detailedText that calls target.onClick.
 * unbind reverses this by nulling every field, detaching the listener and dropping target, so it
 * can run only once for each binding. After unbind, all of the activity's view fields are null.
 */
package com.alvivia.alvivia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.progressbar.BGAProgressBar;

import com.alvivia.alvivia.R;
import com.alvivia.alvivia.widget.RatingBar;

public class Store_Evaluation_Activity_ViewBinding<T extends Store_Evaluation_Activity> implements Unbinder {
  /**
   * Kept until unbind; a null value marks the binding as cleared.
   */
  protected T target;

  /**
   * Held only so unbind can remove the listener it carries.
   */
  private View viewDetailedText;

  @UiThread
  public Store_Evaluation_Activity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field description when the id is absent from source. A
    // layout missing any bound view therefore stops binding at once rather than leaving a null
    // field.
    target.storeScoreRat = Utils.findRequiredViewAsType(source, R.id.store_score_Rat, "field 'storeScoreRat'", RatingBar.class);
    target.foodScoreRat = Utils.findRequiredViewAsType(source, R.id.food_score_Rat, "field 'foodScoreRat'", RatingBar.class);
    target.tv_total_avg = Utils.findRequiredViewAsType(source, R.id.tv_total_avg, "field 'tv_total_avg'", TextView.class);
    target.todayCountprogress = Utils.findRequiredViewAsType(source, R.id.today_countprogress, "field 'todayCountprogress'", BGAProgressBar.class);
    target.todayGoodprogress = Utils.findRequiredViewAsType(source, R.id.today_goodprogress, "field 'todayGoodprogress'", BGAProgressBar.class);
    target.todayBadprogress = Utils.findRequiredViewAsType(source, R.id.today_badprogress, "field 'todayBadprogress'", BGAProgressBar.class);
    target.oneProgress = Utils.findRequiredViewAsType(source, R.id.one_progress, "field 'oneProgress'", BGAProgressBar.class);
    target.towProgress = Utils.findRequiredViewAsType(source, R.id.tow_progress, "field 'towProgress'", BGAProgressBar.class);
    target.threeProgress = Utils.findRequiredViewAsType(source, R.id.three_progress, "field 'threeProgress'", BGAProgressBar.class);
    target.fourProgress = Utils.findRequiredViewAsType(source, R.id.four_progress, "field 'fourProgress'", BGAProgressBar.class);
    target.fiveProgress = Utils.findRequiredViewAsType(source, R.id.five_progress, "field 'fiveProgress'", BGAProgressBar.class);
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
    target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
    target.tvThree = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'tvThree'", TextView.class);
    target.tvFour = Utils.findRequiredViewAsType(source, R.id.tv_four, "field 'tvFour'", TextView.class);
    target.tvFive = Utils.findRequiredViewAsType(source, R.id.tv_five, "field 'tvFive'", TextView.class);
    target.tvTodayCount = Utils.findRequiredViewAsType(source, R.id.tv_today_count, "field 'tvTodayCount'", TextView.class);
    target.tvTodayGood = Utils.findRequiredViewAsType(source, R.id.tv_today_good, "field 'tvTodayGood'", TextView.class);
    target.tvTodayBad = Utils.findRequiredViewAsType(source, R.id.tv_today_bad, "field 'tvTodayBad'", TextView.class);
    // The description names the handler method, which appears in the failure message if the
    // clickable view is missing.
    view = Utils.findRequiredView(source, R.id.view_detailedText, "method 'onClick'");
    viewDetailedText = view;
    // The debouncing listener ignores further taps until the first has been handled, so a fast
    // double tap starts the comment screen once.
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
    // A second unbind finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.storeScoreRat = null;
    target.foodScoreRat = null;
    target.tv_total_avg = null;
    target.todayCountprogress = null;
    target.todayGoodprogress = null;
    target.todayBadprogress = null;
    target.oneProgress = null;
    target.towProgress = null;
    target.threeProgress = null;
    target.fourProgress = null;
    target.fiveProgress = null;
    target.tvOne = null;
    target.tvTwo = null;
    target.tvThree = null;
    target.tvFour = null;
    target.tvFive = null;
    target.tvTodayCount = null;
    target.tvTodayGood = null;
    target.tvTodayBad = null;

    // The listener is removed before the reference is dropped, so the view no longer holds a path
    // back to the activity through target.
    viewDetailedText.setOnClickListener(null);
    viewDetailedText = null;

    this.target = null;
  }
}
