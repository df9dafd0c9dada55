/*
 * RecyclerView adapter for goods rows: a square thumbnail, title, sales count, price, stock text
 * and an on-sale/off-sale button label. The screen width is measured once in the constructor and
 * sets each thumbnail to a fifth of it. Subclasses implement convert, which is called after the
 * row is filled, to attach actions to the holder's public views. removeItem deletes from the same
 * list the adapter reads and then redraws all rows.
 */
package com.alvivia.alvivia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.model.GoodsBean;
import com.alvivia.alvivia.utils.DensityUtil;

import java.util.List;

public abstract class CommodityAdapter extends RecyclerView.Adapter {
    private List<GoodsBean> mList;
    private LayoutInflater inflater;
    private Context mContext;
    private int width;

    public CommodityAdapter(Context context, List<GoodsBean> mList) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.mList = mList;
        // Read once here and reused by every bind for thumbnail sizing.
        width = DensityUtil.getDensityWidth(context);
    }

    public void refresh(List<GoodsBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public RecylcerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecylcerViewHolder recylcerViewHolder = new RecylcerViewHolder(inflater.inflate(R.layout.item_manage_commodity, parent, false));
        return recylcerViewHolder;
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final RecylcerViewHolder holder = (RecylcerViewHolder) viewHolder;
        ViewGroup.LayoutParams params = holder.img.getLayoutParams();
        // A fifth of the screen width on both sides, e.g. 1080 px gives a 216 px square.
        params.height = width / 5;
        params.width = width / 5;
        holder.img.setLayoutParams(params);

        Picasso.with(mContext).load(Config.append(mList.get(position).getImg_url())).placeholder(R.mipmap.icon_head)
                .error(R.mipmap.icon_head).into(holder.img);
        holder.tvTitle.setText(mList.get(position).getTitle());
        holder.tvSaleNum.setText("销售：" + mList.get(position).getSale_num());
        holder.tvPrices.setText("¥" + mList.get(position).getPrices());
        // When is_nums is "1" the count is replaced by 库存无限; any other value shows the count after
        // 库存量：.
        if (mList.get(position).getIs_nums().equals("1")) {
            holder.tvNums.setText("库存无限");
        } else {
            holder.tvNums.setText("库存量：" + mList.get(position).getNums());
        }
        // The label offers the action opposite to is_on_sale: "1" shows 下架, anything else shows
        // 上架.
        if (mList.get(position).getIs_on_sale().equals("1")) {
            holder.tvOnsale.setText("下架");
        } else {
            holder.tvOnsale.setText("上架");
        }
        // The view with id view is hidden on the first row only. It is set explicitly both ways
        // because holders are recycled between positions.
        if (position == 0) {
            holder.view.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }
        convert(holder, position);
    }

    /**
     * Removes from the caller's list too, since the adapter holds the same reference. A full
     * notifyDataSetChanged rebinds every row, so the positions handed to convert match the
     * shortened list.
     */
    public void removeItem(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    public abstract void convert(final RecylcerViewHolder holder, final int position);


    public static class RecylcerViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout real_btn;
        public TextView tvDelete;
        public ImageView img;
        public View view;
        /**
         * tvEditor and tvOnsale are found here but not filled with data by the adapter beyond the
         * sale label, leaving their actions to convert.
         */
        public TextView tvTitle, tvSaleNum, tvPrices, tvOnsale, tvEditor, tvNums;

        public RecylcerViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDelete = itemView.findViewById(R.id.tv_delete);
            tvSaleNum = itemView.findViewById(R.id.tv_sale_num);
            tvPrices = itemView.findViewById(R.id.tv_prices);
            tvOnsale = itemView.findViewById(R.id.tv_onsale);
            tvEditor = itemView.findViewById(R.id.tv_editor);
            tvNums = itemView.findViewById(R.id.tv_nums);
            real_btn = itemView.findViewById(R.id.real_btn);
            view = itemView.findViewById(R.id.view);
        }
    }
}
