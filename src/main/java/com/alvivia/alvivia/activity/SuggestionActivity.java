/*
 * Collects free-text feedback capped at maxLength characters and posts it, with the user's id, key
 * and mobile number, to the feedback endpoint. A TextWatcher keeps the counter view current and
 * trims the text once it passes the cap. Submitting an empty field shows a toast instead of
 * sending a request. A reply with status "1" shows the server's message, sets RESULT_OK and closes
 * the screen. The right-hand title label opens the history of past feedback.
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
 * 意见反馈
 */
public class SuggestionActivity extends BaseActivity implements RequestCallback {


    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.tv_num)
    TextView tvNum;
    private UserInfo userInfo;
    /**
     * Character cap on the feedback, checked after every edit.
     */
    private int maxLength = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        ButterKnife.bind(this);
        initInfo();
        setClick();
    }

    private void initInfo() {
        showBackLable();
        setRightStr(getString(R.string.history_sugesstion));
        setTitleStr(getResources().getString(R.string.sugesstion));
        userInfo = WGApplication.getUserInfo();
        vlyUtils = new VolleyUtils(this);
    }

    private void setClick() {
        content.addTextChangedListener(new TextWatcher() {
            // Snapshot of the whole text taken in onTextChanged, which runs before
            // afterTextChanged, so the length check sees the edited text.
            private CharSequence wordNum;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                wordNum = s;
            }

            @Override
            public void afterTextChanged(Editable s) {


                // The counter is written before the trim check, so it shows the length as the edit
                // left it.
                tvNum.setText("" + s.length());
                selectionStart = content.getSelectionStart();
                selectionEnd = content.getSelectionEnd();
                // Past the cap, the span from one before the selection start through the selection
                // end is removed. Typing a 301st character at the end leaves the cursor at 301,
                // and delete(300, 301) drops that character.
                if (wordNum.length() > maxLength) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    content.setText(s);
                    content.setSelection(tempSelection);
                }
            }
        });
    }


    private void feedback() {
        // Only a wholly empty field is refused; text made only of spaces is still sent.
        if (content.getText().toString().equals("")) {
            showToast(getResources().getString(R.string.input_content));
        } else {
            // The dialog opened here is closed by success or error.
            showDialog();
            params = new HashMap<>();
            params.put("user_id", userInfo.getUser_id());
            params.put("key", userInfo.getKey());
            params.put("content", content.getText().toString());
            params.put("mobile", userInfo.getMobile());
            vlyUtils.requestPostParams(Config.feedback, this, RequestType.REQUEST0, params);
        }

    }


    @Override
    public void success(String json, RequestType requestType) {
        LogUtil.d(json);
        dismissDialog();
        switch (requestType) {
            case REQUEST0:
                try {
                    JSONObject object = new JSONObject(json);
                    // Any other status leaves the screen open with nothing shown; a malformed
                    // reply is only printed.
                    if ("1".equals(object.getString("status"))) {
                        showToast(object.getString("message"));
                        // RESULT_OK tells a caller that started this screen for a result that the
                        // feedback was accepted.
                        setResult(RESULT_OK);
                        // Closes a second later without blocking the main thread meanwhile.
                        content.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void error(String msg) {
        // Only the dialog is closed, so the typed text stays for another attempt.
        dismissDialog();

    }


    @OnClick({R.id.tv_submit, R.id.comm_right_lable})
    public void onClick(View view) {
        // One handler serves both ids, telling them apart by the clicked view's id.
        switch (view.getId()) {
            case R.id.tv_submit:
                feedback();
                break;
            case R.id.comm_right_lable:
                startActivity(new Intent(getApplication(), HistorySuggestionActivity.class));
                break;
        }
    }

}
