/*
 * Binds the holder's two image fields to views found by id in an item view, and clears them again
 * on unbind.
 */
package com.alvivia.alvivia.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvivia.alvivia.R;

public class Shop_EnvironmentalAdapter$ViewHolder_ViewBinding<T extends Shop_EnvironmentalAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public Shop_EnvironmentalAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if no view with this id exists or it is not an ImageView; the quoted text names the
    // field in that error.
    target.deleImg = Utils.findRequiredViewAsType(source, R.id.deletImg, "field 'deleImg'", ImageView.class);
    target.maintainImg = Utils.findRequiredViewAsType(source, R.id.maintainImg, "field 'maintainImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice finds target null and throws, so each binding is cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.deleImg = null;
    target.maintainImg = null;

    this.target = null;
  }
}
