/*
 * Shows CodeListBean records in item_scancode_history rows, each with order number, shipping time
 * and sale amount. getView reuses a recycled row and its tagged ViewHolder when one is offered,
 * and refresh replaces the list and redraws.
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
import com.alvivia.alvivia.model.CodeListBean;

import java.util.List;

public class ScancodeDestroyAdpter extends BaseAdapter {
    private List<CodeListBean> mList;
    private LayoutInflater inflater;
    private int width;
    /**
     * The list is held rather than copied, and it must not be null because getCount and getItem
     * use it without checks.
     */
    public void refresh(List<CodeListBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public ScancodeDestroyAdpter(Context context,List<CodeListBean> mList){
        inflater = LayoutInflater.from(context);
        this.mList=mList;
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
        ViewHolder holder = null;
        // A row is inflated and bound only when nothing is recycled, and the holder stored as the
        // tag saves the lookups on later calls.
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_scancode_history,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        final CodeListBean codeListBean = mList.get(position);
        // The amount gets a leading "+", so 12.5 shows "+12.5", and the order number gets a label
        // in front of it.
        holder.tvSaleAmount.setText("+"+codeListBean.getSale_amount());
        holder.tvShippingTime.setText(codeListBean.getShipping_time());
        holder.tvTvOrderSn.setText("订单号 ："+codeListBean.getOrder_sn());

        return convertView;
    }
    static class ViewHolder{
        @BindView(R.id.tv_tv_order_sn)
        TextView tvTvOrderSn;
        @BindView(R.id.tv_shipping_time)
        TextView tvShippingTime;
        @BindView(R.id.tv_sale_amount)
        TextView tvSaleAmount;
        /**
         * ButterKnife fills the three fields here through the matching binding class.
         */
        ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
