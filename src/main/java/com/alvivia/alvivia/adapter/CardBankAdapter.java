/*
 * RecyclerView adapter for bank-card rows. It uses the same row layout as the account list but
 * shows the opening bank instead of the account name. Each bind loads the card image through
 * Picasso from the address built by Config.append, fills in the number and bank, and then calls
 * the subclass's convert with the RecylcerViewHolder so it can attach handlers to itemLayout and
 * tv_delete. A null list shows no rows.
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

public abstract class CardBankAdapter extends RecyclerView.Adapter {
    private List<CardList.DataBean> mList;
    private LayoutInflater inflater;
    private Context mContext;

    public CardBankAdapter(Context context, List<CardList.DataBean> mList) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mList = mList;
    }

    @Override
    public RecylcerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecylcerViewHolder recylcerViewHolder = new RecylcerViewHolder(inflater.inflate(R.layout.item_cardlist, parent, false));
        return recylcerViewHolder;
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * The position doubles as the id, so ids move when rows are inserted or removed ahead of an
     * item.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RecylcerViewHolder viewHolder = (RecylcerViewHolder) holder;
        CardList.DataBean dataBean = mList.get(position);
        Picasso.with(mContext).load(Config.append(dataBean.getImg())).into(viewHolder.imgCard);
        viewHolder.tvAccountNumber.setText(dataBean.getAccount_number());
        // This view gets getOpen_bank, whereas the account adapter puts the account name in the
        // same view.
        viewHolder.tvOpenbankName.setText(dataBean.getOpen_bank());
        convert(viewHolder, position);
    }


    public abstract void convert(RecylcerViewHolder holder, int position);


    /**
     * Only itemLayout and tv_delete are public, for subclasses; the adapter fills the number,
     * image and bank views itself.
     */
    public static class RecylcerViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public TextView tv_delete;

        TextView tvAccountNumber;
        ImageView imgCard;
        TextView tvOpenbankName;

        public RecylcerViewHolder(View itemView) {
            super(itemView);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            itemLayout = itemView.findViewById(R.id.item_layout);

            tvAccountNumber = itemView.findViewById(R.id.tv_account_number);
            imgCard = itemView.findViewById(R.id.img_card);
            tvOpenbankName = itemView.findViewById(R.id.tv_openbank_name);
        }
    }
}
