/*
 * Backs an AdapterView with a list of strings. The count and getItem come straight from that list,
 * and refresh replaces it and redraws.
 */
package com.alvivia.alvivia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.alvivia.alvivia.R;

import java.util.List;

//我的消息
public class MyMesageAdpter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> mList;
    private int width;


    public MyMesageAdpter(Context context, List<String> mList) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.mList = mList;

    }

    /**
     * Keeps the given list itself rather than a copy, then tells the view to redraw every visible
     * row.
     */
    public void refresh(List<String> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.mList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated from item_my_message without a parent and tagged with a fresh
        // holder, while a recycled row returns its existing holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_message, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }


    private static class ViewHolder {
        CheckBox checkBoxText;

    }
}
