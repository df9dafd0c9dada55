/*
 * Loads the seller's commodity categories from the server and shows one tab per category, each tab
 * holding a CommondityFragment that receives that category's id. onCreate binds the views and
 * calls initInfo, which creates the dialog, the request helper and the two parallel lists, then
 * calls allType to post the request. success fills arrayTypeList and fragments in the same order
 * and switches between the tabbed area and the empty-state view. Only then does initEvent build
 * the pager adapter. When a screen started with request code 17 returns OK, the lists are cleared
 * and the whole load runs again; request code 6 only sets the refresh flag.
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.adapter.Fragment_PagerAdapter;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.fragment.CommondityFragment;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.VolleyUtils;
import com.alvivia.alvivia.widget.dialog.BlockDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Commodity_Manage_Activity extends FragmentActivity implements RequestCallback {


    @BindView(R.id.comm_back_lable)
    ImageView commBackLable;

    @BindView(R.id.comm_title)
    TextView commTitle;

    @BindView(R.id.top_tabs)
    TabLayout topTabs;

    @BindView(R.id.viewpage)
    ViewPager mViewPage;
    @BindView(R.id.classified_commodity)
    LinearLayout classified_commodity;
    @BindView(R.id.relative_data_null)
    RelativeLayout relativeDataNull;


    /**
     * Supplies the user_id and key sent with each category request.
     */
    private UserInfo userInfo;
    private VolleyUtils vlyUtils;
    private CommondityFragment fragment;
    private HashMap<String, String> params;
    /**
     * Shown while the category request is running, and dismissed in both success and error.
     */
    public BlockDialog dialog = null;
    /**
     * Set to true only in onActivityResult when the add-commodity screen (request code 6) returns
     * RESULT_OK; this class never resets it.
     */
    public boolean refresh = false;


    /**
     * Entry i is the tab title for fragments.get(i); both lists are filled together in success and
     * cleared together in onActivityResult.
     */
    private ArrayList<String> arrayTypeList;//标题数组
    private ArrayList<Fragment> fragments;
    /**
     * Stays null until the first response with status "1" reaches initEvent.
     */
    private Fragment_PagerAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_manage);
        ButterKnife.bind(this);
        WGApplication.getInstance().addActivity(this);

        // Must run before allType, which reads userInfo and vlyUtils, and before success, which
        // writes into the lists created here.
        initInfo();
        allType();
    }

    private void initInfo() {
        commBackLable.setVisibility(View.VISIBLE);
        commBackLable.setImageResource(R.mipmap.icon_back);
        dialog = new BlockDialog(this);
        userInfo = WGApplication.getUserInfo();
        vlyUtils = new VolleyUtils(this);
        arrayTypeList = new ArrayList<>();
        fragments = new ArrayList<>();
        commTitle.setText("商品管理");


    }


    /**
     * 初始化 tablayout viewpage 数据
     */
    private void initEvent() {

        // Called from success after both lists are filled; each reload builds a new adapter over
        // the current lists.
        mAdapter = new Fragment_PagerAdapter(getSupportFragmentManager(), fragments, arrayTypeList);
        mViewPage.setAdapter(mAdapter);
        // The TabLayout takes its tabs and their titles from the pager's adapter.
        topTabs.setupWithViewPager(mViewPage);
        // Scrollable mode lets any number of categories fit without squeezing the tabs.
        topTabs.setTabMode(TabLayout.MODE_SCROLLABLE);

    }


    private void allType() {
        // The blocking dialog stays up until success or error runs for this REQUEST0 call.
        showDialog();
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        vlyUtils.requestPostParams(Config.allType, this, RequestType.REQUEST0, params);
    }

    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        // The dialog is dismissed before parsing, so it also closes when the JSON is malformed.
        dismissDialog();
        JSONArray jsonArray;
        switch (type) {
            case REQUEST0:
                try {
                    JSONObject root = new JSONObject(response);
                    // The "data" array is read before the status check, so a response without it
                    // throws JSONException and nothing on screen changes.
                    jsonArray = root.getJSONArray("data");
                    if ("1".equals(root.getString("status"))) {
                        // Each entry adds one tab. For example, data
                        // [{"id":"5","type_name":"Fruit"}] gives a tab titled "Fruit" whose
                        // fragment gets argument id "5".
                        for (int count = 0; jsonArray.length() > count; count++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(count);
                            LogUtil.e(jsonObject.toString());
                            arrayTypeList.add(jsonObject.getString("type_name"));
                            fragment = new CommondityFragment();
                            Bundle bd = new Bundle();
                            bd.putString("id", jsonObject.getString("id"));
                            fragment.setArguments(bd);
                            fragments.add(fragment);
                        }

                        // With zero categories the empty-state view is shown instead of the tabs,
                        // and the adapter is still built with no pages.
                        if (jsonArray.length() == 0) {
                            relativeDataNull.setVisibility(View.VISIBLE);
                            classified_commodity.setVisibility(View.GONE);
                        } else {
                            classified_commodity.setVisibility(View.VISIBLE);
                            relativeDataNull.setVisibility(View.GONE);
                        }
                        initEvent();
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed; the previous view state is left unchanged.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void error(String response) {
        // A failed request only closes the dialog, so the lists and views keep their previous
        // content.
        dismissDialog();
    }

    @OnClick({R.id.classified_managementText, R.id.add_commodityText, R.id.tv_add_class, R.id.comm_back_lable})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_add_class:
                Intent intent = new Intent(getApplication(), Add_Classified_Activity.class);
                // Request code 17 is shared by add-category and category management, so either one
                // returning OK reloads all tabs.
                startActivityForResult(intent, 17);
                break;
            case R.id.classified_managementText:
                intent = new Intent(getApplication(), Classified_Management_Activity.class);
                startActivityForResult(intent, 17);
                break;  //分类管理
            case R.id.add_commodityText:
                intent = new Intent(getApplication(), Commodity_Activity.class);
                // Request code 6 for add-commodity does not reload the tabs; it only sets refresh
                // in onActivityResult.
                startActivityForResult(intent, 6);
                break; //添加商品
            case R.id.comm_back_lable:
                finish();
                break;
            default:
                break;

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from scratch: the titles, the pager's page views and the fragments are cleared,
        // and allType then rebuilds them and a new adapter.
        if (resultCode == RESULT_OK && requestCode == 17) {
            arrayTypeList.clear();
            // Removes the old pages' views from the pager before the adapter is told the data
            // changed.
            mViewPage.removeAllViews();
            fragments.clear();
            // mAdapter is still null when the first load failed.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            allType();


        } else if (resultCode == RESULT_OK && requestCode == 6) {
            refresh = true;
        }
    }


    public void dismissDialog() {
        if (dialog != null)
            dialog.dismiss();
    }

    public void showDialog() {
        // Skips show() when the dialog is already up, so repeated requests don't stack dialogs.
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }
}
