/*
 * Renders one order row per OrderBean into a list: it sizes and loads the goods image with
 * Picasso, fills the text fields, picks which shipping, courier and action-button views are
 * visible from the order's status, payment and shop flags, then hands the row to a subclass
 * through convert. On construction a Handler starts a one-second tick that counts down each
 * order's second value and redraws the list. The tick keeps rescheduling itself until stop() is
 * called, and refresh swaps the list that both the tick and getView read. Each row's holder sits
 * in the row's tag and is reused when rows are recycled.
 */
package com.alvivia.alvivia.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.model.OrderBean;
import com.alvivia.alvivia.utils.DensityUtil;

import java.util.List;

public abstract class OrderShopAdapter extends BaseAdapter {

    /**
     * Created from the context passed to the constructor and used to inflate every new row.
     */
    private LayoutInflater inflater;
    private List<OrderBean> mList;
    /**
     * Width from DensityUtil.getDensityWidth; getView sets the goods image to a width/5 square, so
     * a width of 1080 gives 216 by 216.
     */
    private int width;

    public OrderShopAdapter(Context context, List<OrderBean> mList) {
        inflater = LayoutInflater.from(context);
        this.mList = mList;
        // Java runs field initializers before the constructor body, so handler_timeCurrent already
        // exists here; the first tick fires one second after construction.
        handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
        width = DensityUtil.getDensityWidth(context);
    }

