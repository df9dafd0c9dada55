/*
 * Connects a HistorySuggestionAdpter.ViewHolder to its row views: the constructor fills its two
 * CheckBox fields, one LinearLayout field and three TextView fields from the inflated row. unbind
 * sets each field back to null and drops the holder. A second call to unbind finds no holder and
 * throws IllegalStateException.
 */
package com.alvivia.alvivia.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvivia.alvivia.R;

public class HistorySuggestionAdpter$ViewHolder_ViewBinding<T extends HistorySuggestionAdpter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HistorySuggestionAdpter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has a different type, and
    // the field name appears in the message.
    target.checkboxStep = Utils.findRequiredViewAsType(source, R.id.checkbox_step, "field 'checkboxStep'", CheckBox.class);
    target.checkboxAddtime = Utils.findRequiredViewAsType(source, R.id.checkbox_addtime, "field 'checkboxAddtime'", CheckBox.class);
    target.line_content = Utils.findRequiredViewAsType(source, R.id.line_content, "field 'line_content'", LinearLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvReplyContent = Utils.findRequiredViewAsType(source, R.id.tv_reply_content, "field 'tvReplyContent'", TextView.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.checkboxStep = null;
    target.checkboxAddtime = null;
    target.line_content = null;
    target.tvContent = null;
    target.tvReplyContent = null;
    target.tvReply = null;

    this.target = null;
  }
}
