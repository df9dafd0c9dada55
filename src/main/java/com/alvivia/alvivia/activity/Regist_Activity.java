/*
 * Runs the first step of registration: checking a phone number, requesting an SMS code, and moving
 * on to set a password. Send-SMS first validates the number, then opens an image-code dialog. The
 * dialog's input is posted with the number to request the SMS, and the codeSent flag is set when
 * the server accepts. Submit checks the number, the codeSent flag, the agreement checkbox and a
 * non-empty SMS code before starting Set_Password_Activity. When that activity reports success,
 * its result is passed back to this screen's caller.
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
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
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.TelNumMatch;
import com.alvivia.alvivia.utils.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Regist_Activity extends BaseActivity {
    @BindView(R.id.register_send_sms)
    TextView registerSendSms;
    @BindView(R.id.phone_num_Edit)
    EditText phoneNumEdit;
    @BindView(R.id.register_sms_Edit)
    EditText registerSmsEdit;
    @BindView(R.id.register_checkBox)
    CheckBox checkBox;
    @BindView(R.id.register_xieyi)
    TextView xieyi;
    //验证码已发送
    private boolean codeSent;

    /**
     * Taken from the application and also handed to ImageCodeDialog, so both requests go through
     * the same HttpUtils.
     */
    HttpUtils httpUtils = WGApplication.GetHttpUtils();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initInfo();
    }

    private void initInfo() {
        vlyUtils = new VolleyUtils(this);
    }

    /**
     * Posts the mobile number, type "1" and the image code as verify. The send button stays
     * disabled until a reply or a failure arrives, which blocks duplicate requests.
     */
    private void MSGCODE(String imgCode) {
        registerSendSms.setEnabled(false);
        showDialog();
        RequestParams params = new RequestParams();

        params.addBodyParameter("mobile", phoneNumEdit.getText().toString());
        params.addBodyParameter("type", "1");
        params.addBodyParameter("verify", imgCode);
        httpUtils.send(HttpRequest.HttpMethod.POST,Config.MSGCODE,
                params, new RequestCallBack<Object>() {

                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        String response = responseInfo.result.toString();
                        LogUtil.d(response);
                        dismissDialog();
                        try {
                            // Re-enabled before parsing, so a malformed reply still leaves the
                            // button usable.
                            registerSendSms.setEnabled(true);
                            JSONObject jsonObject = new JSONObject(response);
                            if ("1".equals(jsonObject.getString("status"))) {
                                codeSent = true;
                                showToast(jsonObject.getString("message"));
                                // Started only when the server accepts. TimerCount is given the
                                // send button, which it controls from then on.
                                new TimerCount(getApplication(), registerSendSms).start();
                            }else {
                                showToast(jsonObject.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }


                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A network failure shows the no-network message and restores the button,
                        // but leaves codeSent unchanged.
                        dismissDialog();
                        showToast(getResources().getString(R.string.no_network));
                        registerSendSms.setEnabled(true);
                    }

                });
    }




    @OnClick({R.id.comm_back_lable, R.id.register_send_sms, R.id.register_submit, R.id.register_xieyi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comm_back_lable:
                finish();
                break;
            case R.id.register_send_sms:
                // An empty number and an invalid number get separate messages. The dialog only
                // opens for a number TelNumMatch accepts.
                String mobile = phoneNumEdit.getText().toString();
                if (mobile.length() == 0)
                    showToast(getResources().getString(R.string.mobile_empty));
                else if (!TelNumMatch.isValidPhoneNumber(mobile))
                    showToast(getResources().getString(R.string.mobile_num));
                else {
                    // The dialog gets the number and the shared HttpUtils. Its confirm callback
                    // passes the entered image code on to MSGCODE.
                    new ImageCodeDialog(Regist_Activity.this, mobile, httpUtils, new ImageCodeDialog.MyClick() {
                        @Override
                        public void onSureClick(String content) {
                            MSGCODE(content);
                        }
                    }).show();
                }
                break;
            case R.id.register_submit:
                // Checks run in order and only the first failing one is reported. For example, a
                // valid number with codeSent false shows the get-code prompt even if the checkbox
                // is unchecked.
                if (phoneNumEdit.getText().toString().length() == 0) {
                    showToast(getResources().getString(R.string.mobile_empty));
                    // Re-enables the send button so the user can request a code after correcting
                    // the number.
                    registerSendSms.setEnabled(true);
                } else if (!TelNumMatch.isValidPhoneNumber(phoneNumEdit.getText().toString())) {
                    showToast(getResources().getString(R.string.mobile_num));
                    registerSendSms.setEnabled(true);
                } else if (!codeSent){
                    showToast("请点击获取验证码");
                }else if (!checkBox.isChecked()){
                    showToast("请阅读并同意《唯够商家注册协议》");
                }else if (registerSmsEdit.getText().toString().length() > 0) {
                    Intent intent = new Intent(getApplication(), Set_Password_Activity.class);
                    intent.putExtra("code", registerSmsEdit.getText().toString());
                    intent.putExtra("mobile", phoneNumEdit.getText().toString());
                    // The SMS code is not checked here; it and the number go to
                    // Set_Password_Activity, whose RESULT_OK is handled in onActivityResult.
                    startActivityForResult(intent,1);
                } else {
                    showToast(getResources().getString(R.string.code_err));
                }
                break;

            case R.id.register_xieyi:
                startActivity(new Intent(this,RegistrationProtocolActivity.class));
                break;
        }
    }
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply is forwarded, and then this screen closes. Any other result keeps
        // the user here to retry.
        if (resultCode==RESULT_OK){
            setResult(resultCode,data);
            finish();
        }
    }
}
