/*
 * Binds fundDetails_List and the ImageView commHistoryLable of Financial_Statistics_all_Activity
 * to their layout views. The constructor fails if either id is missing or has another type, and
 * unbind clears both fields once, throwing if it is called again.
 */
package com.alvivia.alvivia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvivia.alvivia.R;
import com.alvivia.alvivia.widget.listview.XListView;

public class Financial_Statistics_all_Activity_ViewBinding<T extends Financial_Statistics_all_Activity> implements Unbinder {
  protected T target;

  @UiThread
  public Financial_Statistics_all_Activity_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups are required, so the activity_statistics_all layout must contain these ids with
    // these types.
    target.fundDetails_List = Utils.findRequiredViewAsType(source, R.id.fundDetails_List, "field 'fundDetails_List'", XListView.class);
    target.commHistoryLable = Utils.findRequiredViewAsType(source, R.id.comm_history_lable, "field 'commHistoryLable'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fundDetails_List = null;
    target.commHistoryLable = null;
  }
}
