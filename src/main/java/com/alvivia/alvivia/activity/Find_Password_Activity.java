/*
 * Drives a password reset by phone. The user enters a mobile number and passes an image-code
 * dialog to get an SMS code, then submits that code with a new password. onClick routes the three
 * buttons. The send-SMS path validates the number and opens ImageCodeDialog, whose confirm
 * callback passes the typed image code to MSGCODE; MSGCODE posts to Config.MSGCODE with the shared
 * cookie store and starts a TimerCount on the send button when status is "1". RESET validates all
 * three fields, posts them to Config.RESET and closes the screen on status "1". Both requests show
 * a progress dialog until their callback runs, and a transport failure shows the no-network toast.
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
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.MyCookie;
import com.alvivia.alvivia.utils.TelNumMatch;
import com.alvivia.alvivia.utils.VolleyUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Find_Password_Activity extends BaseActivity {

    @BindView(R.id.mobile_num_Edit)
    EditText mobileNumEdit;
    @BindView(R.id.code_Eidt)
    EditText codeEidt;
    @BindView(R.id.send_sms)
    TextView send_sms;
    @BindView(R.id.password_Edit)
    EditText passwordEdit;


    /**
     * Client taken from the application; this same instance is also handed to ImageCodeDialog when
     * it is opened.
     */
    HttpUtils httpUtils = WGApplication.GetHttpUtils();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        ButterKnife.bind(this);
        initInfo();
    }


    private void initInfo() {
        // Creates the Volley helper held in the vlyUtils field inherited from BaseActivity.
        vlyUtils = new VolleyUtils(this);
    }


    /**
     * 获取验证码/msgcode
     */
    private void MSGCODE(String imgCode) {
        params = new HashMap<>();
        // Validation runs in order: an empty field gets the mobile_empty toast, and a non-empty
        // number that fails TelNumMatch gets mobile_num. Only a number passing both checks reaches
        // the request.
        if (mobileNumEdit.getText().toString().length() == 0) {
            showToast(getResources().getString(R.string.mobile_empty));
        } else if (!TelNumMatch.isValidPhoneNumber(mobileNumEdit.getText().toString())) {
            showToast(getResources().getString(R.string.mobile_num));
        } else {
            showDialog();
            RequestParams params = new RequestParams();
            params.addBodyParameter("mobile", mobileNumEdit.getText().toString());
            // "type" is sent as the fixed value "2" with every SMS request from this screen, and
            // "verify" carries the text typed into the image-code dialog.
            params.addBodyParameter("type", "2");
            params.addBodyParameter("verify", imgCode);


            // Attaches MyCookie.cookieStore before sending, so the cookies it holds go out with
            // the image code.
            httpUtils.configCookieStore(MyCookie.cookieStore);
            httpUtils.send(HttpRequest.HttpMethod.POST, Config.MSGCODE,
                    params,
                    new RequestCallBack<Object>() {

                        @Override
                        public void onSuccess(ResponseInfo<Object> responseInfo) {
                            // The result is turned into text with toString and parsed as JSON.
                            // Status "1" counts as success; any other status shows the server's
                            // message.
                            String response = (responseInfo.result).toString();
                            LogUtil.d(response);
                            // The dialog is dismissed before parsing, so it closes even when
                            // parsing throws.
                            dismissDialog();
                            try {
                                JSONObject root = new JSONObject(response);
                                if ("1".equals(root.getString("status"))) {
                                    showToast(root.getString("message"));
                                    TimerCount timeCount;
                                    // On success a TimerCount is started on the send_sms view,
                                    // built with the application context.
                                    timeCount = new TimerCount(getApplication(), send_sms);
                                    timeCount.start();
                                } else {
                                    JSONObject jsonObject = new JSONObject(response);
                                    showToast(jsonObject.getString("message"));
                                }
                            } catch (JSONException e) {
                                // A malformed response is only printed, so the user sees no toast
                                // in that case.
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void onFailure(HttpException e, String s) {
                            // Only transport failures land here; a server reply with a non-"1"
                            // status goes through onSuccess.
                            dismissDialog();
                            showToast(getResources().getString(R.string.no_network));
                        }
                    }
            );
        }
    }


    /**
     * 重置密码
     */
    private void RESET() {
        params = new HashMap<>();
        // Checks run in order: phone format, a non-empty code, then a password of at least 6
        // characters. For example, "abc12" has 5 characters and stops at the third check with the
        // input_six_password toast.
        if (!TelNumMatch.isValidPhoneNumber(mobileNumEdit.getText().toString())) {
            showToast(getResources().getString(R.string.mobile_num));
        } else if (codeEidt.getText().toString().length() == 0) {
            showToast(getResources().getString(R.string.code_err));
        } else if (passwordEdit.getText().toString().length() < 6) {
            showToast(getResources().getString(R.string.input_six_password));
        } else {
            showDialog();
            // Body fields are code, password and mobile. Unlike MSGCODE, no cookie store is
            // configured just before this send.
            RequestParams params = new RequestParams();
            params.addBodyParameter("code", codeEidt.getText().toString());
            params.addBodyParameter("password", passwordEdit.getText().toString());
            params.addBodyParameter("mobile", mobileNumEdit.getText().toString());


            httpUtils.send(HttpRequest.HttpMethod.POST, Config.RESET,
                    params,
                    new RequestCallBack<Object>() {


                        @Override
                        public void onSuccess(ResponseInfo<Object> responseInfo) {
                            String response = (responseInfo.result).toString();
                            LogUtil.d(response);
                            dismissDialog();
                            try {
                                JSONObject root = new JSONObject(response);
                                if ("1".equals(root.getString("status"))) {
                                    showToast(root.getString("message"));
                                    // Status "1" shows the message and closes the screen; no
                                    // result is set for the caller.
                                    finish();
                                } else {
                                    JSONObject jsonObject = new JSONObject(response);
                                    showToast(jsonObject.getString("message"));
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
                    }
            );
        }
    }


    @OnClick({R.id.comm_back_lable, R.id.send_sms, R.id.set_new_password_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            // The back label closes the screen without sending any request.
            case R.id.comm_back_lable:
                finish();
                break;
            //发送验证码
            case R.id.send_sms:
                // These are the same two checks MSGCODE makes. They run here first, so the
                // image-code dialog opens only for a number that passes them.
                String mobile = mobileNumEdit.getText().toString();
                if (mobile.length() == 0) {
                    showToast(getResources().getString(R.string.mobile_empty));
                } else if (!TelNumMatch.isValidPhoneNumber(mobile)) {
                    showToast(getResources().getString(R.string.mobile_num));
                } else {
                    //弹出验证码dialog
                    ImageCodeDialog codeDialog = new ImageCodeDialog(this, mobile, httpUtils, new ImageCodeDialog.MyClick() {
                        @Override
                        public void onSureClick(String content) {
                            // The dialog's confirm hands over the typed image code. MSGCODE
                            // re-reads the mobile field rather than using the mobile passed to the
                            // dialog.
                            MSGCODE(content);
                        }
                    });
                    codeDialog.show();
                }
                break;
            //提交
            case R.id.set_new_password_submit:
                // Submission goes straight to RESET, which does its own validation.
                RESET();
                break;
            default:
                break;
        }
    }
}
