/*
 * Drives a balance-withdrawal screen: the balance and the stored withdrawal password come in the
 * launching Intent, the user picks a payout account on a separate screen, types an amount, and
 * confirms with a password entered in a centred popup. onCreate binds the views before initInfo
 * and initPopupWindow, because both touch bound fields. The chosen account id, the balance string
 * and the amount field are shared state. showPopupWindow reads them to validate, and withdrawal
 * reads them to build the POST parameters. The server reply reaches success, which returns
 * RESULT_OK and closes the screen only when status is "1".
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.CommUtil;
import com.alvivia.alvivia.utils.DensityUtil;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.VolleyUtils;
import com.alvivia.alvivia.widget.PwdInputView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：提现
 */
public class WithDrawals_Activity extends BaseActivity implements RequestCallback {
    @BindView(R.id.tv_amount)
    EditText tvAmount;
    @BindView(R.id.tv_card_type)
    TextView tvCardType;
    @BindView(R.id.tv_card_num)
    TextView tvCardNum;
    @BindView(R.id.bandcarImg)
    ImageView bandcarImg;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    /**
     * Password field inside the popup; showPopupWindow clears it before each showing, so an
     * earlier entry is not sent again.
     */
    private PwdInputView pwd_input_view;
    private PopupWindow popupWindow;
    /**
     * Id of the account returned by the card-picking screen; null until a result with request code
     * 17 arrives, and showPopupWindow will not open the popup while it is null.
     */
    private String car_id;
    /**
     * Read from the launching Intent and only tested for emptiness, which sends the user to the
     * set-password screen.
     */
    private String pay_password;
    private UserInfo userInfo;
    /**
     * Balance as text from the Intent; showPopupWindow parses it as a double to compare it with
     * the entered amount.
     */
    private String balance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);
        // Binding has to come before initInfo, which writes to tvBalance.
        ButterKnife.bind(this);
        initInfo();
        initPopupWindow();
    }

    private void initInfo() {
        showBackLable();
        setRightImgId(R.mipmap.doubt);
        setTitleStr(getResources().getString(R.string.balance_withdrawals));
        // Request helper used by withdrawal; its replies come back to this activity's success and
        // error methods.
        vlyUtils = new VolleyUtils(this);
        userInfo = WGApplication.getUserInfo();

        pay_password = getIntent().getStringExtra("pay_password");
        balance = getIntent().getStringExtra("balance");
        tvBalance.setText(CommUtil.setDynamicString(this, R.string.now_withdrawals, balance));
        // With no password stored, the user is sent to set one under request code 18, so
        // onActivityResult can close this screen if that step does not return RESULT_OK.
        if (pay_password.equals("")) {
            showToast("您还未设置提现密码");
            Intent intent = new Intent(getApplication(), Set_WithDrawals_PasswordActivity.class);
            startActivityForResult(intent, 18);
        }

    }

    //popwindow
    private void initPopupWindow() {
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_password, null);

        int screenWidth = DensityUtil.getDensityWidth(this);
        // The popup is 70% of the screen width, e.g. 1080 px gives 756 px; the final true makes it
        // focusable so the password field can receive typing.
        popupWindow = new PopupWindow(contentView, (int) (screenWidth * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT, true);


        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        TextView tv_sure = contentView.findViewById(R.id.tv_sure);
        pwd_input_view = contentView.findViewById(R.id.pwd_input_view);
        TextView forget_password = contentView.findViewById(R.id.forget_password);

        pwd_input_view.setDisplayPasswords(false);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // An empty password only shows a toast and leaves the popup open; otherwise the
                // request is sent and the popup closed.
                if (pwd_input_view.getText().toString().equals("")) {
                    showToast(getString(R.string.withdrawals_money));
                } else {
                    withdrawal(pwd_input_view.getText().toString());
                    popupWindow.dismiss();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        forget_password.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(WithDrawals_Activity.this, Set_WithDrawals_PasswordActivity.class);
                // Dismissing here also fires the dismiss listener, which restores the window's
                // opacity.
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.maintain_status_translucent)); // 设置背景图片，不能在布局中设置，要通过代码来设置
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Each way the popup closes (sure, cancel, forgotten password, touch outside) runs this
        // listener, undoing the dimming applied in showPopupWindow.
        popupWindow.setOnDismissListener(new poponDismissListener());
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Checks in order: an account must be chosen, the amount must not be blank, and it must not
     * exceed the balance, e.g. 120.5 against a balance of "100" shows the too-large toast. Only
     * when all pass is the password cleared and the popup shown centred over a background dimmed
     * to half.
     */
    private void showPopupWindow(View view) {
        if (car_id == null) {
            showToast(getString(R.string.choose_bank));
        } else if (tvAmount.getText().toString().equals("") || tvAmount.getText().toString().equals(".")) {
            showToast(getString(R.string.input_money));
        } else if (Double.parseDouble(tvAmount.getText().toString()) > Double.parseDouble(balance)) {
            showToast("提现金额不能大于余额");
        } else {
            pwd_input_view.setText("");
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            backgroundAlpha(0.5f);
        }

    }

    /**
     * 提现
     */
    private void withdrawal(String password) {
        // Opens a progress dialog that success or error dismisses.
        showDialog();
        LogUtil.d(Config.CashCoupon);
        params = new HashMap<String, String>();
        // Sends the logged-in user's id and key, the amount exactly as typed, the chosen account
        // id and the popup password; REQUEST0 tags the reply so success can route it.
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("amount", tvAmount.getText().toString());
        params.put("card_id", car_id);
        params.put("pay_password", password);
        vlyUtils.requestPostParams(Config.withdrawal, this, RequestType.REQUEST0, params, true);
    }


    /**
     * ButterKnife routes clicks on the rules label, the account row and the apply button here.
     */
    @OnClick({R.id.comm_history_lable, R.id.linear_choosecard, R.id.present_applicationText})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comm_history_lable:
                //提现规则
                Intent intent = new Intent(getApplication(), CommonWebActivity.class);
                intent.putExtra("url", Config.txDeclare);
                startActivity(intent);
                break;
            case R.id.linear_choosecard:
                Intent btnintent = new Intent(getApplication(), Bind_BandCard_Activity.class);
                btnintent.putExtra("withdras", "1");
                // Request code 17 marks the account-picking result that onActivityResult handles.
                startActivityForResult(btnintent, 17);
                break;
            case R.id.present_applicationText:
                showPopupWindow(view);
                break;

        }
    }

    @Override
    public void success(String response, RequestType requestType) {
        LogUtil.d(response);
        dismissDialog();
        switch (requestType) {
            case REQUEST0:
                try {
                    // The reply's message is always shown. A status of "1" hands RESULT_OK to the
                    // caller and closes the screen; any other status leaves it open, and an
                    // unparsable reply is only printed.
                    JSONObject result = new JSONObject(response);
                    showToast(result.getString("message"));
                    if ("1".equals(result.getString("status"))) {
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void error(String response) {
        // A failed request only removes the progress dialog; all entered values stay in place.
        dismissDialog();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows the account name left-aligned and builds the number label, e.g. type "1" with
        // number 1234 gives 尾号1234银行卡, while any other type uses the 支付宝 suffix. The image path
        // goes through Config.append into the icon, and then the label and icon are made visible.
        if (requestCode == 17 && resultCode == RESULT_OK) {
            StringBuffer stringBuffer = new StringBuffer();
            tvCardType.setGravity(Gravity.LEFT);
            tvCardType.setText(data.getStringExtra("account_name"));
            car_id = data.getStringExtra("id");
            String account_number = data.getStringExtra("account_number");
            if ("1".equals(data.getStringExtra("type"))) {
                stringBuffer.append("尾号").append(account_number).append("银行卡");
            } else {
                stringBuffer.append("尾号").append(account_number).append("支付宝");
            }
            tvCardNum.setText(stringBuffer.toString());
            Picasso.with(this).load(Config.append(data.getStringExtra("img"))).into(bandcarImg);
            tvCardNum.setVisibility(View.VISIBLE);
            bandcarImg.setVisibility(View.VISIBLE);

        } else if (requestCode == 18 && resultCode == RESULT_OK) {
            // Password set: RESULT_OK is recorded for the caller while this screen stays open for
            // the withdrawal.
            setResult(RESULT_OK);
        } else if (requestCode == 18) {
            finish();
        }

    }
}
