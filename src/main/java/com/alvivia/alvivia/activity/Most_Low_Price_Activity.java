/*
 * Edits a single start price setting. It prefills the field from the start_price intent extra,
 * filters leading zeros as the user types, and saves through the right-hand label in the title
 * bar. Saving posts keyword "start_price" with the field's value through VolleyUtils. On status
 * "1", success returns the saved text to the caller in a start_price extra with RESULT_OK and
 * closes the screen.
 */
package com.alvivia.alvivia.activity;

import android.app.Activity;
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

//最低起步价
public class Most_Low_Price_Activity extends BaseActivity implements RequestCallback {
    @BindView(R.id.edit_start_price)
    EditText editStartPrice;
    private UserInfo userInfo;
    private String start_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_most_low_price);
        ButterKnife.bind(this);
        initInfo();
        setEventClick();
    }

    private void initInfo() {
        showGiveUpLable();
        setRightStr(getResources().getString(R.string.save));
        setTitleStr(getResources().getString(R.string.most_low_price));
        vlyUtils = new VolleyUtils(this);
        userInfo = WGApplication.getUserInfo();
        // A null or empty extra leaves the field blank. Otherwise the cursor is placed after the
        // prefilled text, e.g. "15" puts it at position 2.
        start_price = getIntent().getStringExtra("start_price");
        if (start_price != null && !start_price.equals("")) {
            editStartPrice.setText(start_price);
            editStartPrice.setSelection(start_price.length());
        }
    }

    /**
     * Bound to the shared title-bar right label, which initInfo set to the save text.
     */
    @OnClick(R.id.comm_right_lable)
    public void onClick() {
        SETDISCOUNT();
    }
    //输入框内容改变
    private void setEventClick() {
        //输入框内容改变
        editStartPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String free = editStartPrice.getText().toString();
                //以0开头时，第二位必须是小数点，否则清空
                if (free.length() > 1 && free.substring(0, 1).equals("0")) {
                    // Examples: "0.5" and "0." are kept, while "05" and "00" clear the whole
                    // field. A lone "0" is kept because the length must exceed one. Calling
                    // setText from inside afterTextChanged runs this watcher again, which then
                    // sees "" and does nothing.
                    if (!free.substring(0, 2).equals("0.")) {
                        editStartPrice.setText("");
                    }
                }
            }
        });
    }
  //设置最低起步价
    private void SETDISCOUNT() {
         // Only emptiness is checked. The value is sent as typed, so a lone "0" or a trailing "."
         // reaches the server unchanged.
         if (editStartPrice.getText().toString().equals(""))
        {
            showToast(getResources().getString(R.string.input_most_low_price));
        }
         else
        {
            showDialog();
            LogUtil.d(Config.SETDISCOUNT);
            params = new HashMap<>();
            params.put("user_id", userInfo.getUser_id());
            params.put("key", userInfo.getKey());
            // keyword names the setting that value applies to; this screen always sends
            // start_price.
            params.put("keyword", "start_price");
            params.put("value", editStartPrice.getText().toString());
            vlyUtils.requestPostParams(Config.SETDISCOUNT, this, RequestType.REQUEST0, params);

        }
    }

    @Override
    public void success(String success, RequestType requestType) {
        LogUtil.d(success);
        dismissDialog();
        switch (requestType) {
            case REQUEST0:
                try {
                    JSONObject jsonObject = new JSONObject(success);
                    showToast(jsonObject.getString("message"));
                    if ("1".equals(jsonObject.getString("status"))) {
                        Intent mIntent=new Intent();
                        // The caller receives the field's text as read when the reply arrives, not
                        // a value parsed from the server.
                        mIntent.putExtra("start_price",editStartPrice.getText().toString());
                        setResult(Activity.RESULT_OK,mIntent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void error(String error) {
        // A failed request only dismisses the dialog; no message is shown and the form stays
        // editable.
        dismissDialog();
    }
}
