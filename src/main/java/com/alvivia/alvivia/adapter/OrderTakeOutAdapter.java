/*
 * Shows take-out orders in item_order rows and runs a once-a-second countdown over each order's
 * remaining seconds. The constructor starts a Handler loop that decrements each order's seconds
 * field, calls notifyDataSetChanged and posts itself again, so getView redraws the visible rows
 * every second until stop is called. getView fills a recycled row from one OrderBean, picks the
 * shipping view by shipping type, then sets the action buttons from the status, is_pay and
 * shop_status triple, and finally hands the row to the abstract convert. The timer and getView
 * share the mList reference, and refresh swaps it for both.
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

public abstract class OrderTakeOutAdapter extends BaseAdapter {
    private List<OrderBean> mList;
    private LayoutInflater inflater;
    private int width;

    public OrderTakeOutAdapter(Context context, List<OrderBean> mList) {
        inflater = LayoutInflater.from(context);
        this.mList = mList;
        // handler_timeCurrent is a field initializer, which Java runs before this constructor
        // body, so the handler already exists when the first tick is queued one second out. The
        // no-argument Handler binds to the calling thread's Looper, so the adapter must be built
        // on a thread that has one, such as the UI thread.
        handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
        width = DensityUtil.getDensityWidth(context);

    }

    // 每秒将各订单的剩余秒数减一并刷新列表
    private Handler handler_timeCurrent = new Handler() {
        public void handleMessage(Message msg) {

            // Orders with an empty seconds string are skipped, and any other value must parse as
            // an int or the tick throws NumberFormatException. Counting does not stop at zero: "1"
            // becomes "0", then "-1", which updateTextView treats as expired.
            for (int i = 0; i < mList.size(); i++) {
                if (!mList.get(i).getSecond().equals("")) {
                    mList.get(i).setSecond(String.valueOf(Integer.parseInt(mList.get(i).getSecond()) - 1));

                }

            }
            // The countdown text changes only because every row is redrawn here, since
            // updateTextView is called only from getView.
            notifyDataSetChanged();
            // Each tick queues the next one, so the loop keeps running until stop removes the
            // pending message.
            handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
        }
    };

    public void stop()
    {
        // Passing null removes every pending message and callback of this handler. Nothing in this
        // class queues a new tick afterwards, so the countdown stays stopped.
        handler_timeCurrent.removeCallbacksAndMessages(null);
    }

    public void refresh(List<OrderBean> mList) {
        // The timer reads mList on each tick, so after this call it counts down the new list's
        // orders. The list is held rather than copied, so its seconds values are changed in place.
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
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public boolean isEmpty() {
        // BaseAdapter's version returns true when getCount() is 0.
        return super.isEmpty();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderTakeOutAdapter.ViewHolder holder = null;
        // A new row is inflated only when no recycled view is offered, and the holder rides on the
        // view's tag so later calls reuse its bound views. Because a reused row keeps whatever the
        // previous order left, the branches below set visibilities explicitly.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order, null);
            holder = new OrderTakeOutAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderTakeOutAdapter.ViewHolder) convertView.getTag();
        }
        final OrderBean orderBean = mList.get(position);
        ViewGroup.LayoutParams param = holder.imgGoods.getLayoutParams();
        // The goods image is made a square one fifth of width; for example, a width of 1080 gives
        // 216 by 216.
        param.height = width / 5;
        param.width = width / 5;
        holder.imgGoods.setLayoutParams(param);
        // Config.append is applied to the goods image path before Picasso loads it into the row.
        Picasso.with(convertView.getContext()).load(Config.append(orderBean.getGoods_img())).into(holder.imgGoods);
        holder.tvOrderSn.setText(orderBean.getOrder_sn());
        holder.tvTime.setText(orderBean.getAdd_time());
        holder.tvGoodsElse.setText(orderBean.getGoods_else());
        holder.tvGoodsName.setText(orderBean.getGoods_name());
        holder.tvZPrices.setText("￥" + orderBean.getZ_prices());
        holder.tvStep.setText(orderBean.getStep());
        holder.tvGoodsNumber.setText("X" + orderBean.getGoods_number());
        // getShipping() must not be null here, and neither may its getType(), which is compared
        // just below.
        holder.tvRunStep.setText(orderBean.getShipping().getRun_step());
        holder.linearLayout.setVisibility(View.VISIBLE);


        // Shipping type "1" shows only the shipping message. Any other type shows the run image,
        // run name and run step instead, with the name built as run_name followed by run_mobile in
        // brackets; for example, "A" and "123" give "A(123)".
        if (orderBean.getShipping().getType().equals("1")) {
            holder.tvShipping.setText(orderBean.getShipping().getMsg());
            holder.tvRunName.setVisibility(View.GONE);
            holder.tvShipping.setVisibility(View.VISIBLE);
            holder.tvRunStep.setVisibility(View.GONE);
            holder.img_Run.setVisibility(View.GONE);

        } else {
            holder.tvShipping.setVisibility(View.GONE);
            holder.tvRunName.setVisibility(View.VISIBLE);
            holder.tvRunStep.setVisibility(View.VISIBLE);
            holder.img_Run.setVisibility(View.VISIBLE);

            holder.linearLayout.setVisibility(View.VISIBLE);
            Picasso.with(convertView.getContext()).load(Config.append(orderBean.getShipping().getRun_img()))
                    .placeholder(R.mipmap.icon_default)
                    .error(R.mipmap.icon_default)
                    .into(holder.img_Run);

            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(orderBean.getShipping().getRun_name()).append("(").append(orderBean.getShipping().getRun_mobile()).append(")");
            holder.tvRunName.setText(stringBuffer.toString());

        }




        // Each branch matches one status, is_pay and shop_status triple. Status "0", "6", "7",
        // "4", "8" and any unmatched triple hide relativeOrderState. "2", "3" and "9" show only
        // the red delete-order button, "1" shows the confirm and not-now buttons with the
        // countdown, and "5" shows ship-now or confirm-delivery depending on shop_status.
        if (orderBean.getStatus().equals("0") && orderBean.getIs_pay().equals("0") && orderBean.getShop_status().equals("0")) {
            holder.relativeOrderState.setVisibility(View.GONE);


        } else if (orderBean.getStatus().equals("2") && orderBean.getIs_pay().equals("0") && orderBean.getShop_status().equals("0")) {
            holder.redBtn.setVisibility(View.VISIBLE);
            holder.blackBtn.setVisibility(View.GONE);
            holder.relativeOrderState.setVisibility(View.VISIBLE);
            holder.linearLayout.setVisibility(View.VISIBLE);

            holder.redBtn.setText("删除订单");


        } else if (orderBean.getStatus().equals("3") && orderBean.getShop_status().equals("0")) {

            holder.redBtn.setVisibility(View.VISIBLE);
            holder.blackBtn.setVisibility(View.GONE);
            holder.relativeOrderState.setVisibility(View.VISIBLE);
            holder.linearLayout.setVisibility(View.VISIBLE);

            holder.redBtn.setText("删除订单");


        } else if (orderBean.getStatus().equals("1") && orderBean.getIs_pay().equals("1") && orderBean.getShop_status().equals("0")) {
            holder.tvRunName.setVisibility(View.VISIBLE);
            holder.tvShipping.setText(orderBean.getShipping().getMsg());
            holder.tvShipping.setVisibility(View.VISIBLE);
            holder.relativeOrderState.setVisibility(View.VISIBLE);
            // Only this branch shows the countdown, so getSecond() must parse as a long here. A
            // value of 0 or less makes updateTextView hide relativeOrderState, which the check
            // after the chain then sees.
            updateTextView(Long.parseLong(orderBean.getSecond()), holder);
            holder.redBtn.setVisibility(View.VISIBLE);
            holder.blackBtn.setVisibility(View.VISIBLE);
            holder.linearLayout.setVisibility(View.VISIBLE);

            holder.redBtn.setText("确认订单");
            holder.blackBtn.setText("暂不接单");


        } else if (orderBean.getStatus().equals("5") && orderBean.getIs_pay().equals("1") && orderBean.getShop_status().equals("0")) {

            holder.redBtn.setVisibility(View.VISIBLE);
            holder.blackBtn.setVisibility(View.GONE);
            holder.relativeOrderState.setVisibility(View.VISIBLE);
            holder.linearLayout.setVisibility(View.VISIBLE);

            holder.redBtn.setText("立即发货");
            // With shipping_type "2" the ship-now button stays visible. For any other value it is
            // hidden, and linearLayout is hidden when the shipping message is empty.
            if (orderBean.getShipping_type().equals("2")) {


            } else {
                holder.redBtn.setVisibility(View.GONE);
                if(orderBean.getShipping().getMsg().equals("")){

                    holder.linearLayout.setVisibility(View.GONE);

                }
            }


        } else if (orderBean.getStatus().equals("6") && orderBean.getIs_pay().equals("1") && orderBean.getShop_status().equals("0")) {


            holder.relativeOrderState.setVisibility(View.GONE);


        } else if (orderBean.getStatus().equals("5") && orderBean.getIs_pay().equals("1") && orderBean.getShop_status().equals("1")) {

            holder.redBtn.setVisibility(View.VISIBLE);
            holder.blackBtn.setVisibility(View.GONE);
            holder.redBtn.setText("确认送达");
            holder.linearLayout.setVisibility(View.VISIBLE);
            holder.relativeOrderState.setVisibility(View.VISIBLE);
            // Applies the same shipping_type rule as the unconfirmed status "5" branch, this time
            // to the confirm-delivery button.
            if (orderBean.getShipping_type().equals("2")) {


            } else {
                holder.redBtn.setVisibility(View.GONE);
                if(orderBean.getShipping().getMsg().equals("")){

                    holder.linearLayout.setVisibility(View.GONE);

                }
            }


        } else if (orderBean.getStatus().equals("7") && orderBean.getIs_pay().equals("1") && orderBean.getShop_status().equals("1")) {


            holder.relativeOrderState.setVisibility(View.GONE);


        } else if (orderBean.getStatus().equals("9") && orderBean.getIs_pay().equals("1") && orderBean.getShop_status().equals("1")) {


            holder.redBtn.setVisibility(View.VISIBLE);

            holder.blackBtn.setVisibility(View.GONE);
            holder.relativeOrderState.setVisibility(View.VISIBLE);
            holder.linearLayout.setVisibility(View.VISIBLE);

            holder.redBtn.setText("删除订单");
        } else if (orderBean.getStatus().equals("4") && orderBean.getIs_pay().equals("1") && orderBean.getShop_status().equals("1")) {

            holder.relativeOrderState.setVisibility(View.GONE);


        } else if (orderBean.getStatus().equals("8") && orderBean.getIs_pay().equals("1") && orderBean.getShop_status().equals("1")) {

            holder.relativeOrderState.setVisibility(View.GONE);


        } else {
            holder.relativeOrderState.setVisibility(View.GONE);


        }

        // This runs after the chain because it reads relativeOrderState's final visibility,
        // including a hide done by updateTextView. It hides linearLayout only for shipping type
        // "1" with an empty or null message and no visible relativeOrderState, and shows it in
        // every other case, so it overrides each linearLayout visibility set above.
        if (orderBean.getShipping().getType().equals("1") && TextUtils.isEmpty(orderBean.getShipping().getMsg())
                && holder.relativeOrderState.getVisibility() == View.GONE) {
            holder.linearLayout.setVisibility(View.GONE);
        }else {
            holder.linearLayout.setVisibility(View.VISIBLE);
        }
        // convert runs last, so a subclass sees the row fully bound and may override any text or
        // visibility set here. redBtn and blackBtn are the holder's only public fields.
        convert(holder, position);

        return convertView;
    }

    /**
     * The position passed here is the same index used for mList in getView.
     */
    public abstract void convert(ViewHolder holder, final int postion);

    /**
     * Formats a positive remaining time as two-digit minutes and seconds into tvRunName. For
     * example, 125 gives second 5 as "05" and minute (125 - 5) / 60 % 60 = 2 as "02", shown as
     * "02分05秒". Whole hours are dropped, so 3725 also shows "02分05秒".
     */
    public void updateTextView(long times_remain, ViewHolder hoder) {

        String str_second = "";
        String str_mintue = "";
        // At zero or below, tvShipping shows the expired text, the countdown text is cleared,
        // relativeOrderState is hidden, and no formatting happens.
        if (times_remain <= 0) {
            hoder.tvShipping.setText("订单失效");
            hoder.tvRunName.setText("");
            hoder.relativeOrderState.setVisibility(View.GONE);
            return;
        }
        long time_second = times_remain % 60;
        if (time_second < 10) {
            str_second = "0" + time_second;
        } else {
            str_second = "" + time_second;
        }
        long time_minute = (times_remain - time_second) / 60 % 60;
        if (time_minute < 10) {
            str_mintue = "0" + time_minute;
        } else {
            str_mintue = "" + time_minute;
        }
        hoder.tvRunName.setText(str_mintue + "分" + str_second + "秒");


    }

    /**
     * Holds the sixteen views of one item_order row, filled by ButterKnife through this holder's
     * binding class, so each annotated id must exist in the layout with a matching view type.
     */
    public static class ViewHolder {
        @BindView(R.id.tv_order_sn)
        TextView tvOrderSn;
        @BindView(R.id.tv_order_time)
        TextView tvTime;
        @BindView(R.id.img_goods)
        ImageView imgGoods;
        @BindView(R.id.tv_goods_name)
        TextView tvGoodsName;
        @BindView(R.id.tv_z_prices)
        TextView tvZPrices;
        @BindView(R.id.tv_goods_number)
        TextView tvGoodsNumber;
        @BindView(R.id.tv_step)
        TextView tvStep;
        @BindView(R.id.red_btn)
        public TextView redBtn;
        @BindView(R.id.black_btn)
        public TextView blackBtn;
        @BindView(R.id.tv_shipping)
        TextView tvShipping;
        @BindView(R.id.tv_runname)
        TextView tvRunName;
        @BindView(R.id.tv_runstep)
        TextView tvRunStep;
        @BindView(R.id.linear_shping)
        LinearLayout linearLayout;
        @BindView(R.id.relative_orderstate)
        RelativeLayout relativeOrderState;
        @BindView(R.id.img_run_img)
        ImageView img_Run;
        @BindView(R.id.tv_goods_else)
        TextView tvGoodsElse;

        /**
         * Binding happens in the constructor, so a holder is ready as soon as getView creates it.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
