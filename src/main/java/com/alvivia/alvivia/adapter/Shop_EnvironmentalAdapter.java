/*
 * Supplies grid cells for a photo picker, where each cell shows a local file, a remote image or a
 * placeholder. Taps are not handled here but sent to the given Handler as messages whose arg1
 * picks the action: 18 asks to choose a photo, and 17 asks to delete the image whose list position
 * is in arg2. Cell size derives from a width read once from DensityUtil when the adapter is built.
 */
package com.alvivia.alvivia.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.model.DateBean_IMG;
import com.alvivia.alvivia.utils.DensityUtil;

import java.io.File;
import java.util.List;

public class Shop_EnvironmentalAdapter extends BaseAdapter {
    private List<DateBean_IMG> data;
    private LayoutInflater inflater;
    private Handler handler;
    private Context context;
    /**
     * Read once in the constructor; each cell's size in getView is derived from it.
     */
    private int width;

    public Shop_EnvironmentalAdapter(Context context, List<DateBean_IMG> data, Handler handler) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
        width= DensityUtil.getDensityWidth(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled cell keeps its holder in its tag, so only new cells are inflated and bound.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_photo_img, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DateBean_IMG dateBean=data.get(position);
        // A local path takes priority over a URL; only when both are null is the placeholder shown
        // and the delete icon hidden.
        if(dateBean.getImg()!=null){
            viewHolder.deleImg.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(new File(dateBean.getImg()))
                    .into(viewHolder.maintainImg);
        }else if(dateBean.getUrl()!=null){
            viewHolder.deleImg.setVisibility(View.VISIBLE);
            Picasso.with(context).load(Config.append(dateBean.getUrl())).into(viewHolder.maintainImg);
        }else if(dateBean.getUrl()==null&&dateBean.getImg()==null){
            Picasso.with(context)
                    .load(R.mipmap.up_img)
                    .into(viewHolder.maintainImg);
            viewHolder.deleImg.setVisibility(View.GONE);
        }


        // Each cell is about a third of width less margins: for width 1080, height is 360-30=330
        // and width is 360-20=340.
        ViewGroup.LayoutParams lp = viewHolder.maintainImg.getLayoutParams();
        lp.height=width/3-30;
        lp.width=width/3-20;
        viewHolder.maintainImg.setLayoutParams(lp);

        viewHolder.maintainImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the item at click time, so only a cell that still has no path and no URL
                // asks for photo selection.
                if(data.get(position).getUrl()==null&&data.get(position).getImg()==null){
                    Message mag=new Message();
                    mag.arg1=18;  //选择照片
                    handler.sendMessage(mag);
                }

            }
        });
        viewHolder.deleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message mag=new Message();
                mag.arg1=17;  //删除图片
                // The receiver uses this position to know which list item to delete.
                mag.arg2=position;
                handler.sendMessage(mag);
            }
        });
        return convertView;
    }

    /**
     * Its fields are filled by ButterKnife.bind through the matching ViewBinding class.
     */
    class ViewHolder {
        @BindView(R.id.maintainImg)
        ImageView maintainImg;
        @BindView(R.id.deletImg)
        ImageView deleImg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
