/*
 * Edits the first-order discount amount, saves it to the server and returns the saved text to the
 * caller. initInfo sets up the title bar and prefills the field from the "first_order_money"
 * intent extra. A TextWatcher clears input that starts with 0 but not with "0.". The right title
 * label calls SETDISCOUNT, which posts the value under keyword "first_order_money". success()
 * parses the reply and, when status is "1", puts the same text back as a RESULT_OK extra.
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.VolleyUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class First_Single_Activity extends BaseActivity implements RequestCallback {

    @BindView(R.id.eidt_first_order_money)
    EditText eidtFirstOrderMoney;


    /**
     * Logged-in user from WGApplication; its user_id and key go with the save request.
     */
    private UserInfo userInfo;
    private String first_order_money;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_single);
        ButterKnife.bind(this);


        initInfo();
        setEnventClick();
    }

    private void setEnventClick() {
        eidtFirstOrderMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }


            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field's text rather than the Editable argument. Text of length 1 is
                // left alone, so a single "0" stays.
                String content = eidtFirstOrderMoney.getText().toString();
                // Examples: "05" starts with 0 and its first two characters are not "0.", so the
                // field is cleared. "0.5" and "50" pass unchanged.
                if (content.length() > 1) {
                    // 以0开头
                    if (content.substring(0, 1).equals("0")) {
                        // 判断0后面是不是小数点
                        if (!content.substring(0, 2).equals("0.")) {
                            eidtFirstOrderMoney.setText("");
                        }
                    }
                }
            }
        });
    }

    private void initInfo() {
        showGiveUpLable();
        setRightStr(getResources().getString(R.string.save));
        setTitleStr(getResources().getString(R.string.first_single));
        vlyUtils = new VolleyUtils(this);
        userInfo = WGApplication.getUserInfo();
        first_order_money = getIntent().getStringExtra("first_order_money");
        // A null or empty extra leaves the field blank. Otherwise the cursor is placed at the end
        // of the prefilled text.
        if (null != first_order_money && !first_order_money.equals("")) {
            eidtFirstOrderMoney.setText(first_order_money);
            eidtFirstOrderMoney.setSelection(first_order_money.length());
        }
    }


    /**
     * 设置首单优惠
     */
    private void SETDISCOUNT() {
        // Only emptiness is checked here; beyond that, the format is shaped only by the watcher's
        // leading-zero rule.
        if (eidtFirstOrderMoney.getText().toString().equals("")) {
            showToast(getResources().getString(R.string.input_first_single));
        } else {
            showDialog();
            LogUtil.d(Config.SETDISCOUNT);
            params = new HashMap<String, String>();
            params.put("user_id", userInfo.getUser_id());
            params.put("key", userInfo.getKey());
            params.put("keyword", "first_order_money");
            params.put("value", eidtFirstOrderMoney.getText().
                    toString());
            // REQUEST0 tags this request so success() can match the reply.
            vlyUtils.requestPostParams(Config.SETDISCOUNT
                    , this, RequestType.REQUEST0, params);
        }
    }


    @Override
    public void success(String response, RequestType requestType) {
        LogUtil.d(response);
        dismissDialog();
        switch (requestType) {
            case REQUEST0:
                try {
                    JSONObject root = new JSONObject(response);
                    // The server message is shown for every parsed reply, whether or not it
                    // succeeded.
                    showToast(root.getString("message"));
                    if ("1".equals(root.getString("status"))) {
                        Intent intent = new Intent();
                        // Returns the field's current text, read when the reply arrives rather
                        // than when the request was sent.
                        intent.putExtra("first_order_money", eidtFirstOrderMoney.getText().
                                toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }


    }


    @Override
    public void error(String msg) {
        // On failure only the dialog is closed. No toast is shown and the screen stays open.
        dismissDialog();
    }

    @OnClick(R.id.comm_right_lable)
    public void onClick() {
        SETDISCOUNT();
    }
}
