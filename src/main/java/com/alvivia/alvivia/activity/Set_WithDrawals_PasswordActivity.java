/*
 * Lets the signed-in user set a withdrawal password after confirming their mobile number with a
 * verification code. The code button checks the prefilled mobile and opens an ImageCodeDialog. The
 * text confirmed there is posted with the mobile to Config.paycode, and a countdown on tvCode
 * starts on success. The save button checks the mobile, the code, that both passwords match and
 * their length, then posts them with the cached user_id and key to Config.payPassword. On success
 * the cached UserInfo is marked and stored back, and the activity finishes with RESULT_OK. Both
 * requests share one HttpUtils and the userInfo loaded in initInfo.
 */
package com.alvivia.alvivia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.TimerCount;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.TelNumMatch;

import org.json.JSONException;
import org.json.JSONObject;

public class Set_WithDrawals_PasswordActivity extends BaseActivity{
    @BindView(R.id.eidt_withdrawals_mobile)
    EditText eidtWithdrawalsMobile;
    @BindView(R.id.edit_withdrawals_code)
    EditText editWithdrawalsCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.edit_pay_password)
    EditText editPayPassword;
    @BindView(R.id.edit_again_pay_password)
    EditText editAgainPayPassword;
    /**
     * Application-wide HttpUtils from WGApplication, used by both requests and also handed to
     * ImageCodeDialog.
     */
    HttpUtils httpUtils = WGApplication.GetHttpUtils();
    /**
     * Loaded once in initInfo; payPassword reads user_id and key from it and, on success, updates
     * and stores it back.
     */
    private UserInfo userInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_withdrawals);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because initInfo writes into eidtWithdrawalsMobile,
        // which is only assigned by binding.
        initInfo();
    }

    private void initInfo() {
        showBackLable();
        setTitleStr(getResources().getString(R.string.set_withdrawals_password));
        userInfo = WGApplication.getUserInfo();
        // Only a prefill: the field stays editable, so both requests read the mobile from the
        // field again rather than from userInfo.
        eidtWithdrawalsMobile.setText(userInfo.getMobile());
    }

    @OnClick({R.id.tv_code, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                String mobile = eidtWithdrawalsMobile.getText().toString();
                // The empty check comes first, so an empty field shows mobile_empty instead of the
                // generic mobile_num message.
                if (mobile.length() == 0) {
                    showToast(getResources().getString(R.string.mobile_empty));
                } else if(!TelNumMatch.isValidPhoneNumber(mobile)){
                	showToast(getResources().getString(R.string.mobile_num));
                }else {
                    // No request is sent here; paycode runs only when the dialog reports a
                    // confirmed entry, which it passes on as the image code.
                    ImageCodeDialog imageCodeDialog = new ImageCodeDialog(this, mobile, httpUtils, new ImageCodeDialog.MyClick() {

                        @Override
                        public void onSureClick(String content) {
                            paycode(content);
                        }
                    });
                    imageCodeDialog.show();
                }
                break;
            case R.id.tv_save:
               payPassword();
                break;
        }
    }

    private void paycode(String imgCode) {
        // The field is read again because it can change between opening the dialog and confirming
        // it.
        if (!TelNumMatch.isValidPhoneNumber(eidtWithdrawalsMobile.getText().toString())) {
            showToast(getResources().getString(R.string.mobile_num));
        } else {
            // Each showDialog is paired with a dismissDialog in both onSuccess and onFailure.
            showDialog();
            RequestParams params = new RequestParams();
            params.addBodyParameter("mobile", eidtWithdrawalsMobile.getText().toString());
            params.addBodyParameter("verify", imgCode);
            httpUtils.send(HttpRequest.HttpMethod.POST, Config.paycode, params, new RequestCallBack<Object>() {
                @Override
                public void onSuccess(ResponseInfo<Object> responseInfo) {
                    String response = responseInfo.result.toString();
                    LogUtil.d(response);
                    dismissDialog();
                    JSONObject obj;
                    try {
                        obj = new JSONObject(response);
                        // Only status "1" shows the message and starts the countdown; any other
                        // status only dismisses the progress dialog.
                        if ("1".equals(obj.getString("status"))) {
                            showToast(obj.getString("message"));
                            // The countdown is bound to tvCode, the same view whose click asks for
                            // a code.
                            TimerCount count = new TimerCount(getApplication(), tvCode, 1);
                            count.start();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    dismissDialog();
                    showToast(getResources().getString(R.string.no_network));
                }
            });
        }
    }
    private void payPassword(){
        // Checks run in order and only the first failure is shown; e.g. "123456" and "123457"
        // report passwor_different, while "12345" typed twice passes the match check and fails the
        // length check.
        if (!TelNumMatch.isValidPhoneNumber(eidtWithdrawalsMobile.getText().toString())) {
            showToast(getResources().getString(R.string.mobile_num));
        }else if(editWithdrawalsCode.getText().toString().length() == 0){
            showToast(getResources().getString(R.string.code_err));
            showToast(getResources().getString(R.string.code_err));
        }else if(!editPayPassword.getText().toString().equals(editAgainPayPassword.getText().toString())){
            showToast(getResources().getString(R.string.passwor_different));
        }else if(editPayPassword.getText().toString().length()<6){
            showToast(getResources().getString(R.string.input_six_password));
        }else{
            showDialog();
            RequestParams params = new RequestParams();
            params.addBodyParameter("mobile", eidtWithdrawalsMobile.getText().toString());
            params.addBodyParameter("code", editWithdrawalsCode.getText().toString());
            params.addBodyParameter("pay_password", editPayPassword.getText().toString());
            // The user_id and key come from the cached user record, not from the form.
            params.addBodyParameter("user_id", userInfo.getUser_id());
            params.addBodyParameter("key", userInfo.getKey());
            httpUtils.send(HttpRequest.HttpMethod.POST, Config.payPassword, params, new RequestCallBack<Object>() {
                @Override
                public void onSuccess(ResponseInfo<Object> responseInfo) {
                    String response = responseInfo.result.toString();
                    LogUtil.d(response);
                    dismissDialog();
                    JSONObject obj;
                    try {
                        obj = new JSONObject(response);
                        if ("1".equals(obj.getString("status"))) {
                            showToast(obj.getString("message"));
                            // Stores a marker value rather than the password, so the cached record
                            // shows that a pay password exists without a reload.
                            userInfo.setPay_password("hasPwd");
                            WGApplication.setUserInfo(userInfo);
                            // Tells the activity that started this one for a result that the
                            // password was set.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToast(obj.getString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    dismissDialog();
                    showToast(getResources().getString(R.string.no_network));
                }
            });
        }
    }
}
