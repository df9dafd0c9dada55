/*
 * Changes the withdrawal password. On submit it checks that the old field is filled, that the two
 * new entries match and that the new value is exactly six characters. It then posts through the
 * OkHttpUtils builder with an anonymous StringCallback. A JSON reply shows its message and closes
 * the screen with RESULT_OK when status is "1", and a transport error shows the no-network toast.
 * The forget link opens Set_WithDrawals_PasswordActivity instead of submitting.
 */
package com.alvivia.alvivia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.LogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//修改提现密码
public class Modify_WithDrawals_PasswordActivity extends BaseActivity {
    @BindView(R.id.eidt_old_password)
    EditText eidtOldPassword;
    @BindView(R.id.eidt_new_password)
    EditText eidtNewPassword;
    @BindView(R.id.edit_again_new_password)
    EditText editAgainNewPassword;
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_withdrawals);
        ButterKnife.bind(this);
        initInfo();
    }

    private void initInfo() {
        showBackLable();
        setTitleStr(getResources().getString(R.string.modify_withdrawals_password));
        // userInfo must be set here before any submit, since editPayWord reads user_id and key
        // from it.
        userInfo = WGApplication.getUserInfo();
    }

    @OnClick({R.id.tv_submit_modify, R.id.forget_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit_modify:
                editPayWord();
                break;
            case R.id.forget_password:
                // Plain startActivity, so this screen stays open behind the reset screen and
                // receives no result from it.
                Intent mIntent = new Intent(this, Set_WithDrawals_PasswordActivity.class);
                startActivity(mIntent);
                break;
        }
    }

    //提现密码修改
    private void editPayWord() {

        // The old-password check does not trim, so a value made of spaces passes it. The checks
        // are chained so that only the first failing rule shows a toast.
        if (eidtOldPassword.getText().toString().equals("")) {
            showToast(getResources().getString(R.string.input_old_password));
        } else if (!eidtNewPassword.getText().toString().equals(editAgainNewPassword.getText().toString())) {
            showToast(getResources().getString(R.string.passwor_different));
        }
            else if (eidtNewPassword.getText().toString().length()!=6)
            {
                // Length is counted in characters; e.g. "12345" fails and "123456" passes. Because
                // both new entries are already known to be equal here, checking one of them covers
                // both.
                showToast(getResources().getString(R.string.input_six_password));
            }

        else {
            showDialog();
            // new_password is read from the confirmation field, which the equality check above has
            // made identical to the first entry.
            OkHttpUtils.post().url(Config.editPayWord)
                    .addParams("user_id", userInfo.getUser_id())
                    .addParams("key", userInfo.getKey())
                    .addParams("old_password", eidtOldPassword.getText().toString())
                    .addParams("new_password", editAgainNewPassword.getText().toString())
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // The dialog shown before the call is dismissed on both the error path and the
                    // response path.
                    dismissDialog();
                    showToast(getResources().getString(R.string.no_network));
                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtil.d(response);
                    dismissDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        showToast(jsonObject.getString("message"));
                        // Any status other than "1" keeps the form open with the server message,
                        // and a reply that is not valid JSON is only printed.
                        if ("1".equals(jsonObject.getString("status"))) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
