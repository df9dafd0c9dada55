/*
 * Home screen fragment. Setup runs once in onActivityCreated and first renders the cached home
 * response. Every onResume and every pull posts user_id and key to Config.INDEX with this fragment
 * as the callback. success renders through showMain, caches the reply and copies profile and
 * verification fields into the shared UserInfo. startCertified checks that UserInfo before opening
 * most screens.
 */
package com.alvivia.alvivia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.activity.ChooseActivity;
import com.alvivia.alvivia.activity.Commodity_Manage_Activity;
import com.alvivia.alvivia.activity.Discount_Activity;
import com.alvivia.alvivia.activity.Examine_Activity;
import com.alvivia.alvivia.activity.Financial_Statistics_Activity;
import com.alvivia.alvivia.activity.My_Account_Activity;
import com.alvivia.alvivia.activity.My_Message_activity;
import com.alvivia.alvivia.activity.My_ShopActivity;
import com.alvivia.alvivia.activity.Scancode_Destroy_Off_Activity;
import com.alvivia.alvivia.activity.Store_Evaluation_Activity;
import com.alvivia.alvivia.activity.WeChatCaptureActivity;
import com.alvivia.alvivia.adapter.MainCenterAdapter;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.db.DataSharedPreferences;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.MainBena;
import com.alvivia.alvivia.model.MainLabel;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.ToastUtil;
import com.alvivia.alvivia.utils.VolleyUtils;
import com.alvivia.alvivia.widget.LoadingHeader;
import com.alvivia.alvivia.widget.MyGridView;
import com.alvivia.alvivia.widget.RatingBar;
import com.alvivia.alvivia.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.json.JSONObject;

/**
 * 首页：商家信息、认证状态、消息红点和功能九宫格，数据来自 Config.INDEX。
 */
public class MainFragment extends Fragment implements RequestCallback {

    /**
     * Request code for the verification screens; onActivityResult acts only on results that carry
     * it.
     */
    private static final int REQUEST_IDENTIFY = 17;

    /**
     * Kept across onCreateView calls, so the bound widgets and their content survive when the
     * fragment's view is asked for again.
     */
    private View view = null;
    private FragmentActivity ctx;
    /**
     * Also marks setup: onActivityCreated does its work only while this is still null.
     */
    private UserInfo userInfo;
    private VolleyUtils vlyUtils;
    private MainBena mainBena;

