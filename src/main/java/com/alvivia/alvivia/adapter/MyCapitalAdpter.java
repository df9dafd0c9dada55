/*
 * Adapter over a caller's list of fund entries. getView reuses each row's holder through the view
 * tag, fills the title and time, then builds the amount text and colour from type. The Context is
 * kept only to resolve the two colours.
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
import com.alvivia.alvivia.model.FundDetails;

import java.util.ArrayList;

/**
 * 资金明细: what, when and how much for each entry of the fund flow. Income (type "1") is shown
 * as "+amount" in the income colour, anything else as "-amount".
 */
public class MyCapitalAdpter extends BaseAdapter {

    /**
     * Needed in getView to look up colour resources.
     */
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<FundDetails.DataBean.ListBean> mList;

    public MyCapitalAdpter(Context context, ArrayList<FundDetails.DataBean.ListBean> mList) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and binds once per row view; recycled rows reuse the holder stored in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_capital_details, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FundDetails.DataBean.ListBean bean = mList.get(position);
        holder.tvCapitalTitle.setText(bean.getTitle());
        holder.tvCapitalTime.setText(bean.getAdd_time());
        // The sign comes only from type, compared null-safely. For example, type "1" with amount
        // "50.00" shows "+50.00", while type "2" or null shows "-50.00".
        if ("1".equals(bean.getType())) {
            holder.tvCapitalAmount.setText("+" + bean.getAmount());
            // Both branches set the colour because a recycled row may still carry the other
            // branch's colour.
            holder.tvCapitalAmount.setTextColor(context.getResources().getColor(R.color.adapters_accent));
        } else {
            holder.tvCapitalAmount.setText("-" + bean.getAmount());
            holder.tvCapitalAmount.setTextColor(context.getResources().getColor(R.color.adapters_text_main));
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_capital_title)
        TextView tvCapitalTitle;
        @BindView(R.id.tv_capital_time)
        TextView tvCapitalTime;
        @BindView(R.id.tv_capital_amount)
        TextView tvCapitalAmount;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
