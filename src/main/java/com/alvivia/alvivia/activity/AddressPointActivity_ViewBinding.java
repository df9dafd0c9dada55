/*
 * Looks up the map view and address list in AddressPointActivity's layout and assigns them to its
 * fields, failing if either id is missing; unbind clears both fields and throws if it is called a
 * second time.
 */
package com.alvivia.alvivia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.alvivia.alvivia.R;

public class AddressPointActivity_ViewBinding<T extends AddressPointActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddressPointActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapView'", MapView.class);
    target.addressList = Utils.findRequiredViewAsType(source, R.id.addressList, "field 'addressList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of the first unbind, so a repeat call is reported instead
    // of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mapView = null;
    target.addressList = null;

    this.target = null;
  }
}
