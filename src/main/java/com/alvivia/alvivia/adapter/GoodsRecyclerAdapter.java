/*
 * Shows a goods detail made of text and image blocks in a RecyclerView and lets the blocks be
 * reordered by dragging. onBindViewHolder fills each row from a GoodsDetail, showing either an
 * editable text or a full-width image, then passes the holder to the subclass's convert for
 * further setup. Drag callbacks reorder the caller's own list in place and report each move to the
 * RecyclerView, and the holder changes its background while it is selected.
 */
package com.alvivia.alvivia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.model.GoodsDetail;
import com.alvivia.alvivia.utils.DensityUtil;
import com.alvivia.alvivia.widget.helper.ItemTouchHelperAdapter;
import com.alvivia.alvivia.widget.helper.ItemTouchHelperViewHolder;

import java.util.ArrayList;
import java.util.Collections;

public abstract class GoodsRecyclerAdapter extends RecyclerView.Adapter<GoodsRecyclerAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {
    private ArrayList<GoodsDetail> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    private int width;

    public GoodsRecyclerAdapter(Context context, ArrayList<GoodsDetail> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
        // Computed once here and applied as the fixed width of every image row.
        width = DensityUtil.getDensityWidth(mContext);
    }

    @Override
    public GoodsRecyclerAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GoodsRecyclerAdapter.ItemViewHolder recylcerViewHolder = new GoodsRecyclerAdapter.ItemViewHolder(mInflater.inflate(
                R.layout.item_goods_details, parent, false));
        return recylcerViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        GoodsDetail goodsDetail = mList.get(position);
        // Set again on every bind because holders are recycled, so the tag always matches the row
        // now shown.
        holder.editContent.setTag(position);
        // Type "1" marks a text block whose content is the text itself. Any other type treats
        // content as an image location, which is passed through Config.append.
        if (goodsDetail.getType().equals("1")){

            holder.editContent.setText(goodsDetail.getContent());
            holder.imgGoods.setVisibility(View.GONE);
            holder.editContent.setVisibility(View.VISIBLE);

        }else {

            // Both branches set both views' visibility, because a recycled holder may arrive
            // showing the other kind of block.
            holder.editContent.setVisibility(View.GONE);
            holder.imgGoods.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams layoutParams = holder.imgGoods.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = width;
            holder.imgGoods.setLayoutParams(layoutParams);
            // Picasso loads asynchronously and cancels any earlier request into the same
            // ImageView, so a recycled row ends up with this row's image.
            Picasso.with(mContext).load(Config.append(goodsDetail.getContent()))
                    .into(holder.imgGoods);
        }
        // Runs after the default binding, so anything convert sets overrides the values above.
        convert(holder,position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return mList != null ? mList.size() : 0;
    }


    /**
     * Holds the row views. tv_drop and line_delete are public and left untouched here, so convert
     * in a subclass can use them.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public ImageView imgGoods;
        public EditText editContent;
        public TextView tv_drop;
        public LinearLayout line_delete;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imgGoods = itemView.findViewById(R.id.img_goods);
            editContent = itemView.findViewById(R.id.edit_content);
            tv_drop = itemView.findViewById(R.id.tv_drop);
            line_delete = itemView.findViewById(R.id.line_delete);

            itemView.setBackgroundResource(R.color.white);
        }

        /**
         * Item被选中时候的回调
         */
        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        /**
         * 拖动结束后的回调
         */
        @Override
        public void onItemClear() {
            // After a drag the row no longer shows the white background set in the constructor.
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }


    /**
     * Subclass hook for per-row wiring. holder and position are final so anonymous listeners can
     * capture them.
     */
    public abstract void convert(final ItemViewHolder holder, final int position);

    /**
     * item被移动的时候回调
     *
     * @param fromPosition item原来的位置
     * @param toPosition   移动过程当前位置
     * @return 是否移动结束
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Only the two positions are exchanged, e.g. a drag from 2 to 3 swaps entries 2 and 3.
        // notifyItemMoved then keeps the display in step with the reordered list.
        Collections.swap(mList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * item被移除的时候回调
     *
     * @param position 当前删除的位置
     */
    @Override
    public void onItemDismiss(int position) {
    }
}
