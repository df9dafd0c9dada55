/*
 * Hosts the app's three main fragments in a FragmentTabHost and switches them from a RadioGroup.
 * The order tab opens only for users whose is_renzheng is "2". getCount asks the index endpoint
 * for the order count and shows it in the tv_count badge, hiding the badge when the count is zero.
 * It runs on every resume and on every radio change. The UserInfo read once in onCreate supplies
 * the id, key and the check for that tab.
 */
package com.alvivia.alvivia.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.fragment.MainFragment;
import com.alvivia.alvivia.fragment.OrderType_Fragment;
import com.alvivia.alvivia.fragment.SetFragment;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.ToastUtil;
import com.alvivia.alvivia.utils.VolleyUtils;

import java.util.HashMap;

import org.json.JSONObject;
import org.lzh.framework.updatepluginlib.UpdateBuilder;

public class MainActivity extends FragmentActivity {

    private FragmentTabHost mTabHost;
    private RadioGroup mTabRg;
    TextView tvCount;

    /**
     * Index i becomes tab i, and the radio buttons switch to tabs 0, 1 and 2 in this order.
     */
    private final Class<?>[] fragments = {
            MainFragment.class,
            OrderType_Fragment.class,
            SetFragment.class
    };
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        WGApplication.getInstance().addActivity(this);
        // Read once at creation; the order-tab check and every getCount call use this object.
        userInfo = WGApplication.getUserInfo();
        initView();
        UpdateBuilder.create().check();
    }

    private void initView() {
        tvCount = findViewById(R.id.tv_count);
        mTabHost = findViewById(R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(),
                R.id.realtabcontent);
        final int count = fragments.length;
        for (int i = 0; i < count; i++) {
            // Tags and indicators are just the index as a string, because switching is driven by
            // the RadioGroup, not by these indicators.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(i + "")
                    .setIndicator(i + "");
            mTabHost.addTab(tabSpec, fragments[i], null);
        }

        mTabRg = findViewById(R.id.tab_rg_menu);

        mTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every check change refreshes the order badge, including the re-check made when
                // the order tab is refused.
                getCount();
                switch (checkedId) {
                    case R.id.tab_rb_1:
                        mTabHost.setCurrentTab(0);
                        break;
                    case R.id.tab_rb_2:
                        // The order tab opens only when is_renzheng is "2". Otherwise the
                        // server-supplied identify message is shown and the current tab stays,
                        // its button checked again.
                        if (userInfo.getIs_renzheng().equals("2")) {
                            mTabHost.setCurrentTab(1);
                        } else {
                            // getChildAt uses the current tab index as a child position, so the
                            // RadioGroup's children must be the tab buttons in tab order, with no
                            // other view before them.
                            ToastUtil.showToast(getApplication(), userInfo.getIdentify_message());
                            ((RadioButton) group.getChildAt(mTabHost.getCurrentTab())).setChecked(true);
                        }

                        break;
                    case R.id.tab_rb_3:
                        mTabHost.setCurrentTab(2);
                        break;
                }
            }
        });
        mTabHost.setCurrentTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing in onResume updates the badge after returning from other screens.
        getCount();
    }

    public void getCount() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        VolleyUtils vlyUtils = new VolleyUtils(this);
        vlyUtils.requestPostParams(Config.INDEX, new RequestCallback() {
            @Override
            public void success(String response, RequestType type) {
                Log.e("mohao", "msg = " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject data = object.getJSONObject("data");
                    // data is read before status is checked, so a reply without it throws and
                    // changes nothing. With status "1", an order_num of "3" shows the badge with 3
                    // and "0" hides it. A non-numeric value throws NumberFormatException, which
                    // the catch-all swallows, leaving the badge as it was.
                    if ("1".equals(object.getString("status"))) {
                        String order_msg = data.getString("order_num");
                        if (Integer.valueOf(order_msg) > 0) {
                            tvCount.setVisibility(View.VISIBLE);
                            tvCount.setText(data.getString("order_num"));
                        } else {
                            tvCount.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String response) {
                // Errors are only logged and the badge keeps its last state.
                Log.e("mohao", "error = " + response);
            }
        }, RequestType.REQUEST0, params);
    }
}
