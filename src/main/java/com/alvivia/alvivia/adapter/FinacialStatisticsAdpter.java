/*
 * Shows financial statistics records in an AdapterView, one row per Statistics.ListBean, with the
 * amount, a formatted time and the order number. The adapter keeps the caller's list itself, and
 * refresh swaps in a new list and asks the view to redraw. getView recycles rows through a
 * ViewHolder kept in each row's tag, and ButterKnife fills that holder through the matching
 * binding class.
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
import com.alvivia.alvivia.model.Statistics;
import com.alvivia.alvivia.utils.HUtil;

import java.util.List;

public class FinacialStatisticsAdpter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Statistics.ListBean> mList;
    private int width;


    public FinacialStatisticsAdpter(Context context, List<Statistics.ListBean> mList) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.mList = mList;

    }

    public void refresh(List<Statistics.ListBean> mList) {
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
        // A new row is inflated without a parent and tagged with its holder, while a recycled row
        // already carries one, so view lookups run once per row view.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_scancode_history, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Statistics.ListBean bean = this.mList.get(position);
        // The amount text always gets a leading plus sign, e.g. "12.5" is shown as "+12.5".
        holder.tvSaleAmount.setText("+" + bean.getAmount());
        // add_time is a string of seconds, scaled to milliseconds before formatting, e.g. "90"
        // becomes 90000. A non-numeric value makes parseLong throw NumberFormatException.
        holder.tvShippingTime.setText(HUtil.time2Date(Long.parseLong(bean.getAdd_time()) * 1000, "MM-dd HH:mm"));
        holder.tvTvOrderSn.setText("订单号 ："+bean.getOrder_sn());
        return convertView;
    }


    static class ViewHolder {
        @BindView(R.id.tv_tv_order_sn)
        TextView tvTvOrderSn;
        @BindView(R.id.tv_shipping_time)
        TextView tvShippingTime;
        @BindView(R.id.tv_sale_amount)
        TextView tvSaleAmount;


        ViewHolder(View view) {
            // Fills the three annotated fields from the row. The returned Unbinder is not kept, so
            // the fields stay set for the holder's lifetime.
            ButterKnife.bind(this, view);
        }


    }
}
