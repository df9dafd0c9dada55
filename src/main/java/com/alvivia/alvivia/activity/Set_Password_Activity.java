/*
 * Completes registration: the mobile number and code arrive as intent extras, and the user types
 * the password twice. On submit, register compares the two entries and posts code, mobile and
 * password to Config.REGISTER through the application's shared HTTP utility. A status "1" reply
 * shows the server message and returns RESULT_OK with the mobile number; any other status only
 * shows the message.
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Set_Password_Activity extends BaseActivity{
    private String code;
    private String mobile;
    @BindView(R.id.input_passwordEidt)
    EditText inputPasswordEidt;
    @BindView(R.id.input_againEidt)
    EditText inputAgainEidt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        ButterKnife.bind(this);
        initInfo();
        getIntentData();
    }

    private void initInfo() {
        vlyUtils = new VolleyUtils(this);
    }

    private void getIntentData() {
        // Read once here and posted unchanged by register; if an extra is absent its field stays
        // null.
        code= getIntent().getStringExtra("code");
        mobile= getIntent().getStringExtra("mobile");
    }

    private void register() {
        // Mismatched entries stop here with a toast before any request is made; matching entries
        // are sent as typed, with no other check on their length or content.
        if (!inputAgainEidt.getText().toString().equals(inputPasswordEidt.getText().toString())) {
            showToast(getResources().getString(R.string.passwor_different));
        } else {
            showDialog();
            RequestParams params = new RequestParams();
            params.addBodyParameter("code", code);
            params.addBodyParameter("mobile", mobile);
            params.addBodyParameter("password", inputPasswordEidt.getText().toString());
            WGApplication.GetHttpUtils().send(HttpRequest.HttpMethod.POST, Config.REGISTER, params, new RequestCallBack<Object>() {
                @Override
                public void onSuccess(ResponseInfo<Object> responseInfo) {
                    // The result is turned into text with toString and parsed as JSON; a reply
                    // that is not JSON is only printed, and the progress dialog has already been
                    // dismissed.
                    String response = responseInfo.result.toString();
                    LogUtil.d(response);
                    dismissDialog();
                    try {
                        JSONObject root = new JSONObject(response);
                        if ("1".equals(root.getString("status"))) {
                            showToast(root.getString("message"));
                            Intent intent = new Intent();
                            // The mobile number is returned with RESULT_OK so the caller can use
                            // it.
                            intent.putExtra("mobile",mobile);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            showToast(root.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    dismissDialog();
                    showToast(getResources().getString(R.string.no_network));
                }
            });
        }
    }


    /**
     * Back finishes without calling setResult, so the caller receives the default cancelled
     * result.
     */
    @OnClick({R.id.comm_back_lable, R.id.register_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comm_back_lable:
                finish();
                break;
            case R.id.register_submit:
                register();
                break;
        }
    }

}
