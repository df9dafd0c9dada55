/*
 * A PopupWindow whose content is a ListView backed by an ArrayAdapter over an internal list of
 * strings. addAction appends to that list and notifies the adapter, and show drops the popup below
 * the anchor. A tap on a row first dismisses the popup, then passes the row's text and index to
 * the listener if one is set. Row views are built in code rather than inflated.
 */
package com.alvivia.alvivia.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvivia.alvivia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of text actions under an anchor view. Tapping an action reports its text and
 * position (in the order added) and closes the popup; a touch outside closes it too.
 */
public class TitlePopup extends PopupWindow {
    private final List<String> mActions = new ArrayList<>();
    private final ArrayAdapter<String> mAdapter;
    private OnItemOnClickListener mListener;

    public TitlePopup(Context context, int width, int height) {
        super(width, height);
        // 12 dp converted to pixels; on a density-2 screen this gives 24 px vertical and 48 px
        // horizontal padding per row.
        final int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        // The layout id 0 is never used because getView builds every row itself. The adapter
        // shares mActions, so addAction only has to notify it.
        mAdapter = new ArrayAdapter<String>(context, 0, mActions) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView item = (TextView) convertView;
                // A recycled row already carries its padding and styling, so only new rows are set
                // up here, while every row gets its text below.
                if (item == null) {
                    item = new TextView(getContext());
                    item.setPadding(padding * 2, padding, padding * 2, padding);
                    item.setGravity(Gravity.CENTER);
                    item.setTextSize(15);
                    item.setTextColor(getContext().getResources().getColor(R.color.text_40));
                }
                item.setText(getItem(position));
                return item;
            }
        };
        ListView list = new ListView(context);
        list.setAdapter(mAdapter);
        list.setBackgroundResource(R.drawable.widgets_popup_bg);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes on any row tap, even when no listener is set.
                dismiss();
                if (mListener != null) {
                    mListener.onItemClick(mActions.get(position), position);
                }
            }
        });
        setContentView(list);
        // Focusable, outside-touchable and a non-null background together let a touch outside or
        // the back key dismiss the popup. The transparent drawable leaves the list's own
        // background as the only visible one.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    public void addAction(String action) {
        mActions.add(action);
        mAdapter.notifyDataSetChanged();
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        mListener = listener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    public interface OnItemOnClickListener {
        void onItemClick(String item, int position);
    }
}
