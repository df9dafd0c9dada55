/*
 * Collects an Alipay account name and number and posts them, with the signed-in user's id and key,
 * to the add-account endpoint. The submit click runs the checks in addAlipay, which sends the
 * request only when both fields are non-empty. The reply arrives in success, where a status of "1"
 * shows the server message, sets RESULT_OK and closes the screen so the caller can react.
 */
package com.alvivia.alvivia.activity;

import android.os.Bundle;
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

/**
 * app 添加支付宝账户
 */
public class Add_PayAnt_Activity extends BaseActivity implements RequestCallback {

    @BindView(R.id.edit_account_name)
    EditText editAccountName;
    @BindView(R.id.edit_account_number)
    EditText editAccountNumber;
    /**
     * Read once in initInfo from the application; its id and key go with the add request, so it
     * must be set before submit is pressed.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_antpay);
        ButterKnife.bind(this);
        initInfo();
    }

    private void initInfo() {
        showBackLable();
        setTitleStr(getResources().getString(R.string.add_payant));
        // vlyUtils and params are inherited fields; the Volley helper is created here because
        // addAlipay posts through it and results come back to this activity through
        // RequestCallback.
        vlyUtils = new VolleyUtils(this);
        this.userInfo = WGApplication.getUserInfo();

    }

    private void addAlipay() {
        // Plain empty-string checks, name first: a value of only spaces passes and is sent as is,
        // while each empty field shows its own prompt and stops the submit.
        if (editAccountName.getText().toString().equals("")) {
            showToast(getResources().getString(R.string.account_name));
        } else if (editAccountNumber.getText().toString().equals("")) {
            showToast(getResources().getString(R.string.account_number));
        } else {
            // A fresh map on each submit, so a retry never carries values from an earlier attempt.
            params = new HashMap<String, String>();
            params.put("user_id", userInfo.getUser_id());
            params.put("key", userInfo.getKey());
            params.put("account_name", editAccountName.getText().toString());
            params.put("account_number", editAccountNumber.getText().toString());
            // REQUEST0 tags this call so the switch in success can recognise its reply.
            vlyUtils.requestPostParams(Config.addAlipay, this, RequestType.REQUEST0, params);
        }
    }

    @OnClick(R.id.tv_submit)
    public void onClick() {
        addAlipay();
    }

    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        dismissDialog();
        switch (type) {
            case REQUEST0:
                try {
                    JSONObject object = new JSONObject(response);
                    // Any status other than "1" leaves the screen open with no message; a reply
                    // that is not JSON, or lacks status or message, is only printed by
                    // printStackTrace.
                    if ("1".equals(object.getString("status"))) {
                        showToast(object.getString("message"));
                        setResult(RESULT_OK);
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
    public void error(String response) {
        // Failure only hides the progress dialog; the typed values stay so the user can submit
        // again.
        dismissDialog();
    }
}
