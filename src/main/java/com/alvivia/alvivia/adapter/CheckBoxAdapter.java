/*
 * ListView adapter for a list of day maps, with each row a CheckBox labelled from the map's "day"
 * entry. The maps also hold the selection: toggling a box writes "check" as "1" or "0" into that
 * row's own map, and each bind reads the entry back. Callers therefore read the choices straight
 * from the list they passed in.
 */
package com.alvivia.alvivia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alvivia.alvivia.R;

import java.util.HashMap;
import java.util.List;

public class CheckBoxAdapter extends BaseAdapter {
    private List<HashMap<String, String>> mList;
    private LayoutInflater inflater;
    private int width;

    public CheckBoxAdapter(Context context, List<HashMap<String, String>> mList) {
        this.inflater = LayoutInflater.from(context);
        this.mList = mList;
    }

    /**
     * Keeps the given list itself, so check changes are written into the caller's maps.
     */
    public void refresh(List<HashMap<String, String>> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_weeks, null);
            holder = new ViewHolder();
            holder.checkBoxText = convertView.findViewById(R.id.checkBoxText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.checkBoxText.setText(mList.get(position).get("day"));
        // A fresh listener is attached on each bind so that it writes into this position's map,
        // not the map of the row a recycled box showed before.
        holder.checkBoxText.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // E.g. ticking the box in row 2 stores check=1 in mList.get(2).
                if (b == true) {
                    mList.get(position).put("check", "1");
                } else {
                    mList.get(position).put("check", "0");
                }
            }
        });
        // Set after the listener, so a recycled box shows this row's value and writes it back unchanged.
        holder.checkBoxText.setChecked("1".equals(mList.get(position).get("check")));

        return convertView;

    }



    private static class ViewHolder {
        CheckBox checkBoxText;
    }
}
