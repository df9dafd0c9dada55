/*
 * Lists past feedback entries, one row per HistorySuggestionBean, showing a status, a time, the
 * content and an optional reply. The status checkbox is ticked from the step text, and the time
 * checkbox acts as a toggle that shows or hides the content panel. Reply views appear only when a
 * reply exists. Rows are recycled through a ButterKnife-bound ViewHolder kept in the row tag, and
 * refresh replaces the list and redraws.
 */
package com.alvivia.alvivia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvivia.alvivia.R;
import com.alvivia.alvivia.model.HistorySuggestionBean;

import java.util.List;

//历史反馈
public class HistorySuggestionAdpter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<HistorySuggestionBean> mList;
    private int width;


    public HistorySuggestionAdpter(Context context, List<HistorySuggestionBean> mList) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.mList = mList;

    }

    public void refresh(List<HistorySuggestionBean> mList) {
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

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, and the holder created next is stored as the tag so
            // recycled rows skip the view lookups.
            convertView = inflater.inflate(R.layout.item_history_suggestion, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HistorySuggestionBean bean = this.mList.get(position);
        holder.checkboxStep.setText(bean.getStep());
        holder.checkboxAddtime.setText(bean.getAddtime());
        // Only an empty reply string hides the reply label and text. Any other value, even
        // whitespace, shows them.
        if (bean.getReply_content().equals("")){
            holder.tvReply.setVisibility(View.GONE);
            holder.tvReplyContent.setVisibility(View.GONE);
        }else {
            holder.tvReply.setVisibility(View.VISIBLE);
            holder.tvReplyContent.setVisibility(View.VISIBLE);
        }
        holder.tvReplyContent.setText(bean.getReply_content());
        holder.tvContent.setText(bean.getContent());
        // The checked state follows the step text exactly: only the one fixed status string ticks
        // the box, and any other text clears it, which a recycled row needs.
        if (bean.getStep().equals("已处理")){
            holder.checkboxStep.setChecked(true);
        }else {
            holder.checkboxStep.setChecked(false);
        }
         // Every bound row starts collapsed and unticked, and this happens before the new listener
         // is attached. On a recycled row the earlier listener holds this same holder, so if it
         // fires it only hides the panel again.
         holder.line_content.setVisibility(View.GONE);
         holder.checkboxAddtime.setChecked(false);
           final ViewHolder finalHolder = holder;
        // Replaces the previous listener, so ticking the time checkbox shows the content panel and
        // unticking it hides the panel.
        holder.checkboxAddtime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    finalHolder.line_content.setVisibility(View.VISIBLE);
                }else {
                    finalHolder.line_content.setVisibility(View.GONE);
                }
            }
        });
        return convertView;
    }


    static class ViewHolder {
        @BindView(R.id.checkbox_step)
        CheckBox checkboxStep;
        @BindView(R.id.checkbox_addtime)
        CheckBox checkboxAddtime;
        @BindView(R.id.line_content)
        LinearLayout line_content;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_reply_content)
        TextView tvReplyContent;
        @BindView(R.id.tv_reply)
        TextView tvReply;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }


    }
}
