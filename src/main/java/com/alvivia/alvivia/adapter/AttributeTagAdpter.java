/*
 * ListView adapter for a list of tag groups. Each row shows 标签 followed by its index, an editable
 * group name, and the group's values as tags in a TagListView. Subclasses implement convert, which
 * getView calls last, after every field is filled, to attach their own behaviour to the
 * ViewHolder's public views. refresh swaps in a new list reference and redraws.
 */
package com.alvivia.alvivia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvivia.alvivia.R;
import com.alvivia.alvivia.model.GoodsTagsBean;
import com.alvivia.alvivia.widget.tagview.Tag;
import com.alvivia.alvivia.widget.tagview.TagListView;

import java.util.ArrayList;
import java.util.List;

public abstract class AttributeTagAdpter extends BaseAdapter {
    private List<GoodsTagsBean> mList;
    private LayoutInflater inflater;
    private int width;

    public AttributeTagAdpter(Context context, List<GoodsTagsBean> mList) {
        this.inflater = LayoutInflater.from(context);
        this.mList = mList;
    }

    /**
     * Keeps the caller's list itself, so edits made to it through the adapter's rows change that
     * same list.
     */
    public void refresh(List<GoodsTagsBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_attribute_tag, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // On fresh and recycled rows alike, the row position is stored as the name field's
            // tag, so listeners added in convert can tell which group an edit belongs to.
            holder.editTagName.setTag(position);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.editTagName.setTag(position);
        }
        final GoodsTagsBean goodsTagsBean = mList.get(position);
        // The holder's tag list is reused from row to row, so it is emptied first; otherwise a
        // recycled row would also show the previous row's tags.
        holder.mTags.clear();
        // The label counts from zero, e.g. the first row reads 标签0.
        holder.tv_attribute_num.setText("标签" + position);
        holder.editTagName.setText(goodsTagsBean.getTag_name());

        for (int i = 0; i < goodsTagsBean.getTag_value().size(); i++) {
            Tag tag = new Tag();
            // Each Tag carries its index in the value list, e.g. values [red, blue] give tags at
            // positions 0 and 1.
            tag.setPosition(i);
            tag.setTitle(goodsTagsBean.getTag_value().get(i));
            holder.mTags.add(tag);
        }

        holder.tagview.setTags(holder.mTags);

        convert(holder, position);
        return convertView;
    }

    public abstract void convert(ViewHolder holder, int position);

    public static class ViewHolder {
        public List<Tag> mTags = new ArrayList<>();
        public TagListView tagview;
        public EditText editTagName;
        public EditText editTagValue;
        public ImageView tvAddTag;
        public TextView tvAttributeNum;
        public TextView tv_attribute_num;
        public TextView delete;

        /**
         * tvAttributeNum and tv_attribute_num are looked up with the same id, so both point to one
         * view.
         */
        ViewHolder(View view) {

            delete = view.findViewById(R.id.delete);
            editTagValue = view.findViewById(R.id.edit_tag_value);
            editTagName = view.findViewById(R.id.edit_tag_name);
            tvAttributeNum = view.findViewById(R.id.tv_attribute_num);
            tagview = view.findViewById(R.id.tagview);
            tvAddTag = view.findViewById(R.id.tv_add_tag);
            tv_attribute_num = view.findViewById(R.id.tv_attribute_num);
        }

    }
}
