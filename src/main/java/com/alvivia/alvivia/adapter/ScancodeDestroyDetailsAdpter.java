/*
 * Goods-line adapter shared by the code check details and, through OrderDetailsAdapter, the order
 * details. getView reuses each row's holder through the view tag, fills name, count and price, and
 * merges spec and tags into one line that is hidden when empty.
 */
package com.alvivia.alvivia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvivia.alvivia.R;
import com.alvivia.alvivia.model.CodeDetail;

import java.util.List;

/**
 * 核销详情 and (through OrderDetailsAdapter) 订单详情 goods lines: name, chosen spec and tags,
 * count and unit price.
 */
public class ScancodeDestroyDetailsAdpter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The wildcard lets OrderDetailsAdapter pass its list of OrderDetailBean.GoodsListBean, which
     * this adapter reads only as CodeDetail.GoodsListBean.
     */
    private List<? extends CodeDetail.GoodsListBean> mList;

    public ScancodeDestroyDetailsAdpter(Context context, List<? extends CodeDetail.GoodsListBean> mList) {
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
            convertView = inflater.inflate(R.layout.item_order_goods, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CodeDetail.GoodsListBean bean = mList.get(position);
        holder.tvGoodsName.setText(bean.getGoods_name());
        // For example, count 3 and price "12.5" show "x3" and "￥12.5".
        holder.tvGoodsNumber.setText("x" + bean.getGoods_number());
        holder.tvGoodsPrice.setText("￥" + bean.getGoods_price());
        // Spec and tags share one line, which is hidden when the goods has neither.
        String spec = ((TextUtils.isEmpty(bean.getAttr_value()) ? "" : bean.getAttr_value()) + " "
                + (TextUtils.isEmpty(bean.getGoods_tags()) ? "" : bean.getGoods_tags())).trim();
        // For example, attr_value "大份" with empty tags gives "大份 ", which trims to "大份". With both
        // empty, the single space trims to "" and the line is hidden.
        holder.tvGoodsSpec.setVisibility(spec.isEmpty() ? View.GONE : View.VISIBLE);
        // The text is set even when the line is hidden, so a recycled row never keeps an earlier
        // line's spec.
        holder.tvGoodsSpec.setText(spec);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_goods_name)
        TextView tvGoodsName;
        @BindView(R.id.tv_goods_spec)
        TextView tvGoodsSpec;
        @BindView(R.id.tv_goods_number)
        TextView tvGoodsNumber;
        @BindView(R.id.tv_goods_price)
        TextView tvGoodsPrice;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