    /**
     * A Handler built with no Looper argument runs on the Looper of the thread that creates the
     * adapter; the message code is ignored, and each message is one tick.
     */
    private Handler handler_timeCurrent = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            //点单倒计时时间
            for (int count = 0; count < mList.size(); count++) {
                if (!mList.get(count).getSecond().equals("")) {
                    mList.get(count).setSecond(String.valueOf(Integer.parseInt(mList.get(count).getSecond()) - 1));
                }
            }
            // Redraws all rows so the new countdown values reach their views.
            notifyDataSetChanged();
            // Reposting from inside the handler keeps the tick going; only stop() ends it.
            handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
        }
    };
    public void stop() {
        // The null token removes every pending tick and callback on this handler, which ends the
        // loop.
        handler_timeCurrent.removeCallbacksAndMessages(null);
    }
    public void refresh(List<OrderBean> mList) {
        // Only the reference is swapped; the running tick decrements the new list from its next
        // run.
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
        // Ids are just positions, so they do not follow an order when the list changes.
        return position;
    }

    @Override
    public boolean isEmpty() {
        // BaseAdapter reports empty when getCount() is zero.
        return super.isEmpty();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows are inflated and get a fresh holder stored in their tag; recycled rows take
        // their holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrderBean orderBean = mList.get(position);
        ViewGroup.LayoutParams param = viewHolder.imgGoods.getLayoutParams();  //取控件当前的布局参数
        // Set again on every bind, so a recycled row always ends up with the same square size.
        param.height = width / 5;// 控件的高设成屏幕宽的五分之一
        param.width = width / 5;// 控件的宽设成屏幕宽的五分之一
        viewHolder.imgGoods.setLayoutParams(param);
        Picasso.with(convertView.getContext()).load(Config.append(orderBean.getGoods_img())).into(viewHolder.imgGoods);
        viewHolder.tvOrderSn.setText(orderBean.getOrder_sn());
        viewHolder.tvTime.setText(orderBean.getAdd_time());
        viewHolder.tvGoodsElse.setText(orderBean.getGoods_else());
        viewHolder.tvGoodsName.setText(orderBean.getGoods_name());
        viewHolder.tvZPrices.setText("￥" + orderBean.getZ_prices());
        viewHolder.tvStep.setText(orderBean.getStep());
        viewHolder.tvGoodsNumber.setText("X" + orderBean.getGoods_number());
        viewHolder.tvRunStep.setText(orderBean.getShipping().getRun_step());
        // Reset for this row; the block after the status chain decides the final visibility.
        viewHolder.linearLayout.setVisibility(View.VISIBLE);
        // Type "1" shows the shipping message and hides the courier name, step and image; any
        // other type shows the courier image and a "name(mobile)" line instead.
        if (orderBean.getShipping().getType().equals("1")) {
            viewHolder.tvShipping.setText(orderBean.getShipping().getMsg());
            viewHolder.tvRunName.setVisibility(View.GONE);
            viewHolder.tvShipping.setVisibility(View.VISIBLE);
            viewHolder.tvRunStep.setVisibility(View.GONE);
            viewHolder.img_Run.setVisibility(View.GONE);
        } else {
            viewHolder.tvShipping.setVisibility(View.GONE);
            viewHolder.tvRunName.setVisibility(View.VISIBLE);
            viewHolder.tvRunStep.setVisibility(View.VISIBLE);
            viewHolder.img_Run.setVisibility(View.VISIBLE);
            viewHolder.linearLayout.setVisibility(View.VISIBLE);
            Picasso.with(convertView.getContext()).load(Config.append(orderBean.getShipping().getRun_img()))
                    .placeholder(R.mipmap.icon_default)
                    .error(R.mipmap.icon_default).into(viewHolder.img_Run);
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(orderBean.getShipping().getRun_name()).append("(").append(orderBean.getShipping().getRun_mobile()).append(")");
            viewHolder.tvRunName.setText(stringBuffer.toString());
        }
        // The first branch whose status, is_pay and shop_status strings all match wins. Only the
        // status 2, 3 and 9 branches and the status 1 paid branch show the action bar, and any
        // other combination hides it. The status "3" branch does not check is_pay.
        if (orderBean.getStatus().equals("0") && orderBean.getIs_pay().equals("0") && orderBean.getShop_status().equals("0")) {
            viewHolder.relativeOrderState.setVisibility(View.GONE);
        } else if (orderBean.getStatus().equals("2") && orderBean.getIs_pay().equals("0") && orderBean.getShop_status().equals("0")) {
            viewHolder.redBtn.setVisibility(View.VISIBLE);
            viewHolder.blackBtn.setVisibility(View.GONE);
            viewHolder.relativeOrderState.setVisibility(View.VISIBLE);
            viewHolder.linearLayout.setVisibility(View.VISIBLE);
            viewHolder.redBtn.setText("删除订单");
        } else if (orderBean.getStatus().equals("3") && orderBean.getShop_status().equals("0")) {
            viewHolder.redBtn.setVisibility(View.VISIBLE);
            viewHolder.blackBtn.setVisibility(View.GONE);
            viewHolder.relativeOrderState.setVisibility(View.VISIBLE);
            viewHolder.linearLayout.setVisibility(View.VISIBLE);
            viewHolder.redBtn.setText("删除订单");
        } else if (orderBean.getStatus().equals("1") && orderBean.getIs_pay().equals("1") && orderBean.getShop_status().equals("0")) {
            // In this branch tvRunName shows the countdown, replacing the courier text set above,
            // and tvShipping shows the message whatever the shipping type.
            viewHolder.tvRunName.setVisibility(View.VISIBLE);
            viewHolder.tvShipping.setText(orderBean.getShipping().getMsg());
            viewHolder.tvShipping.setVisibility(View.VISIBLE);
            // Set visible before updateTextView runs, so an expired countdown (0 or less) can
            // still hide the action bar even though the buttons below are made visible.
            viewHolder.relativeOrderState.setVisibility(View.VISIBLE);
            updateTextView(Long.parseLong(orderBean.getSecond()), viewHolder);
            viewHolder.redBtn.setVisibility(View.VISIBLE);
            viewHolder.blackBtn.setVisibility(View.VISIBLE);
            viewHolder.linearLayout.setVisibility(View.VISIBLE);
            viewHolder.redBtn.setText("确认订单");
            viewHolder.blackBtn.setText("暂不接单");
        } else if (orderBean.getStatus().equals("5") && orderBean.getIs_pay().equals("1") && orderBean.getShop_status().equals("0")) {
            viewHolder.relativeOrderState.setVisibility(View.GONE);
        } else if (orderBean.getStatus().equals("6") && orderBean.getIs_pay().equals("1") && orderBean.getShop_status().equals("0")) {
            viewHolder.relativeOrderState.setVisibility(View.GONE);
        } else if (orderBean.getStatus().equals("5") && orderBean.getIs_pay().equals("1") && orderBean.getShop_status().equals("1")) {
            viewHolder.relativeOrderState.setVisibility(View.GONE);
        }else if (orderBean.getStatus().equals("7") && orderBean.getIs_pay().equals("1") && orderBean.getShop_status().equals("1")) {
            viewHolder.relativeOrderState.setVisibility(View.GONE);
        } else if (orderBean.getStatus().equals("9") && orderBean.getIs_pay().equals("1") && orderBean.getShop_status().equals("1")) {
            viewHolder.redBtn.setVisibility(View.VISIBLE);
            viewHolder.blackBtn.setVisibility(View.GONE);
            viewHolder.relativeOrderState.setVisibility(View.VISIBLE);
            viewHolder.linearLayout.setVisibility(View.VISIBLE);
            viewHolder.redBtn.setText("删除订单");
        } else if (orderBean.getStatus().equals("4") && orderBean.getIs_pay().equals("1") && orderBean.getShop_status().equals("1")) {
            viewHolder.relativeOrderState.setVisibility(View.GONE);
        }else if (orderBean.getStatus().equals("8") && orderBean.getIs_pay().equals("1") && orderBean.getShop_status().equals("1")) {
            viewHolder.relativeOrderState.setVisibility(View.GONE);
        }else {
            viewHolder.relativeOrderState.setVisibility(View.GONE);
        }
        // 无配送信息且无操作按钮时隐藏配送栏
        if (orderBean.getShipping().getType().equals("1") &&
                TextUtils.isEmpty(orderBean.getShipping().getMsg()) &&
                viewHolder.relativeOrderState.getVisibility() == View.GONE) {
            viewHolder.linearLayout.setVisibility(View.GONE);
        } else {
            viewHolder.linearLayout.setVisibility(View.VISIBLE);
        }
        // Called last, so the subclass sees a fully prepared holder and can change any of it for
        // this position.
        convert(viewHolder, position);
        return convertView;
    }

    /**
     * Shows remaining seconds as minutes and seconds, each padded to two digits. For 125, the
     * seconds are 5 ("05") and the minutes are 120 / 60 = 2 ("02"), giving "02分05秒". Hours are
     * dropped by the % 60, so 3725 also shows "02分05秒".
     */
    public void updateTextView(long times_remain, ViewHolder hoder) {

        // Zero or negative means expired: the fixed text replaces the shipping message, the
        // countdown line is blanked and the action bar is hidden.
        if (times_remain <= 0) {
            hoder.tvShipping.setText("订单失效");
            hoder.tvRunName.setText("");
            hoder.relativeOrderState.setVisibility(View.GONE);
        } else {
            long time_second = times_remain % 60;
            String str_second;
            if (time_second < 10) {
                str_second = "0" + String.valueOf(time_second);
            } else {
                str_second = "" + String.valueOf(time_second);
            }
            // Removing the seconds first does not change the integer quotient; % 60 keeps only the
            // minutes within the hour.
            long time_minute = ((times_remain - time_second) / 60) % 60;
            String str_minute;
            if (time_minute < 10) {
                str_minute = "0" + String.valueOf(time_minute);
            } else {
                str_minute = "" + String.valueOf(time_minute);
            }
            hoder.tvRunName.setText(str_minute + "分" + str_second + "秒");
        }

    }

    /**
     * Subclasses fill in the rest of each row here, such as handlers for redBtn and blackBtn.
     */
    public abstract void convert(ViewHolder viewHolder, int position);

    /**
     * Fields are filled by ButterKnife.bind, which goes through the ViewBinding class for this
     * holder. Only tvShipping, redBtn and blackBtn are public, so code in other packages can reach
     * just those three through convert.
     */
    public static class ViewHolder {
        @BindView(R.id.tv_shipping)
        public TextView tvShipping;
        @BindView(R.id.tv_order_time)
        TextView tvTime;
        @BindView(R.id.tv_goods_number)
        TextView tvGoodsNumber;
        @BindView(R.id.tv_runname)
        TextView tvRunName;
        @BindView(R.id.tv_runstep)
        TextView tvRunStep;
        @BindView(R.id.tv_order_sn)
        TextView tvOrderSn;
        @BindView(R.id.img_run_img)
        ImageView img_Run;
        @BindView(R.id.img_goods)
        ImageView imgGoods;
        @BindView(R.id.tv_goods_name)
        TextView tvGoodsName;
        @BindView(R.id.tv_goods_else)
        TextView tvGoodsElse;
        @BindView(R.id.tv_z_prices)
        TextView tvZPrices;
        @BindView(R.id.tv_step)
        TextView tvStep;
        @BindView(R.id.red_btn)
        public TextView redBtn;
        @BindView(R.id.black_btn)
        public TextView blackBtn;
        @BindView(R.id.linear_shping)
        LinearLayout linearLayout;
        @BindView(R.id.relative_orderstate)
        RelativeLayout relativeOrderState;

        ViewHolder(View view) {
            // Assigns every @BindView field from this row's views, and throws if an id is missing
            // or a view has the wrong type.
            ButterKnife.bind(this, view);
        }
    }
}
