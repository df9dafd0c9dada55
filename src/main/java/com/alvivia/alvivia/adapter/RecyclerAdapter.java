/*
 * Shows category entries in item_classified_management rows, each with a title and a goods count,
 * and lets a subclass add per-row behaviour through convert. onCreateViewHolder builds a
 * RecylcerViewHolder that caches the row's views. onBindViewHolder fills title and count and then
 * calls convert, and removeItem deletes an entry from the list and redraws all rows.
 */
package com.alvivia.alvivia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvivia.alvivia.R;
import com.alvivia.alvivia.model.CATEGORYLIST;

import java.util.ArrayList;

public abstract class RecyclerAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private ArrayList<CATEGORYLIST.DataBean> mList;
    private LayoutInflater mInflater;


    public RecyclerAdapter(Context context, ArrayList<CATEGORYLIST.DataBean> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    //创建View，被LayoutManager所用
    @Override
    public RecylcerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false lets the row use the parent's layout parameters while leaving
        // the attaching to RecyclerView.
        RecylcerViewHolder recylcerViewHolder = new RecylcerViewHolder(mInflater.inflate(R.layout.item_classified_management, parent, false));
        return recylcerViewHolder;
    }

    //数据的绑定
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only ever creates RecylcerViewHolder.
        RecylcerViewHolder mHolder = (RecylcerViewHolder) holder;

        mHolder.title.setText(mList.get(position).getTitle());
        // The count is prefixed with a label, so a number of 7 reads "商品数量 7".
        mHolder.tv_number.setText("商品数量 " + mList.get(position).getNumber());
        // Only the first row hides the view with id view. Both branches set it because holders are
        // recycled between positions.
        if (position == 0) {
            mHolder.view.setVisibility(View.GONE);
        } else {
            mHolder.view.setVisibility(View.VISIBLE);
        }

        convert(mHolder, position);


    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of failing.
        return mList != null ? mList.size() : 0;
    }


    //创建ViewHolder
    public class RecylcerViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView tv_number;
        public TextView tv_delete;
        public TextView tvAddShop;
        public TextView tvEditor;
        public View view;


        public RecylcerViewHolder(View itemView) {
            super(itemView);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            title = itemView.findViewById(R.id.title);
            tv_number = itemView.findViewById(R.id.tv_number);
            tvAddShop = itemView.findViewById(R.id.tv_add_shop);
            tvEditor = itemView.findViewById(R.id.tv_editor);
            view = itemView.findViewById(R.id.view);


        }
    }

    //在recyclerView 中删除一项
    public void removeItem(int position) {
        // The list is the one passed to the constructor, so the caller's list loses the entry too.
        // An out-of-range position throws IndexOutOfBoundsException.
        mList.remove(position);
        // A full refresh rebinds every row, so after the shift the first-row rule and the
        // positions passed to convert match the list again.
        notifyDataSetChanged();
    }

    //由子类完成每一项的额外绑定
    public abstract void convert(RecylcerViewHolder holder, final int position);


}