    @BindView(R.id.main_gridview)
    MyGridView mainGridview;
    @BindView(R.id.comm_right_lable)
    ImageView comm_right_lable;
    @BindView(R.id.img_head_portrait)
    RoundImageView img_head_portrait;
    @BindView(R.id.identify_img)
    ImageView identify_img;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.star_comment)
    RatingBar starComment;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_success_percent)
    TextView tvSuccessPercent;
    @BindView(R.id.tv_identify_message)
    TextView tvIdentifyMessage;
    @BindView(R.id.tv_identify_step)
    TextView tvIdentifyStep;
    @BindView(R.id.fragment_rotate_header_with_view_group_frame)
    PtrFrameLayout ptrFrame;
    @BindView(R.id.identify_Linear)
    LinearLayout identify_Linear;
    @BindView(R.id.comm_right_red)
    TextView alertRed;

    /**
     * 九宫格的名称、图标和打开的界面一一对应。
     */
    private String[] labelNames = {"扫码核销", "商品管理", "店铺评价", "财务统计", "我的账户", "店铺优惠"};
    private int[] labelIcons = {R.drawable.main_grid_scancode, R.drawable.main_grid_commodity,
            R.drawable.main_grid_evaluation, R.drawable.main_grid_statistics,
            R.drawable.main_grid_account, R.drawable.main_grid_discount};
    /**
     * Parallel to labelNames and labelIcons. Grid position i opens entry i, so adding a grid item
     * needs an entry in all three arrays.
     */
    private Class<?>[] labelActivitys = {Scancode_Destroy_Off_Activity.class, Commodity_Manage_Activity.class,
            Store_Evaluation_Activity.class, Financial_Statistics_Activity.class,
            My_Account_Activity.class, Discount_Activity.class};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_main, container, false);
            ButterKnife.bind(this, view);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            // A View can have only one parent, so the kept view is detached from its old container
            // before being returned for the new one.
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (userInfo == null) {
            ctx = getActivity();
            userInfo = WGApplication.getUserInfo();
            vlyUtils = new VolleyUtils(ctx);
            initWidget();
            // 先显示上次保存的首页数据，再等网络返回
            if (DataSharedPreferences.getIsMainSave(ctx)) {
                // Only renders the cache; the cached data is never copied into userInfo, which
                // only success does.
                showMain(DataSharedPreferences.getMainMessage(ctx));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen refreshes the badge and
        // verification state. It relies on onActivityCreated having set userInfo and vlyUtils,
        // which the fragment lifecycle orders first.
        index();
    }

    private void initWidget() {
        LoadingHeader header = new LoadingHeader(ctx);
        ptrFrame.setHeaderView(header);
        // The header is both the pull view and a UI handler, so it follows the pull, refresh and
        // complete states.
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull sends the same request as onResume, and success or error ends the
                // spinner.
                index();
            }
        });

        ArrayList<MainLabel> labels = new ArrayList<>();
        for (int i = 0; i < labelNames.length; i++) {
            labels.add(new MainLabel(labelNames[i], labelIcons[i]));
        }
        mainGridview.setAdapter(new MainCenterAdapter(ctx, labels));
        mainGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // labels were built in array order, so the clicked position indexes labelActivitys
                // directly.
                startCertified(labelActivitys[position]);
            }
        });
    }

    //首页数据
    private void index() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        // The reply arrives in success or error on this fragment; success ignores the REQUEST0 tag
        // because only one request type is sent.
        vlyUtils.requestPostParams(Config.INDEX, this, RequestType.REQUEST0, params);
    }

    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        // Stops the spinner before parsing, so it also stops when the reply cannot be shown.
        refreshComplete();
        // Caches only when showMain succeeds, so a reply with a status other than "1", or one that
        // fails to parse, does not replace the last good cache.
        if (showMain(response)) {
            DataSharedPreferences.saveMain(ctx, response, true);
            // 认证状态等以首页返回的为准
            userInfo.setIs_renzheng(mainBena.getIs_renzheng());
            userInfo.setIdentify_message(mainBena.getIdentify_message());
            userInfo.setIdentify_type(mainBena.getIdentify_type());
            userInfo.setBusiness_type(mainBena.getBusiness_type());
            userInfo.setPay_password(mainBena.getPay_password());
            userInfo.setNickname(mainBena.getNickname());
            userInfo.setHead_portrait(mainBena.getHead_portrait());
        }
    }

    @Override
    public void error(String response) {
        // A failed request only stops the spinner; the screen keeps what was last rendered.
        refreshComplete();
    }

    private void refreshComplete() {
        // index also runs from onResume with no pull in progress, so completion is signalled only
        // during an actual refresh.
        if (ptrFrame.isRefreshing()) {
            ptrFrame.refreshComplete();
        }
    }

    /**
     * 显示首页返回的数据，status 为 "1" 且解析成功时返回 true。
     */
    private boolean showMain(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // status is compared as a string, and a missing key throws, which is caught below as
            // false.
            if (!"1".equals(object.getString("status"))) {
                return false;
            }
            // Assigned before rendering; success then reads the same object to update userInfo,
            // and the click handler reads it for the Examine_Activity extras.
            mainBena = MainBena.objectFromData(object.getString("data"));
            tvNickname.setText(mainBena.getNickname());
            if (TextUtils.isEmpty(mainBena.getHead_portrait())) {
                img_head_portrait.setImageResource(R.mipmap.icon_head);
            } else {
                Picasso.with(ctx).load(Config.append(mainBena.getHead_portrait()))
                        .placeholder(R.mipmap.icon_head).error(R.mipmap.icon_head).into(img_head_portrait);
            }
            // An empty comment counts as "0". For example, "4.5" shows 4.5 stars and "4.5分". A
            // non-numeric value throws, which ends showMain with false.
            String comment = TextUtils.isEmpty(mainBena.getComment()) ? "0" : mainBena.getComment();
            starComment.setStar(Float.parseFloat(comment));
            tvComment.setText(comment + "分");
            // For example, "98" shows "98%", and an empty value shows "0%".
            tvSuccessPercent.setText((TextUtils.isEmpty(mainBena.getSuccess_percent()) ? "0" : mainBena.getSuccess_percent()) + "%");

            tvIdentifyMessage.setText(mainBena.getIdentify_message());
            tvIdentifyStep.setText(mainBena.getIdentify_step());
            // Loaded only when present; otherwise the ImageView keeps whatever it showed before.
            if (!TextUtils.isEmpty(mainBena.getIdentify_img())) {
                Picasso.with(ctx).load(Config.append(mainBena.getIdentify_img())).into(identify_img);
            }
            // 认证通过并且已经看过审核结果后不再显示认证栏
            if ("2".equals(mainBena.getIs_renzheng()) && DataSharedPreferences.isLook(ctx)) {
                identify_Linear.setVisibility(View.GONE);
            } else {
                identify_Linear.setVisibility(View.VISIBLE);
            }

            // For example, "3" shows a badge reading 3, and an empty value or "0" hides it. A
            // non-numeric value throws, making the whole call return false.
            int msgNum = TextUtils.isEmpty(mainBena.getMsg_num()) ? 0 : Integer.parseInt(mainBena.getMsg_num());
            if (msgNum > 0) {
                alertRed.setVisibility(View.VISIBLE);
                alertRed.setText(String.valueOf(msgNum));
            } else {
                alertRed.setVisibility(View.GONE);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 已认证的商家才能打开，否则提示认证信息。
     */
    private void startCertified(Class<?> cls) {
        // Only is_renzheng "2" opens the screen; any other value toasts the identify_message held
        // in userInfo, which success refreshes from each home reply.
        if (userInfo.getIs_renzheng().equals("2")) {
            // The Intent's Context only names the package for the component;
            // Fragment.startActivity launches the screen from the host activity.
            startActivity(new Intent(ctx.getApplication(), cls));
        } else {
            ToastUtil.showToast(ctx.getApplicationContext(), userInfo.getIdentify_message());
        }
    }

    @OnClick({R.id.comm_right_lable, R.id.img_head_portrait, R.id.identify_Linear, R.id.left_lable})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comm_right_lable:     //消息
                // Messages open without the verification check that the other entries go through.
                startActivity(new Intent(ctx.getApplication(), My_Message_activity.class));
                break;
            case R.id.img_head_portrait:    //店铺管理
                startCertified(My_ShopActivity.class);
                break;
            case R.id.left_lable:           //扫一扫
                startCertified(WeChatCaptureActivity.class);
                break;
            case R.id.identify_Linear:      //认证
                Intent intent;
                // Not yet verified ("0") goes to ChooseActivity. Any other status goes to
                // Examine_Activity with that status and, once home data has loaded, its title and
                // description.
                if ("0".equals(userInfo.getIs_renzheng())) {
                    // 尚未认证
                    intent = new Intent(ctx.getApplication(), ChooseActivity.class);
                } else {
                    intent = new Intent(ctx.getApplication(), Examine_Activity.class);
                    intent.putExtra("is_renzheng", userInfo.getIs_renzheng());
                    // mainBena is null until showMain has succeeded once, for example with no
                    // cache while the first request is still pending.
                    if (mainBena != null) {
                        intent.putExtra("identify_title", mainBena.getIdentify_title());
                        intent.putExtra("identify_desc", mainBena.getIdentify_desc());
                    }
                }
                // Both screens are started with REQUEST_IDENTIFY, so either one can send back
                // show="1".
                startActivityForResult(intent, REQUEST_IDENTIFY);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 审核通过的界面返回 show="1"：记下已查看，隐藏认证栏
        if (requestCode == REQUEST_IDENTIFY && resultCode == Activity.RESULT_OK
                && data != null && "1".equals(data.getStringExtra("show"))) {
            // The saved flag makes later showMain calls keep the bar hidden while is_renzheng is
            // "2". Hiding it here takes effect at once, before onResume's request returns.
            DataSharedPreferences.setLook(ctx, true);
            identify_Linear.setVisibility(View.GONE);
        }
    }
}
