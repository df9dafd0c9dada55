/*
 * List adapter over a CommentsBean list that is held as given, not copied. getView reuses each
 * row's ViewHolder through the view tag, fills the fixed fields, and shows or hides the tag, goods
 * and reply blocks. It then calls the subclass's convert with the same holder and position.
 */
package com.alvivia.alvivia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.model.CommentsBean;

import java.util.ArrayList;

/**
 * 评价列表: avatar, name, time, scores, text, tags, the commented goods and the shop's reply of
 * each comment. Subclasses wire the reply button (imgCommentsEdit) in convert().
 */
public abstract class All_CommentsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * getCount and getView read this list live, so rows follow whatever the caller has put in it.
     */
    private ArrayList<CommentsBean> mList;

    public All_CommentsAdapter(Context context, ArrayList<CommentsBean> mList) {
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
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first row inflates the layout and stores its holder in the tag. Recycled rows fetch
        // the holder back instead of binding again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_all_comments, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentsBean bean = mList.get(position);
        // The image path goes through Config.append before loading, and icon_head shows while it
        // loads and when it fails. Picasso drops an earlier request on the same ImageView, so a
        // recycled row does not end up with another comment's avatar.
        Picasso.with(context).load(Config.append(bean.getImg())).placeholder(R.mipmap.icon_head)
                .error(R.mipmap.icon_head).into(holder.imgHead);
        holder.tvNickname.setText(bean.getNickname());
        holder.tvAddTime.setText(bean.getAdd_time());
        // For example, store_score 4 and food_score 5 show "店铺 4分  菜品 5分".
        holder.tvScore.setText("店铺 " + bean.getStore_score() + "分  菜品 " + bean.getFood_score() + "分");
        holder.tvContent.setText(bean.getContent());
        // Rows are recycled, so each optional block is shown or hidden on every bind.
        if (TextUtils.isEmpty(bean.getStore_tags())) {
            holder.tvStoreTags.setVisibility(View.GONE);
        } else {
            holder.tvStoreTags.setVisibility(View.VISIBLE);
            holder.tvStoreTags.setText(bean.getStore_tags());
        }
        // goods_info is null when the comment was parsed through CommentsBeanSpare.
        if (bean.getGoods_info() == null || TextUtils.isEmpty(bean.getGoods_info().getGoods_name())) {
            holder.tvGoodsName.setVisibility(View.GONE);
        } else {
            holder.tvGoodsName.setVisibility(View.VISIBLE);
            holder.tvGoodsName.setText("评价商品：" + bean.getGoods_info().getGoods_name());
        }
        if (TextUtils.isEmpty(bean.getReply_content())) {
            holder.lineReply.setVisibility(View.GONE);
        } else {
            holder.lineReply.setVisibility(View.VISIBLE);
            holder.tvReplyContent.setText("商家回复：" + bean.getReply_content());
        }
        // Runs after every shared field is set, so a subclass can override any of them, such as
        // the reply button, for this position.
        convert(holder, position);
        return convertView;
    }

    /**
     * Called on every bind, including recycled rows, so an implementation must set every state it
     * changes, not only the non-default ones.
     */
    public abstract void convert(ViewHolder holder, int position);

    public static class ViewHolder {
        /**
         * The only public field, so subclasses outside this package can reach the reply button in
         * convert.
         */
        @BindView(R.id.img_comments_edit)
        public TextView imgCommentsEdit;
        @BindView(R.id.img_head)
        ImageView imgHead;
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.tv_add_time)
        TextView tvAddTime;
        @BindView(R.id.tv_score)
        TextView tvScore;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_store_tags)
        TextView tvStoreTags;
        @BindView(R.id.tv_goods_name)
        TextView tvGoodsName;
        @BindView(R.id.line_reply)
        LinearLayout lineReply;
        @BindView(R.id.tv_reply_content)
        TextView tvReplyContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
