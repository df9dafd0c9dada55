/*
 * RecyclerView adapter for a list of payout accounts. Each row shows an image loaded by Picasso,
 * the account number and the account name. Subclasses implement convert, which is called at the
 * end of each bind, to wire up the holder's public itemLayout and tv_delete. A null list counts as
 * no rows, and refresh swaps in a new list and redraws every row.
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
import com.alvivia.alvivia.model.CardList;

import java.util.List;

public abstract class CardAntAdapter extends RecyclerView.Adapter {
    private List<CardList.DataBean> mList;
    private LayoutInflater inflater;
    private Context mContext;

    public CardAntAdapter(Context context, List<CardList.DataBean> mList) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mList = mList;
    }

    public void refresh(List<CardList.DataBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * Returns the position as the id, so an item's id changes whenever rows before it are added or
     * removed.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder recylcerViewHolder = new ViewHolder(inflater.inflate(R.layout.item_cardlist, parent, false));
        return recylcerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        CardList.DataBean dataBean = mList.get(position);
        // Config.append turns the stored path into a full address. The same icon stands in while
        // loading and on failure, so a recycled row does not keep showing the previous account's
        // picture.
        Picasso.with(mContext).load(Config.append(dataBean.getImg())).placeholder(R.mipmap.ant)
                .error(R.mipmap.ant).into(viewHolder.imgCard);
        viewHolder.tvAccountNumber.setText(dataBean.getAccount_number());
        // The account name goes into the open-bank view of the shared row layout.
        viewHolder.tvOpenbankName.setText(dataBean.getAccount_name());
        convert(viewHolder, position);
    }


    public abstract void convert(ViewHolder holder, int position);


    /**
     * The adapter fills the package-private text and image views itself; only itemLayout and
     * tv_delete are public, for subclasses to use.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public TextView tv_delete;

        TextView tvAccountNumber;
        ImageView imgCard;
        TextView tvOpenbankName;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            itemLayout = itemView.findViewById(R.id.item_layout);
            tvAccountNumber = itemView.findViewById(R.id.tv_account_number);
            imgCard = itemView.findViewById(R.id.img_card);
            tvOpenbankName = itemView.findViewById(R.id.tv_openbank_name);
        }
    }
}
