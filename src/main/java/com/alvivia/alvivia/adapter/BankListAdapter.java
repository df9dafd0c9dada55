/*
 * Adapter over a caller's list of BankListBean.DataBean. getView reuses each row's holder through
 * the view tag, loads the bank's logo with Picasso and shows open_bank as the name. getItem
 * returns the DataBean itself, so a click handler can cast it back.
 */
package com.alvivia.alvivia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.model.BankListBean;

import java.util.ArrayList;

/**
 * 银行列表: the logo and name of each bank a card can be bound at.
 */
public class BankListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<BankListBean.DataBean> mList;

    public BankListAdapter(Context context, ArrayList<BankListBean.DataBean> mList) {
        this.context = context;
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
        // The position is used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and binds once per row view; recycled rows take the holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bank_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BankListBean.DataBean bean = mList.get(position);
        // The logo path goes through Config.append, and icon_default covers both loading and
        // failure. Picasso cancels the previous load on a reused ImageView, so recycled rows do
        // not keep another bank's logo.
        Picasso.with(context).load(Config.append(bean.getImg())).placeholder(R.mipmap.icon_default)
                .error(R.mipmap.icon_default).into(holder.imgBank);
        // open_bank is the field shown as the bank's name.
        holder.tvBankName.setText(bean.getOpen_bank());
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.img_bank)
        ImageView imgBank;
        @BindView(R.id.tv_bank_name)
        TextView tvBankName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
