/*
 * Shows the details of one order and sends the actions that move it between states. onCreate binds
 * the views, reads order_id from the launching intent, attaches the goods adapter and posts the
 * detail request. success() fills the views from the parsed OrderDetailBean and then calls
 * updateButtons(), which sets up the bottom buttons from the status, is_pay and shop_status
 * strings. A button click sends one of five action requests; their replies patch the bean, redraw
 * the buttons and fetch the detail again. A Handler counts the second field down once a second,
 * and the back key returns the current order state to the caller as an activity result.
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.adapter.OrderDetailsAdapter;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.OrderDetailBean;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.HUtil;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.ToastUtil;
import com.alvivia.alvivia.utils.VolleyUtils;
import com.alvivia.alvivia.widget.MyListview;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */

public class Order_Details_Activity extends BaseActivity implements RequestCallback {


    @BindView(R.id.tv_order_sn)
    TextView tvOrderSn;//订单号
    @BindView(R.id.tv_add_time)
    TextView tvAddTime;//时间

    @BindView(R.id.tv_consignee)
    TextView tvConsignee;//姓名

    @BindView(R.id.tv_mobile)
    TextView tvMobile;//电话号

    @BindView(R.id.tv_address)
    TextView tvAddress;//地址

    @BindView(R.id.order_detail_List)
    MyListview orderDetailList;//商品列表

    @BindView(R.id.tv_z_prices)
    TextView tvZPrices;//合计金额

    @BindView(R.id.tv_cash_coupon)
    TextView tvCashCoupon;//红包

    @BindView(R.id.tv_tc_persons)
    TextView tvPersons;//购买人数
    @BindView(R.id.tv_tc_remark)
    TextView tvRemark;//用户备注

    @BindView(R.id.tv_tc_amount)
    TextView tvTcAmount;//提成
    @BindView(R.id.tv_bonus)
    TextView tvBonus;//优惠券
    @BindView(R.id.tv_cut_money)
    TextView tvCutMoney;//砍单金额
    @BindView(R.id.tv_paying_amount)
    TextView tvPayingAmount;//订单金额
    @BindView(R.id.relative_orderstate)
    RelativeLayout relativeOrderState;
    @BindView(R.id.tv_step)
    TextView tvStep;//订单状态
    @BindView(R.id.tv_shipping)
    TextView tvShipping;//配送方式
    @BindView(R.id.tv_runname)
    TextView tvRunName;//骑手名字
    @BindView(R.id.tv_runstep)
    TextView tvRunStep;//骑手配送状态
    @BindView(R.id.img_run)
    ImageView img_Run;//骑手头像
    /**
     * Remaining countdown seconds kept as a string. It is set from each detail reply and
     * decremented by handler_timeCurrent. updateTextView sets it to "" at zero, and onKeyDown
     * reads it when the screen closes.
     */
    private String second;
    /**
     * Taken from the "order_id" intent extra in initInfo and sent with every request. It must be
     * set before orderDetail() runs.
     */
    private String order_id;
    private OrderDetailsAdapter orderAdapter;
    /**
     * Stays null until the first successful detail reply. onClick and updateButtons read it
     * without a null check, while onKeyDown does check for null.
     */
    private OrderDetailBean orderDetailBean;

    @BindView(R.id.linea_message)
    LinearLayout linea_message;                 //顾客备注显示

    @BindView(R.id.black_btn)
    TextView blackBtn;
    @BindView(R.id.red_btn)
    TextView redBtn;

    @BindView(R.id.linear_shping)
    LinearLayout linearShipping;

    @BindView(R.id.tv_linear_persons)
    LinearLayout linearPersons;

    @BindView(R.id.tv_distribution_type)
    TextView tvDistributionType;

    /**
     * The list the adapter draws from. success() clears and refills it in place, so the adapter
     * keeps the same list object.
     */
    private ArrayList<OrderDetailBean.GoodsListBean> arrayList;
    /**
     * Supplies user_id and key for every request.
     */
    private UserInfo userInfo;

