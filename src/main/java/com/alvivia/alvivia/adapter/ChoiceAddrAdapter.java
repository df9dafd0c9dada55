/*
 * Adapter over a list of PoiInfo from the map search. Each row shows the POI's name and address
 * fields, and the row's holder is reused through the view tag.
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

import com.baidu.mapapi.search.core.PoiInfo;
import com.alvivia.alvivia.R;

import java.util.ArrayList;

/**
 * 选点列表: name and address of each place near the map centre. getItem returns the PoiInfo,
 * which AddressPointActivity hands back as the chosen point.
 */
public class ChoiceAddrAdapter extends BaseAdapter {

    /**
     * Only the inflater is kept; no row needs the Context for anything else.
     */
    private LayoutInflater inflater;
    private ArrayList<PoiInfo> mList;

    public ChoiceAddrAdapter(Context context, ArrayList<PoiInfo> mList) {
        this.inflater = LayoutInflater.from(context);
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the PoiInfo itself, so a click handler can cast it and use it directly.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and binds once per row view; recycled rows reuse the holder stored in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_choice_addr, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PoiInfo poiInfo = mList.get(position);
        // The public fields are read directly; a null name or address shows as empty text.
        holder.tvPoiName.setText(poiInfo.name);
        holder.tvPoiAddress.setText(poiInfo.address);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_poi_name)
        TextView tvPoiName;
        @BindView(R.id.tv_poi_address)
        TextView tvPoiAddress;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
