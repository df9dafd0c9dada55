/*
 * Shows one order's details and lets the user confirm its write-off. It is opened either with the
 * whole order as JSON in the "data" extra, which initInfo parses and displays at once, or with
 * only an "order_id" extra, which makes checkDetail fetch the order from Config.checkDetail so
 * that success(REQUEST0) can fill in the same fields. Both paths append the order's goods to
 * arrayList, which the adapter from initlist shows, and size the ListView to fit every row.
 * Confirming in the dialog sends checkCode, and a status "1" reply ends the screen with RESULT_OK.
 */
package com.alvivia.alvivia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.adapter.ScancodeDestroyDetailsAdpter;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.CodeDetail;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.VolleyUtils;
import com.alvivia.alvivia.widget.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Scancode_Destroy_Details_Activity extends BaseActivity implements RequestCallback{

    @BindView(R.id.order_List)
    ListView orderList;
    @BindView(R.id.tv_add_time)
    TextView tvAddTime;
    @BindView(R.id.tv_step)
    TextView tvStep;
    @BindView(R.id.tv_order_sn)
    TextView tvOrderSn;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.z_prices)
    TextView zPrices;
    @BindView(R.id.tv_cash_coupon)
    TextView tvCashCoupon;
    @BindView(R.id.tv_bonus)
    TextView tvBonus;
    @BindView(R.id.tv_paying_amount)
    TextView tvPayingAmount;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.line_cancel)
    LinearLayout line_cancel;

    private UserInfo userInfo;
    private ScancodeDestroyDetailsAdpter orderAdapter;
    /**
     * Shared with the adapter from initlist onward; in this class rows are only appended, never
     * cleared, so each detail reply adds its goods to those already shown.
     */
    private ArrayList<CodeDetail.GoodsListBean> arrayList=new ArrayList<>();
    private CodeDetail codeDetail;
    /**
     * Key posted by both checkDetail and checkCode; it comes from the intent extra or from the id
     * of the parsed order.
     */
    private String order_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scancode_destroy_details);
        ButterKnife.bind(this);
        // initInfo must run before initlist: on the "data" path the goods are already in arrayList
        // when the adapter is built and measured, and on the order_id path the request is
        // asynchronous, so the adapter exists by the time success calls notifyDataSetChanged.
        initInfo();
        initlist();
    }




    private void initInfo() {
        showGiveUpLable();
        setTitleStr("");
        userInfo = WGApplication.getUserInfo();
        vlyUtils = new VolleyUtils(this);

        String data=getIntent().getStringExtra("data");
        // A "data" extra means the caller already has the full order JSON, so no request is made;
        // otherwise only order_id is known and the details are fetched.
        if (data!=null){

            // 进入方式1：扫码数据
            codeDetail=new Gson().fromJson(data,CodeDetail.class);
            order_id=codeDetail.getId();

            // Amounts are shown as the model returns them; the coupon and bonus lines carry a
            // minus sign as deductions from the total.
            tvCashCoupon.setText("-￥"+codeDetail.getCash_coupon());
            tvBonus.setText("-￥"+codeDetail.getBonus());
            tvPayingAmount.setText("实付：￥"+codeDetail.getPaying_amount());
            zPrices.setText("￥"+codeDetail.getZ_prices());

            tvOrderSn.setText(codeDetail.getOrder_sn());
            tvAddTime.setText(codeDetail.getAdd_time());
            tvStep.setText(codeDetail.getStep());
            // Pay type "1" and "2" select the first two labels; any other value falls through to
            // the third.
            if (codeDetail.getPay_type().equals("1")){
                tvPayType.setText("微信");
            }else if (codeDetail.getPay_type().equals("2")){
                tvPayType.setText("支付宝");
            }else {
                tvPayType.setText("余额");
            }

            arrayList.addAll(codeDetail.getGoods_list());

        }else {
            // The cancel row is hidden only when the screen is opened by order_id.
            line_cancel.setVisibility(View.GONE);

            // 进入方式2：扫码列表数据
            order_id=getIntent().getStringExtra("order_id");
            checkDetail();

        }
    }

    private void initlist() {
        orderAdapter=new ScancodeDestroyDetailsAdpter(getApplicationContext(),arrayList);
        orderList.setAdapter(orderAdapter);
        // Height is measured from the rows present at this moment; the order_id path measures
        // again when its rows arrive.
        setListViewHeight(orderList);
    }


    /**
     * Posts user_id, key and order_id; the reply returns through success as REQUEST0, and the
     * progress dialog shown here is closed there or in error.
     */
    private void checkDetail(){
        showDialog();
        params =new HashMap<>();
        params.put("user_id",userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("order_id",order_id);
        vlyUtils.requestPostParams(Config.checkDetail, Scancode_Destroy_Details_Activity.this, RequestType.REQUEST0, params);
    }


    /**
     * Performs the write-off for order_id; the reply is handled in success as REQUEST1.
     */
    private void checkCode(){
        showDialog();
        params =new HashMap<>();
        params.put("user_id",userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("order_id",order_id);
        vlyUtils.requestPostParams(Config.checkCode, Scancode_Destroy_Details_Activity.this, RequestType.REQUEST1, params);
    }


    /**
     * Sizes a ListView to the total height of its rows so it shows all of them without scrolling
     * inside the page. Each row is built with getView and measured with unspecified specs, then
     * one divider is added per gap: three rows of 120px with a 2px divider give 360 + 2*2 = 364.
     * Any exception, such as a missing adapter, is printed and the height is left unchanged.
     */
    public static void setListViewHeight(ListView listView) {
        try {
            ListAdapter listAdapter = listView.getAdapter();
            int totalHeight = 0;
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + listView.getDividerHeight() * (listView.getCount()
                    - 1);
            listView.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        dismissDialog();

        switch (type){
            case REQUEST0:
                try {
                    JSONObject root=new JSONObject(response);
                    // Only status "1" fills the screen; any other status leaves the fields blank
                    // without a message, and a malformed reply is only printed.
                    if ("1".equals(root.getString("status"))){
                        codeDetail=new Gson().fromJson(root.getString("data"),CodeDetail.class);
                        // Taken from the parsed order so that a later checkCode posts the id the
                        // server returned.
                        order_id=codeDetail.getId();

                        // 订单信息    优惠券信息    订单状态

                        tvCashCoupon.setText("-￥"+codeDetail.getCash_coupon());
                        tvBonus.setText("-￥"+codeDetail.getBonus());
                        tvPayingAmount.setText("实付：￥"+codeDetail.getPaying_amount());
                        zPrices.setText("￥"+codeDetail.getZ_prices());
                        tvStep.setText(codeDetail.getStep());
                        tvOrderSn.setText(codeDetail.getOrder_sn());

                        tvAddTime.setText(codeDetail.getAdd_time());
                        if (codeDetail.getPay_type().equals("1")){
                            tvPayType.setText("微信");
                        }else if (codeDetail.getPay_type().equals("2")){
                            tvPayType.setText("支付宝");
                        }else {
                            tvPayType.setText("余额");
                        }

                        arrayList.addAll(codeDetail.getGoods_list());
                        // The adapter must report the new rows before measuring, because
                        // setListViewHeight reads the row count and builds the rows through it.
                        orderAdapter.notifyDataSetChanged();
                        setListViewHeight(orderList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case REQUEST1:
                try {
                    JSONObject root=new JSONObject(response);
                    // The server message is shown for any status; only status "1" closes the
                    // screen, and RESULT_OK makes the list screen reload from page 1.
                    showToast(root.getString("message"));
                    if ("1".equals(root.getString("status"))){
                        setResult(RESULT_OK);
                        finish();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void error(String response) {
        // A network failure on either request only hides the progress dialog and shows a generic
        // toast; the screen keeps its state.
        dismissDialog();
        showToast("网络异常，请稍后重试");
    }

    @OnClick({R.id.tv_submit, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // The write-off needs confirmation: only the positive button calls checkCode, and
                // the negative button's listener does nothing.
                new AlertDialog(this).builder().setTitle("提示")
                        .setMsg("您确定要核销？").setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkCode();

                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();

                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }
}
