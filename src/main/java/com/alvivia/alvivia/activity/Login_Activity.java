/*
 * Signs a user in with mobile number and password, then hands off to the chat service before
 * opening the main screen. login validates the fields and posts them, and the reply comes back
 * through success or error. On status 1, success stores the parsed UserInfo in the application,
 * sets the push alias, saves the raw reply in preferences, and logs in to the chat service with
 * the user's chat account. Only that chat login's success opens MainActivity and finishes this
 * screen. The forgot-password and register links open other screens, and registration can return a
 * mobile number to pre-fill.
 */
package com.alvivia.alvivia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.db.DataSharedPreferences;
import com.alvivia.alvivia.jpush.JPushTool;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.TelNumMatch;
import com.alvivia.alvivia.utils.VolleyUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Login_Activity extends BaseActivity implements RequestCallback {
    @BindView(R.id.loginText)
    TextView loginText;
    @BindView(R.id.mobileEdit)
    EditText mobileEdit;
    @BindView(R.id.mobile_passwrod_Edit)
    EditText mobilePasswrodEdit;

    /**
     * Activity context kept for the push alias call made inside success.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initInfo();
        add_activity(false);
        mContext = this;
    }

    private void initInfo() {
        vlyUtils = new VolleyUtils(this);
        app = (WGApplication) this.getApplication();
    }

    /**
     * Checks run in order and only the first failing one is shown: empty mobile, a number
     * TelNumMatch rejects, empty password, then a password shorter than 6 characters. Example: a
     * valid number with password "abc" shows the six-character message.
     */
    private void login() {
        if (mobileEdit.getText().toString().length() == 0) {
            showToast(getResources().getString(R.string.mobile_empty));
        } else if (!TelNumMatch.isValidPhoneNumber(mobileEdit.getText().toString())) {
            showToast(getResources().getString(R.string.mobile_num));
        } else if (mobilePasswrodEdit.getText().toString().length() == 0) {
            showToast(getResources().getString(R.string.input_password));
        } else if (mobilePasswrodEdit.getText().toString().length() < 6) {
            showToast(getResources().getString(R.string.input_six_password));
        } else {
            // The login button stays disabled until success or error enables it again, so a second
            // request cannot be sent while one is pending.
            loginText.setEnabled(false);
            params = new HashMap<String, String>();
            params.put("mobile", mobileEdit.getText().toString());
            params.put("password", mobilePasswrodEdit.getText().toString());
            showDialog();
            LogUtil.d(Config.LOGIN);
            vlyUtils.requestPostParams(Config.LOGIN, this, RequestType.REQUEST0, params, true);
        }
    }

    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        dismissDialog();
        switch (type) {
            case REQUEST0:
                loginText.setEnabled(true);
                try {
                    JSONObject object = new JSONObject(response);
                    // Status 1 carries the user record as a JSON string in data, and any other
                    // status shows the server's message field.
                    if (object.getInt("status") == 1) {
                        UserInfo userInfo = new Gson().fromJson(object.getString("data"), UserInfo.class);
                        app.setUserInfo(userInfo);
                        // The push alias is the user id, with the user's rank as its only tag.
                        Set<String> set = new HashSet<String>();
                        set.add(userInfo.getUser_rank());
                        JPushTool.getInstance(mContext).setAlias(userInfo.getUser_id(),set);
                        // The whole login reply is saved, not only its data object.
                        DataSharedPreferences.saveUserMessage(this, response, true);
                        // MainActivity opens only from the chat login's onSuccess. With an empty
                        // chat account name, or after a chat login error, the user stays on this
                        // screen.
                        if (!TextUtils.isEmpty(userInfo.getEasemobname())) {
                            //环信平台登录
                            EMClient.getInstance().login(userInfo.getEasemobname(), userInfo.getEasemobword(), new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    // Chat groups and conversations are loaded before the main
                                    // screen opens.
                                    EMClient.getInstance().groupManager().loadAllGroups();
                                    EMClient.getInstance().chatManager().loadAllConversations();
                                    startActivity(new Intent(getApplication(), MainActivity.class));
                                    finish();
                                    Log.e("main", "登录聊天服务器成功！");
                                }

                                @Override
                                public void onProgress(int i, String s) {
                                }

                                @Override
                                public void onError(int i, String s) {
                                    Log.e("main", "登录聊天服务器失败！");
                                    showToast("网络异常，请重试");
                                }
                            });
                        }
                    } else {
                        showToast(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("网络异常，请重试");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void error(String response) {
        dismissDialog();
        // Enables the button again so the user can retry.
        showToast("网络异常，请稍后重试");
        loginText.setEnabled(true);
    }

    @OnClick({R.id.loginText, R.id.forget_password_Text, R.id.fast_RegistText})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loginText:
                login();
                break;
            case R.id.forget_password_Text:
                Intent forget = new Intent(getApplication(), Find_Password_Activity.class);
                // Request code 1 is for password recovery, and 17 is for registration. Only the
                // registration result is handled below.
                startActivityForResult(forget,1);
                break;
            case R.id.fast_RegistText:
                Intent intent = new Intent(getApplication(), Regist_Activity.class);
                startActivityForResult(intent,17);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The registration screen returns the new mobile number as the "mobile" extra, which
        // pre-fills the number field.
        if (resultCode == RESULT_OK && requestCode == 17) {
            mobileEdit.setText(data.getStringExtra("mobile"));
        }
    }
}
