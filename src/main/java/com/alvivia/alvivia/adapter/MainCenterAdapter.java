/*
 * Fills an AdapterView with MainLabel entries, one row per label, showing its icon loaded by
 * Picasso and its category name. The adapter keeps the caller's list, and refresh swaps in a new
 * list and redraws. Rows are recycled through a ViewHolder kept in each row's tag.
 */
package com.alvivia.alvivia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.model.MainLabel;

import java.util.List;

/**
 * 主界面 商家二级分类
 */
@SuppressLint("InflateParams")
public class MainCenterAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<MainLabel> labelCenter;

    private int width;


    public MainCenterAdapter(Context context, List<MainLabel> labelCenter) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.labelCenter = labelCenter;
    }

    public void refresh(List<MainLabel> labelCenter) {
        this.labelCenter = labelCenter;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.labelCenter.size();
    }

    @Override
    public Object getItem(int position) {
        return this.labelCenter.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // findViewById runs only when a row is first inflated, and recycled rows reuse the holder
        // from their tag. The class-level lint suppression covers inflating with a null parent.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gv_main, null);
            holder = new ViewHolder();
            holder.icon = convertView
                    .findViewById(R.id.gv_main_item_image);
            holder.topic = convertView
                    .findViewById(R.id.gv_main_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Picasso cancels any pending load into the same ImageView, so a recycled row does not end
        // up with the image of the row it showed before.
        Picasso.with(convertView.getContext()).load(labelCenter.get(position).getIcon()).into(holder.icon);
        holder.topic.setText(labelCenter.get(position).getCat_name());
        return convertView;
    }


    private static class ViewHolder {
        ImageView icon;
        TextView topic;

    }
}
