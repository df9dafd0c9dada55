/*
 * Screen for editing a full-reduction coupon's settings: face value, valid hours, the amount
 * needed to obtain it, the amount needed to use it, and an on/off switch. onCreate binds the
 * views, sets up the title bar and the input watchers, then posts a request for the current
 * settings. Its REQUEST0 reply fills the four fields and the switch. Tapping comm_right_lable
 * validates the fields and posts them back as REQUEST1, and a status of "1" closes the screen with
 * RESULT_OK. Both requests use the shared params map and vlyUtils, and show a blocking dialog
 * until success or error hides it.
 */
package com.alvivia.alvivia.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.suke.widget.SwitchButton;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.CashCoupon;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.VolleyUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 满减券界面
 */

public class Voucher_Activity extends BaseActivity implements RequestCallback {
    @BindView(R.id.edit_cash_money)
    EditText editCashMoney;
    @BindView(R.id.eidt_cash_hour)
    EditText eidtCashHour;
    @BindView(R.id.eidt_cash_max_money)
    EditText eidtCashMaxMoney;
    @BindView(R.id.eidt_cash_min_money)
    EditText eidtCashMinMoney;
    @BindView(R.id.swicth_cash_coupon)
    SwitchButton swicthCashCoupon;
    @BindView(R.id.tv_switch)
    TextView tv_switch;
    /**
     * Logged-in user taken from the application in initInfo; its id and key go into every request,
     * so it must be set before cashCoupon or setFullCut runs.
     */
    private UserInfo userInfo;
    /**
     * "1" when the switch is on and "0" when it is off; set just before the save request is built.
     */
    private String cash_coupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher);
        // Binding must come before initInfo and setEventClick, which use the bound fields. The
        // fetch runs last, so the watchers are already attached when the reply fills the fields.
        ButterKnife.bind(this);
        initInfo();
        setEventClick();
        cashCoupon();
    }

    private void initInfo() {
        showGiveUpLable();
        setRightStr(getResources().getString(R.string.save));
        setTitleStr(getResources().getString(R.string.voucher));

        // Created here because cashCoupon, called later in onCreate, sends its request through it.
        vlyUtils = new VolleyUtils(this);
        userInfo = WGApplication.getUserInfo();
    }

    /**
     * 获取Config信息
     */
    private void cashCoupon() {
        showDialog();
        LogUtil.d(Config.CashCoupon);
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        // REQUEST0 tags the reply so success fills the form from it; the dialog shown above stays
        // up until success or error dismisses it.
        vlyUtils.requestPostParams(Config.CashCoupon, this, RequestType.REQUEST0, params);
    }

    private void setEventClick() {

        //金额输入框内容监听
        editCashMoney.setSelection(editCashMoney.getText().toString().length());
        editCashMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                editCashMoney.setSelection(editCashMoney.getText().toString().length());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rejects a leading zero unless it starts a decimal: "05" clears the whole field
                // and "0.5" stays. A lone "0" also stays, because the check needs at least two
                // characters. Clearing fires this watcher again with an empty string, which fails
                // the length test, so it does not loop.
                String price_count = editCashMoney.getText().toString();
                if (price_count.length() > 1) {
                    if (price_count.substring(0, 1).equals("0") && !price_count.substring(0, 2).equals("0.")) {
                        editCashMoney.setText("");
                    }
                }
            }
        });


        //金额输入框内容监听
        eidtCashMaxMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                eidtCashMaxMoney.setSelection(eidtCashMaxMoney.getText().toString().length());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same leading-zero rule as the face-value field: "07" is cleared and "0.7" is
                // kept.
                String price_count = eidtCashMaxMoney.getText().toString();
                if (price_count.length() > 1) {
                    if (price_count.substring(0, 1).equals("0") && !price_count.substring(0, 2).equals("0.")) {
                        eidtCashMaxMoney.setText("");
                    }
                }
            }
        });

        //金额输入框内容监听
        eidtCashMinMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                eidtCashMinMoney.setSelection(eidtCashMinMoney.getText().toString().length());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same leading-zero rule again: "00" is cleared and "0.0" is kept.
                String price_count = eidtCashMinMoney.getText().toString();
                if (price_count.length() > 1) {
                    if (price_count.substring(0, 1).equals("0") && !price_count.substring(0, 2).equals("0.")) {
                        eidtCashMinMoney.setText("");
                    }
                }
            }
        });

        //状态选择
        swicthCashCoupon.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    tv_switch.setText("开启");
                } else {
                    tv_switch.setText("关闭");
                }
            }
        });

    }

    /**
     * 设置满减券
     */
    private void setFullCut() {
        // Checks the fields in order and stops at the first empty one with its own toast, so a tap
        // shows at most one message. The text is not trimmed, so a field holding only spaces
        // counts as filled.
        if (editCashMoney.getText().toString().equals("")) {
            showToast(getResources().getString(R.string.input_discount_denomination));
        } else if (eidtCashHour.getText().toString().equals("")) {
            showToast(getResources().getString(R.string.input_effective_time));
        } else if (eidtCashMaxMoney.getText().toString().equals("")) {
            showToast(getResources().getString(R.string.input_acquisition_condition));
        } else if (eidtCashMinMoney.getText().toString().equals("")) {
            showToast(getResources().getString(R.string.input_use_condition));
        } else {
            if (swicthCashCoupon.isChecked()) {
                cash_coupon = "1";
            } else {
                cash_coupon = "0";
            }
            showDialog();
            LogUtil.d(Config.setCashCoupon);
            params = new HashMap<>();
            params.put("user_id", userInfo.getUser_id());
            params.put("key", userInfo.getKey());
            // Values are sent exactly as typed, with no numeric parsing. The money fields are
            // filtered only by the leading-zero watchers, and the hour field is checked only for
            // being non-empty.
            params.put("cash_money", editCashMoney.getText().toString());
            params.put("cash_hour", eidtCashHour.getText().toString());
            params.put("cash_max_money", eidtCashMaxMoney.getText().toString());
            params.put("cash_min_money", eidtCashMinMoney.getText().toString());
            params.put("cash_coupon", cash_coupon);
            vlyUtils.requestPostParams(Config.setCashCoupon, this, RequestType.REQUEST1, params);
        }
    }

    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        dismissDialog();
        switch (type) {
            //满减券
            case REQUEST0:
                try {
                    JSONObject object = new JSONObject(response);
                    // Only a status of "1" is used; any other status leaves the form as it was and
                    // shows no message.
                    if ("1".equals(object.getString("status"))) {
                        CashCoupon cashCoupon = new Gson().fromJson(response, CashCoupon.class);
                        // Only the first config entry is shown; a null or empty list leaves the
                        // fields and the switch untouched.
                        if (cashCoupon.getData().getConfig() != null && !cashCoupon.getData().getConfig().isEmpty()) {
                            editCashMoney.setText(cashCoupon.getData().getConfig().get(0).getMoney());//面值
                            eidtCashHour.setText(cashCoupon.getData().getConfig().get(0).getHour());//有效时间
                            eidtCashMaxMoney.setText(cashCoupon.getData().getConfig().get(0).getMax_money());//获得条件
                            eidtCashMinMoney.setText(cashCoupon.getData().getConfig().get(0).getMin_money());//使用条件
                            // Any cash_coupon value other than "1", including null, turns the
                            // switch off.
                            if ("1".equals(cashCoupon.getData().getCash_coupon())) {
                                swicthCashCoupon.setChecked(true);
                            } else {
                                swicthCashCoupon.setChecked(false);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //设置满减券
            case REQUEST1:
                try {
                    JSONObject object = new JSONObject(response);
                    // The server message is shown whatever the status. Only status "1" also closes
                    // the screen with RESULT_OK, so a failed save keeps the entered values for
                    // another try.
                    showToast(object.getString("message"));
                    if ("1".equals(object.getString("status"))) {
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
        // A failed request only hides the dialog; no message is shown and the form keeps its
        // contents.
        dismissDialog();
    }

    /**
     * Runs on a click of comm_right_lable, which the binding class routes here; it starts
     * validation and the save request.
     */
    @OnClick(R.id.comm_right_lable)
    public void onClick() {
        setFullCut();
    }
}
