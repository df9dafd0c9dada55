/*
 * Connects CommondityFragment's six @BindView fields to the views in the layout passed in, and
 * clears them on unbind. The constructor looks up each id in source and casts the view to the
 * field's type; findRequiredViewAsType fails when an id is missing or has the wrong type, and its
 * message names the field. unbind sets every field and the stored target to null.
 */
package com.alvivia.alvivia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvivia.alvivia.R;
import com.alvivia.alvivia.widget.recycler.MRecyclerView;

public class CommondityFragment_ViewBinding<T extends CommondityFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CommondityFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.checkboxSales = Utils.findRequiredViewAsType(source, R.id.checkbox_sales, "field 'checkboxSales'", CheckBox.class);
    target.checkboxInventory = Utils.findRequiredViewAsType(source, R.id.checkbox_inventory, "field 'checkboxInventory'", CheckBox.class);
    target.checkShelves = Utils.findRequiredViewAsType(source, R.id.check_shelves, "field 'checkShelves'", CheckBox.class);
    target.checkShelvesDown = Utils.findRequiredViewAsType(source, R.id.check_shelves_down, "field 'checkShelvesDown'", CheckBox.class);
    target.empty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'empty'", ImageView.class);
    target.shopRecyclerlist = Utils.findRequiredViewAsType(source, R.id.shop_recyclerlist, "field 'shopRecyclerlist'", MRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.checkboxSales = null;
    target.checkboxInventory = null;
    target.checkShelves = null;
    target.checkShelvesDown = null;
    target.empty = null;
    target.shopRecyclerlist = null;

    // A null target is what lets a second unbind call detect that the bindings are already cleared
    // and throw.
    this.target = null;
  }
}
