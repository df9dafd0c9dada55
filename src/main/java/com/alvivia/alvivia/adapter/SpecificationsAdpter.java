/*
 * Shows goods specifications as editable rows with a title, a price, a quantity field and a
 * switch. Subclasses finish each row in convert, which getView calls last with the row's holder
 * and position. refresh swaps in a new list and redraws.
 */
package com.alvivia.alvivia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.suke.widget.SwitchButton;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.model.GoodsSpecBean;

import java.util.List;

public abstract class SpecificationsAdpter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<GoodsSpecBean> mList;

    public SpecificationsAdpter(Context context, List<GoodsSpecBean> mList) {
        this.inflater = LayoutInflater.from(context);
        this.mList = mList;
    }

    /**
     * Keeps the given list itself rather than a copy, then asks the list view to redraw every row.
     */
    public void refresh( List<GoodsSpecBean> mList) {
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
        // convertView is ignored and a new row is inflated on each call. As a result, convert
        // always works on fresh views and never on views left over from another position.
        convertView = inflater.inflate(R.layout.item_goods_specifications, null);
        ViewHolder viewHolder = new ViewHolder(convertView);
        convertView.setTag(viewHolder);
        // Tags the quantity field with its row position.
        viewHolder.editNums.setTag(position);
        GoodsSpecBean specBean=mList.get(position);
        viewHolder.editNums.setText(specBean.getNums());
        viewHolder.editTitle.setText(specBean.getTitle());
        viewHolder.edittPrices.setText(specBean.getPrices());
        // An Is_nums value of "2" turns the switch off and shows the quantity line; any other
        // value turns it on and hides the line. A null value throws here.
        if(specBean.getIs_nums().equals("2")){
            viewHolder.swchbtnIsNums.setChecked(false);
            viewHolder.lineNum.setVisibility(View.VISIBLE);
        }else{
            viewHolder.swchbtnIsNums.setChecked(true);
            viewHolder.lineNum.setVisibility(View.GONE);
        }
        convert(viewHolder, position);

        return convertView;
    }

    public class ViewHolder {
         public TextView tvDelete;
         public EditText editNums, edittPrices;
        public SwitchButton swchbtnIsNums;
        public EditText editTitle;
        public LinearLayout lineNum;
        ViewHolder(View v) {
            ButterKnife.bind(this, v);
            tvDelete = v.findViewById(R.id.tv_delete);
            editTitle = v.findViewById(R.id.edit_title);
            edittPrices = v.findViewById(R.id.edit_prices);
            swchbtnIsNums = v.findViewById(R.id.swchbtn_is_nums);
            editNums = v.findViewById(R.id.edit_nums);
            lineNum= v.findViewById(R.id.linea_num);
        }


    }


    /**
     * Runs after the row's fields and switch are set, so the subclass sees the filled values.
     */
    public abstract void convert(ViewHolder holder, final int position);
}