    /**
     * Drives the countdown, one tick per message. updateButtons posts the first message; each tick
     * then posts the next one 1000 ms later.
     */
    private Handler handler_timeCurrent = new Handler() {    //为了计算时间变化

        public void handleMessage(Message msg) {

            try {
                // An empty second ends the chain, because no new message is posted.
                if (!TextUtils.isEmpty(second)) {
                    updateTextView(Long.parseLong(second), tvRunName);
                    // Once updateTextView has set second to "" at zero, parseInt("") throws. The
                    // catch swallows it and no further message is posted, so this is how the
                    // countdown stops.
                    second = String.valueOf(Integer.parseInt(second) - 1);
                    handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };

    /**
     * Formats the remaining time as minutes and seconds with the 分 and 秒 suffixes. Only minutes
     * modulo 60 are shown, so whole hours drop out of the text.
     */
    public void updateTextView(long times_remain, TextView tvSecond) {
        // At zero or below, the order is shown as expired, its buttons are hidden and second is
        // cleared.
        if (times_remain <= 0) {
            tvShipping.setText("订单失效");
            tvRunName.setText("");
            relativeOrderState.setVisibility(View.GONE);
            second = "";
        } else {

            // For example, times_remain 125 gives time_second 5, which is padded to "05".
            long time_second = times_remain % 60;
            String str_second = "";
            if (time_second < 10) {
                str_second = "0" + time_second;
            } else {
                str_second = "" + time_second;
            }
            // Subtracting the seconds first makes the division exact. With 125: (125 - 5) / 60 =
            // 2, giving "02" and the text "02分05秒". With 3725 the result is 62 % 60 = 2, so the
            // same text appears.
            long time_minute = ((times_remain - time_second) / 60) % 60;
            String str_minute = "";
            if (time_minute < 10) {
                str_minute = "0" + time_minute;
            } else {
                str_minute = "" + time_minute;
            }
            tvSecond.setText(str_minute + "分" + str_second + "秒");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // Binding has to come before initInfo and the request, because both touch the bound views.
        // setAdaper must run before orderDetail() because success() fills arrayList and
        // orderAdapter.
        ButterKnife.bind(this);
        initInfo();
        setAdaper();
        orderDetail();
    }

    /**
     * 初始化操作
     */
    private void initInfo() {
        showGiveUpLable();
        setTitleStr(getResources().getString(R.string.order_details));
        // vlyUtils and params are fields used by every request method below.
        userInfo = WGApplication.getUserInfo();
        vlyUtils = new VolleyUtils(this);
        order_id = getIntent().getStringExtra("order_id");
    }

    /**
     * 设置适配器
     */
    private void setAdaper() {
        // The adapter is built on the application context rather than on this activity.
        arrayList = new ArrayList<>();
        orderAdapter = new OrderDetailsAdapter(getApplicationContext(), arrayList);
        orderDetailList.setAdapter(orderAdapter);
    }

    /**
     * 订单详情数据请求
     */
    private void orderDetail() {
        showDialog();
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("order_id", order_id);
        // Each request sends the same three parameters: user_id, key and order_id. The RequestType
        // tag (REQUEST0 here) is the only thing success() uses to tell the replies apart.
        // showDialog is paired with dismissDialog in success() and error().
        vlyUtils.requestPostParams(Config.orderDetail, this, RequestType.REQUEST0, params);
    }

    /**
     * 暂不接单
     */
    private void unOrders() {
        showDialog();
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("order_id", order_id);
        // Tagged REQUEST1. Sent by the black button in every state.
        vlyUtils.requestPostParams(Config.unOrders, this, RequestType.REQUEST1, params);
    }

    /**
     * 接单
     */
    private void takeOrder() {
        showDialog();
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("order_id", order_id);
        // Tagged REQUEST2. Sent by the red button for status 1, is_pay 1, shop_status 0.
        vlyUtils.requestPostParams(Config.takeOrder, this, RequestType.REQUEST2, params);
    }

    /**
     * 删除订单
     */
    private void delOrder() {
        showDialog();
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("order_id", order_id);
        // Tagged REQUEST3. A successful reply closes the screen with an is_del result.
        vlyUtils.requestPostParams(Config.delOrder, this, RequestType.REQUEST3, params);
    }

    /**
     * 立即发货
     */
    private void deliverOrder() {
        showDialog();
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("order_id", order_id);
        // Tagged REQUEST4. Sent by the red button for status 5, is_pay 1, shop_status 1.
        vlyUtils.requestPostParams(Config.deliverOrder, this, RequestType.REQUEST4, params);
    }

    /**
     * 确认订单
     */
    private void confirmOrder() {
        showDialog();
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("order_id", order_id);
        // Tagged REQUEST5. Sent by the red button for status 5, is_pay 1, shop_status 0.
        vlyUtils.requestPostParams(Config.confirmOrder, this, RequestType.REQUEST5, params);
    }

    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        // The dialog is dismissed before parsing, so it also closes when the reply turns out to be
        // a failure.
        dismissDialog();
        switch (type) {
            case REQUEST0:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a status of "1" is acted on. Any other status leaves the screen
                    // unchanged and shows no message.
                    if ("1".equals(jsonObject.getString("status"))) {
                        orderDetailBean = new Gson().fromJson(jsonObject.getString("data"), OrderDetailBean.class);
                        // The list is cleared before the new goods are added, so a repeat fetch
                        // replaces the rows instead of appending to them.
                        arrayList.clear();
                        arrayList.addAll(orderDetailBean.getGoods_list());
                        orderAdapter.notifyDataSetChanged();
                        tvOrderSn.setText(orderDetailBean.getOrder_sn());
                        // add_time is in seconds; multiplying by 1000 gives the milliseconds that
                        // time2Date is handed.
                        tvAddTime.setText(HUtil.time2Date(Long.valueOf(orderDetailBean.getAdd_time()) * 1000, "MM:dd HH:mm"));
                        tvConsignee.setText(orderDetailBean.getConsignee());
                        tvMobile.setText(orderDetailBean.getMobile());
                        tvZPrices.setText("￥" + orderDetailBean.getZ_prices());
                        tvCashCoupon.setText("-￥" + orderDetailBean.getCash_coupon());
                        tvBonus.setText("-￥" + orderDetailBean.getBonus());
                        tvCutMoney.setText("￥" + orderDetailBean.getCut_money());
                        tvPayingAmount.setText("￥" + orderDetailBean.getPaying_amount());
                        tvAddress.setText(orderDetailBean.getAddress());
                        tvTcAmount.setText("￥" + orderDetailBean.getTc_amount());
                        tvStep.setText(orderDetailBean.getStep());

                        // These texts may be overwritten or hidden below, depending on the
                        // shipping type.
                        tvShipping.setText(orderDetailBean.getShipping().getMsg());
                        tvRunStep.setText(orderDetailBean.getShipping().getRun_step());
                        // Refreshing second here restarts the countdown value on every fetch. The
                        // tick chain itself is started only by updateButtons.
                        second = orderDetailBean.getSecond();

                        // The whole persons row is hidden when the field is empty, rather than
                        // showing an empty value.
                        if (TextUtils.isEmpty(orderDetailBean.getPersons())) {
                            linearPersons.setVisibility(View.GONE);
                        } else {
                            tvPersons.setText(orderDetailBean.getPersons());
                            linearPersons.setVisibility(View.VISIBLE);

                        }

                        tvRemark.setText(TextUtils.isEmpty(orderDetailBean.getMessage()) ? "用户没有填写备注" : orderDetailBean.getMessage());
                        // An empty shipping message hides the row. The non-"1" branch below makes
                        // it visible again, so the row stays hidden only when the type is "1".
                        if (orderDetailBean.getShipping().getMsg().equals("")) {
                            linearShipping.setVisibility(View.GONE);
                        }
                        // A distribution_type of "1" shows 到店 (in store); any other value shows 配送
                        // (delivery).
                        if (orderDetailBean.getDistribution_type().equals("1")) {
                            tvDistributionType.setText("到店");

                        } else {
                            tvDistributionType.setText("配送");
                        }
                        // Type "1" shows only the shipping message. Any other type shows the
                        // rider's avatar, the rider's name and mobile, and the rider status.
                        if (orderDetailBean.getShipping().getType().equals("1")) {
                            tvShipping.setText(orderDetailBean.getShipping().getMsg());
                            tvRunName.setVisibility(View.GONE);
                            tvShipping.setVisibility(View.VISIBLE);
                            tvRunStep.setVisibility(View.GONE);
                            img_Run.setVisibility(View.GONE);
                        } else {
                            tvShipping.setVisibility(View.GONE);
                            tvRunName.setVisibility(View.VISIBLE);
                            tvRunStep.setVisibility(View.VISIBLE);
                            img_Run.setVisibility(View.VISIBLE);
                            linearShipping.setVisibility(View.VISIBLE);

                            // The default icon is used both while loading and if loading fails, so
                            // the avatar is never left empty.
                            Picasso.with(getApplicationContext()).load(Config.append(orderDetailBean.getShipping().getRun_img())).
                                    placeholder(R.mipmap.icon_default).
                                    error(R.mipmap.icon_default).into(img_Run);
                            // Builds "name(mobile)"; for example, name A and mobile 123 give
                            // "A(123)". The countdown in handler_timeCurrent also writes to
                            // tvRunName.
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append(orderDetailBean.getShipping().getRun_name()).
                                    append("(").
                                    append(orderDetailBean.getShipping().getRun_mobile()).
                                    append(")");
                            tvRunName.setText(stringBuffer.toString());
                        }

                        linea_message.setVisibility(View.VISIBLE);

                        // updateButtons() reads the status fields, so it must run after the bean is
                        // filled.
                        updateButtons();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST1:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // "data" is read before the status check. A reply without it throws
                    // JSONException, and the catch then requests the detail again.
                    JSONObject objectData = jsonObject.getJSONObject("data");
                    if ("1".equals(jsonObject.getString("status"))) {
                        // The local bean is patched from the reply so updateButtons() can redraw
                        // the buttons at once. orderDetail() then fetches the full record, which
                        // replaces the bean when it arrives.
                        orderDetailBean.setStatus(objectData.getString("status"));
                        orderDetailBean.setIs_pay(objectData.getString("is_pay"));
                        orderDetailBean.setShop_status(objectData.getString("shop_status"));
                        // Only the bean's copy of second is cleared here. The second field keeps
                        // its value until the refetched detail sets it again.
                        orderDetailBean.setSecond("");
                        orderDetailBean.setStep(objectData.getString("step"));
                        orderDetail();
                        updateButtons();
                        ToastUtil.showToast(getApplicationContext(), jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If the reply cannot be parsed, the full detail is fetched again so the
                    // screen reflects the server's state.
                    orderDetail();
                }
                break;
            case REQUEST2:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject objectData = jsonObject.getJSONObject("data");
                    if ("1".equals(jsonObject.getString("status"))) {
                        orderDetailBean.setStatus(objectData.getString("status"));
                        orderDetailBean.setIs_pay(objectData.getString("is_pay"));
                        orderDetailBean.setShop_status(objectData.getString("shop_status"));
                        orderDetailBean.setSecond("");
                        orderDetailBean.setStep(objectData.getString("step"));
                        // Same patch-then-refetch order as REQUEST1: the buttons redraw from the
                        // patched bean at once, and the later detail reply overwrites it.
                        orderDetail();
                        updateButtons();
                        ToastUtil.showToast(getApplicationContext(), jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    orderDetail();
                }
                break;
            case REQUEST3:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("1".equals(jsonObject.getString("status"))) {
                        // On a successful delete, the caller receives is_del "true" as the result
                        // and this screen closes. No detail refetch happens.
                        Intent intent = new Intent();
                        intent.putExtra("is_del", "true");
                        setResult(RESULT_OK, intent);
                        finish();
                        // The toast uses the application context, so it still shows after
                        // finish().
                        ToastUtil.showToast(getApplicationContext(), jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    orderDetail();
                }
                break;
            case REQUEST4:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject objectData = jsonObject.getJSONObject("data");
                    if ("1".equals(jsonObject.getString("status"))) {
                        orderDetailBean.setStatus(objectData.getString("status"));
                        orderDetailBean.setIs_pay(objectData.getString("is_pay"));
                        orderDetailBean.setShop_status(objectData.getString("shop_status"));
                        orderDetailBean.setSecond("");
                        orderDetailBean.setStep(objectData.getString("step"));
                        // Unlike the other action replies, this one also redraws the goods list,
                        // using the current rows.
                        orderAdapter.notifyDataSetChanged();
                        orderDetail();
                        updateButtons();
                        ToastUtil.showToast(getApplicationContext(), jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    orderDetail();
                }
                break;
            case REQUEST5:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject objectData = jsonObject.getJSONObject("data");
                    if ("1".equals(jsonObject.getString("status"))) {
                        orderDetailBean.setStatus(objectData.getString("status"));
                        orderDetailBean.setIs_pay(objectData.getString("is_pay"));
                        orderDetailBean.setShop_status(objectData.getString("shop_status"));
                        orderDetailBean.setSecond("");
                        orderDetailBean.setStep(objectData.getString("step"));
                        orderDetail();
                        updateButtons();
                        // Makes sure the remark block is visible after a confirm, just as a detail
                        // fetch does.
                        linea_message.setVisibility(View.VISIBLE);
                        ToastUtil.showToast(getApplicationContext(), jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    orderDetail();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void error(String response) {
        // A failed request only closes the progress dialog. No message is shown and the bean stays
        // as it was.
        dismissDialog();
    }

    @OnClick({R.id.red_btn, R.id.black_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.red_btn:
                // The red button picks its request from the same status, is_pay and shop_status
                // combinations that updateButtons() uses for its label. Keep both places in step
                // when adding a state. Combinations not listed do nothing on click.
                if (orderDetailBean.getStatus().equals("1") && orderDetailBean.getIs_pay().equals("1") && orderDetailBean.getShop_status().equals("0")) {
                    takeOrder();
                } else if (orderDetailBean.getStatus().equals("5") && orderDetailBean.getIs_pay().equals("1") && orderDetailBean.getShop_status().equals("0")) {
                    confirmOrder();
                } else if (orderDetailBean.getStatus().equals("5") && orderDetailBean.getIs_pay().equals("1") && orderDetailBean.getShop_status().equals("1")) {
                    deliverOrder();
                } else if (orderDetailBean.getStatus().equals("9") && orderDetailBean.getIs_pay().equals("1") && orderDetailBean.getShop_status().equals("1")) {
                    delOrder();
                }
                break;
            case R.id.black_btn:
                // The black button sends the same request whatever the order state is.
                unOrders();
                break;
            default:
                break;
        }
    }


    /**
     * 根据订单状态刷新底部按钮
     */
    private void updateButtons() {
        // The branches are checked in order and the first match wins. A combination with no branch
        // leaves every button and the bar exactly as a previous call left them.
        if (orderDetailBean.getStatus().equals("0") && orderDetailBean.getIs_pay().equals("0") && orderDetailBean.getShop_status().equals("0")) {
            relativeOrderState.setVisibility(View.GONE);
        } else if (orderDetailBean.getStatus().equals("2") && orderDetailBean.getIs_pay().equals("0") && orderDetailBean.getShop_status().equals("0")) {
            relativeOrderState.setVisibility(View.GONE);
        } else if (orderDetailBean.getStatus().equals("3") && orderDetailBean.getIs_pay().equals("0")) {
            relativeOrderState.setVisibility(View.GONE);
        } else if (orderDetailBean.getStatus().equals("1") && orderDetailBean.getIs_pay().equals("1") && orderDetailBean.getShop_status().equals("0")) {

            tvRunName.setVisibility(View.VISIBLE);
            tvRunStep.setVisibility(View.VISIBLE);
            relativeOrderState.setVisibility(View.VISIBLE);
            // Each time this branch runs, it posts another tick message to start the countdown on
            // tvRunName.
            handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
            redBtn.setText("确认订单");

            blackBtn.setText("暂不接单");

        } else if (orderDetailBean.getStatus().equals("5") && orderDetailBean.getIs_pay().equals("1") && orderDetailBean.getShop_status().equals("0")) {

            redBtn.setVisibility(View.VISIBLE);
            blackBtn.setVisibility(View.GONE);
            relativeOrderState.setVisibility(View.VISIBLE);
            redBtn.setText("立即发货");
            // The red button is hidden when shipping_type or distribution_type is "1", even though
            // the bar itself is shown.
            if (orderDetailBean.getShipping_type().equals("1") || orderDetailBean.getDistribution_type().equals("1")) {
                redBtn.setVisibility(View.GONE);
            } else {
                redBtn.setVisibility(View.VISIBLE);
            }
        } else if (orderDetailBean.getStatus().equals("6") && orderDetailBean.getIs_pay().equals("1") && orderDetailBean.getShop_status().equals("0")) {

            relativeOrderState.setVisibility(View.GONE);

        } else if (orderDetailBean.getStatus().equals("5") && orderDetailBean.getIs_pay().equals("1") && orderDetailBean.getShop_status().equals("1")) {

            redBtn.setVisibility(View.VISIBLE);
            blackBtn.setVisibility(View.GONE);
            redBtn.setText("确认送达");

            // Only shipping_type "2" keeps the red button visible. Any other value hides it.
            if (orderDetailBean.getShipping_type().equals("2")) {
                redBtn.setVisibility(View.VISIBLE);
            } else {
                redBtn.setVisibility(View.GONE);
            }
        } else if (orderDetailBean.getStatus().equals("7") && orderDetailBean.getIs_pay().equals("1") && orderDetailBean.getShop_status().equals("1")) {

            relativeOrderState.setVisibility(View.GONE);
        } else if (orderDetailBean.getStatus().equals("9") && orderDetailBean.getIs_pay().equals("1") && orderDetailBean.getShop_status().equals("1")) {

            // This branch does not set the bar's visibility, so it stays as the previous call left
            // it.
            redBtn.setText("删除订单");
            blackBtn.setVisibility(View.GONE);

        } else if (orderDetailBean.getStatus().equals("4") && orderDetailBean.getIs_pay().equals("1") && orderDetailBean.getShop_status().equals("1")) {

            relativeOrderState.setVisibility(View.GONE);
        } else if (orderDetailBean.getStatus().equals("8") && orderDetailBean.getIs_pay().equals("1") && orderDetailBean.getShop_status().equals("1")) {

            relativeOrderState.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This applies only to the first back press (repeat count 0) and only after a detail has
        // loaded. Otherwise the default back handling runs and no result is set.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && orderDetailBean != null) {
            Intent intent = new Intent();
            intent.putExtra("is_pay", orderDetailBean.getIs_pay());
            intent.putExtra("status", orderDetailBean.getStatus());
            intent.putExtra("shop_status", orderDetailBean.getShop_status());
            intent.putExtra("step", orderDetailBean.getStep());
            // An expired countdown has cleared second; the list reads "0" as expired.
            intent.putExtra("second", TextUtils.isEmpty(second) ? "0" : second);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }

        // Any other key, or a back press before the bean has loaded, is handled by the default
        // behaviour.
        return super.onKeyDown(keyCode, event);
    }
}
