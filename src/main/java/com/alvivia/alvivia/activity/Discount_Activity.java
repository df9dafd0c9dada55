/*
 * Shows and edits the shop's discount settings: the minimum delivery price, the first-order amount
 * and a use_bonus switch. discount() fetches the current values as REQUEST0, and success fills the
 * two text views and the switch. Later switch changes are posted through SETDISCOUNT as REQUEST1.
 * The is_first flag, shared by the switch listener and success, keeps switch changes made by the
 * code from being sent to the server. The two amounts are edited on separate screens whose results
 * return through onActivityResult under request codes 17 and 18.
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.suke.widget.SwitchButton;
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

public class Discount_Activity extends BaseActivity implements RequestCallback {

    @BindView(R.id.most_low_priceText)
    TextView mostLowPriceText;

    @BindView(R.id.first_singleText)
    TextView firstSingleText;

    @BindView(R.id.use_bonus)
    SwitchButton use_bonus;

    private UserInfo userInfo;

    /**
     * While true, the switch listener ignores changes. It is true from initInfo until the first
     * successful REQUEST0 response, and again briefly while a rejected change is reverted.
     */
    private boolean is_first;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);
        ButterKnife.bind(this);

        initInfo();
        // The query runs without the dialog; only SETDISCOUNT shows it.
        discount();
        // Sets the default position before the server value arrives; is_first, set in initInfo,
        // keeps the listener from posting it.
        use_bonus.setChecked(true);
    }

    private void initInfo() {
        is_first = true;
        showGiveUpLable();
        setRightImgId(R.mipmap.doubt);
        setTitleStr(getResources().getString(R.string.shope_discount));
        vlyUtils = new VolleyUtils(this);
        userInfo = WGApplication.getUserInfo();

        use_bonus.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Only changes made after loading are posted: on sends "1", off sends "0".
                if (!is_first) {
                    if (isChecked) {

                        SETDISCOUNT("1");
                    } else {

                        SETDISCOUNT("0");

                    }
                }
            }
        });
    }

    /**
     * 查询起送价、首单金额和 use_bonus 设置
     */
    private void discount() {
        LogUtil.d(Config.DISCOUNT);
        // Only user_id and key are sent; the response carries all three settings.
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        vlyUtils.requestPostParams(Config.DISCOUNT, this, RequestType.REQUEST0, params);

    }

    /**
     * 设置 use_bonus 开关
     */
    private void SETDISCOUNT(String use_bonus) {
        showDialog();
        LogUtil.d(Config.SETDISCOUNT);
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        // The keyword and value pair names the setting to change and its new value.
        params.put("keyword", "use_bonus");
        params.put("value", use_bonus);
        vlyUtils.requestPostParams(Config.SETDISCOUNT, this, RequestType.REQUEST1, params);
    }

    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        // Dismissed for both request types, although only REQUEST1 shows the dialog.
        dismissDialog();
        JSONObject root;
        switch (type) {
            case REQUEST0:
                try {
                    root = new JSONObject(response);
                    if ("1".equals(root.getString("status"))) {
                        JSONObject dataJson = root.getJSONObject("data");
                        // Amounts are shown only when greater than zero, using the server's own
                        // string. For example, "15.50" is shown as is, while "0" leaves the field
                        // as the layout sets it.
                        if (dataJson.getDouble("start_price") > 0) {
                            mostLowPriceText.setText(dataJson.getString("start_price"));
                        }
                        if (dataJson.getDouble("first_order_money") > 0) {
                            firstSingleText.setText(dataJson.getString("first_order_money"));
                        }
                        // Any value other than "0" turns the switch on. These calls run while
                        // is_first is still true, so they are not posted back.
                        if (dataJson.getString("use_bonus").equals("0")) {
                            use_bonus.setChecked(false);
                        } else {
                            use_bonus.setChecked(true);
                        }

                        // From here on, switch changes by the user are sent to the server.
                        is_first = false;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST1:
                try {
                    root = new JSONObject(response);
                    // Status "0" means the server refused the change, so the switch is flipped
                    // back at once; is_first keeps the flip from being sent again.
                    if ("0".equals(root.getString("status"))) {

                        // For example, the user turns the switch off, "0" is posted and status "0"
                        // comes back: the switch is turned back on without a new request.
                        is_first = true;
                        use_bonus.toggle(false);
                        is_first = false;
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
        // A failed update only closes the dialog, so the switch keeps the position the user chose.
        dismissDialog();
    }

    @OnClick({R.id.most_low_priceText, R.id.first_singleText, R.id.full_cutText, R.id.voucherText, R.id.comm_history_lable})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.voucherText:
                startActivity(new Intent(getApplication(), Voucher_Activity.class));
                break;
            case R.id.full_cutText:
                startActivity(new Intent(getApplication(), Campaign_Activity.class));
                break;
            case R.id.most_low_priceText:
                Intent intent = new Intent(getApplication(), Most_Low_Price_Activity.class);
                // The shown amount goes to the editor, and the edited value comes back under the
                // same extra key with request code 17.
                intent.putExtra("start_price", mostLowPriceText.getText().toString());
                startActivityForResult(intent, 17);
                break;
            case R.id.first_singleText:
                intent = new Intent(getApplication(), First_Single_Activity.class);
                intent.putExtra("first_order_money", firstSingleText.getText().toString());
                // Same pattern for the first-order amount, with request code 18.
                startActivityForResult(intent, 18);
                break;
            case R.id.comm_history_lable:
                intent = new Intent(getApplication(), CommonWebActivity.class);
                intent.putExtra("url", Config.Declare_DISCOUNT);
                startActivity(intent);
                break;


            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 17 && resultCode == RESULT_OK) {
            // An empty or non-positive result clears the field. For example, "0" gives "" and "20"
            // gives "20".
            if (!TextUtils.isEmpty(data.getStringExtra("start_price")) && !(Double.parseDouble(data.getStringExtra("start_price")) <= 0)) {
                mostLowPriceText.setText(data.getStringExtra("start_price"));
            } else {
                mostLowPriceText.setText("");
            }
        } else if (requestCode == 18 && resultCode == RESULT_OK) {
            if (!TextUtils.isEmpty(data.getStringExtra("first_order_money")) && !(Double.parseDouble(data.getStringExtra("first_order_money")) <= 0)) {
                firstSingleText.setText(data.getStringExtra("first_order_money"));
            } else {
                firstSingleText.setText("");
            }
        }
    }
}
