/*
 * Changes the login password. Three bound text fields collect the old password, the new one and
 * its confirmation, and the commit button runs local checks on them. A form that passes is posted
 * through VolleyUtils, and the reply comes back through the RequestCallback methods. success
 * parses the JSON reply, shows its message, and closes the screen with RESULT_OK only when status
 * is "1"; error only hides the progress dialog.
 */
package com.alvivia.alvivia.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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

//修改登录密码
public class Modify_PassWordActivity extends BaseActivity implements RequestCallback {
    @BindView(R.id.old_passwordEdit)
    EditText oldPasswordEdit;
    @BindView(R.id.new_passwordEdit)
    EditText newPasswordEdit;
    @BindView(R.id.sure_passwordEdit)
    EditText surePasswordEdit;
    private Context context;
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        context=this;
        // Binding has to follow setContentView because the annotated fields are looked up in the
        // inflated layout; initInfo runs after it so that userInfo and vlyUtils are set before any
        // click reaches register.
        ButterKnife.bind(this);
        initInfo();
    }

    private void initInfo() {
        showBackLable();
        setTitleStr(getResources().getString(R.string.modify_password));
        // Session data from the application; its user_id and key are sent with every request from
        // this screen.
        userInfo=WGApplication.getUserInfo();
        vlyUtils=new VolleyUtils(this);
    }
    //修改登录密码
    private void  register()
    {     if (!newPasswordEdit.getText().toString().equals(surePasswordEdit.getText().toString()))
        {
            // The checks run in this order, so only the first failing rule is reported: e.g. old
            // "", new "a", confirm "b" shows the mismatch toast, not the empty-old-password one.
            showToast(getResources().getString(R.string.passwor_different));
        }
      else if (TextUtils.isEmpty(oldPasswordEdit.getText().toString().trim()))
        {
            showToast(getResources().getString(R.string.input_old_passwor));
        }
       else
        {
            // Both passwords are sent as typed; only the emptiness check above trims the old one.
            // The reply arrives in success tagged REQUEST0.
            params=new HashMap<>();
            params.put("user_id",userInfo.getUser_id());
            params.put("key",userInfo.getKey());
            params.put("old_password",oldPasswordEdit.getText().toString());
            params.put("new_password",newPasswordEdit.getText().toString());
            // The dialog shown here is dismissed in both success and error.
            showDialog();
            vlyUtils.requestPostParams(Config.EDITPASSWORD, this, RequestType.REQUEST0,params);
        }
    }
    @Override
    public void success(String success, RequestType requestType) {
        LogUtil.d(success);
        dismissDialog();
        switch (requestType){
            case REQUEST0:
                try {
                    JSONObject jsonObject= new JSONObject(success);
                    showToast(jsonObject.getString("message"));
                    // Any status other than "1" leaves the form open with the server's message
                    // shown, while a malformed reply or a missing key only prints the stack trace.
                    if ("1".equals(jsonObject.getString("status")))
                    {
                        setResult(Activity.RESULT_OK);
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
        dismissDialog();
    }

    @OnClick(R.id.commit_modifyText)
    public void onClick() {
        register();
    }
}
