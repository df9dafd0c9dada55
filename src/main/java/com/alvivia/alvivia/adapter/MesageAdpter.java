/*
 * Adapter over a caller's MessageListBean list. getView reuses each row's holder through the view
 * tag, fills the title and time, and sets the unread dot from is_read on every bind. getItem
 * returns the bean, so a screen can mark that same object as read and redraw.
 */
package com.alvivia.alvivia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvivia.alvivia.R;
import com.alvivia.alvivia.model.MessageListBean;

import java.util.ArrayList;

/**
 * 消息列表 (order and system messages): title and time of each message, with a dot while it is
 * unread (is_read other than "1").
 */
public class MesageAdpter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Held as given; getCount and getView see the caller's later changes.
     */
    private ArrayList<MessageListBean> mList;

    public MesageAdpter(Context context, ArrayList<MessageListBean> mList) {
        this.inflater = LayoutInflater.from(context);
        this.mList = mList;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and binds once per row view; recycled rows take the holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_message_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageListBean bean = mList.get(position);
        holder.tvMessageTitle.setText(bean.getTitle());
        holder.tvMessageTime.setText(bean.getAdd_time());
        // The screens set is_read to "1" when a message is opened, so the dot goes at once.
        holder.viewUnread.setVisibility("1".equals(bean.getIs_read()) ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    static class ViewHolder {
        /**
         * The unread dot, set on every bind because rows are recycled.
         */
        @BindView(R.id.view_unread)
        View viewUnread;
        @BindView(R.id.tv_message_title)
        TextView tvMessageTitle;
        @BindView(R.id.tv_message_time)
        TextView tvMessageTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
