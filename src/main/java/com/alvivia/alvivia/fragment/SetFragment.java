/*
 * Settings screen: shows the title and app version, and in response to taps opens account screens,
 * checks for updates or logs out. onActivityCreated must run before any tap, because it loads
 * userInfo, which most actions read. Four entries open only when is_renzheng is "2" and otherwise
 * show the user's identify message. The about entry, version check and logout do not check it.
 * Logging out resets the saved user message, opens the login screen, finishes the activity and
 * ends the push and chat sessions.
 */
package com.alvivia.alvivia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.activity.About_us_Activity;
import com.alvivia.alvivia.activity.Login_Activity;
import com.alvivia.alvivia.activity.Modify_PassWordActivity;
import com.alvivia.alvivia.activity.Modify_WithDrawals_PasswordActivity;
import com.alvivia.alvivia.activity.My_ShopActivity;
import com.alvivia.alvivia.activity.Set_WithDrawals_PasswordActivity;
import com.alvivia.alvivia.activity.SuggestionActivity;
import com.alvivia.alvivia.db.DataSharedPreferences;
import com.alvivia.alvivia.jpush.JPushTool;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.HUtil;
import com.alvivia.alvivia.utils.ToastUtil;

import org.lzh.framework.updatepluginlib.UpdateBuilder;

public class SetFragment extends Fragment {

    private View view = null;
    private FragmentActivity ctx;

    private UserInfo userInfo;
    @BindView(R.id.checkVersion_version)
    TextView tv_version;

    @BindView(R.id.comm_title)
    TextView commTitle;
    private GridView gridView;
    private TextView comm_title;
    private ImageView shop_img;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated once and reused. ButterKnife.bind below runs on every call,
        // rebinding the fields to that same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_set, container, false);
        }
        /*缓存的rootView需要判断是否已经被加过parent, 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。*/
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        /***
         * 注解框架
         */
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ctx and userInfo are set here, so onClick relies on this callback having run first.
        ctx = getActivity();
        initInfo();
    }


    private void initInfo() {
        commTitle.setText(ctx.getResources().getString(R.string.tab_set));
        userInfo = WGApplication.getUserInfo();
        // isVersionNew picks the wording, and the number comes from the versionName returned by
        // HUtil.getVersion.
        if (WGApplication.isVersionNew){
            tv_version.setText("当前已是最新版本（" + HUtil.getVersion(getActivity()).versionName + "）");
        }else {
            tv_version.setText("当前版本（" + HUtil.getVersion(getActivity()).versionName + "）");
        }
    }


    /**
     * A single handler for seven views, dispatched by view id.
     */
    @OnClick({R.id.shopManagerText, R.id.tv_passwrod, R.id.modify_passwordText, R.id.sugesstionText, R.id.checkVersion, R.id.aboutusText, R.id.tc_exit})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.shopManagerText:        //店铺管理
                // Only is_renzheng "2" opens the screen; any other value shows identify_message as
                // a toast instead.
                if (userInfo.getIs_renzheng().equals("2")) {
                    startActivity(new Intent(ctx.getApplication(), My_ShopActivity.class));
                } else {
                    ToastUtil.showToast(ctx.getApplicationContext(), userInfo.getIdentify_message());
                }
                break;
            case R.id.tv_passwrod:          //修改帐号密码
                if (userInfo.getIs_renzheng().equals("2")) {
                    startActivity(new Intent(ctx.getApplication(), Modify_PassWordActivity.class));
                } else {
                    ToastUtil.showToast(ctx.getApplicationContext(), userInfo.getIdentify_message());
                }
                break;
            case R.id.modify_passwordText:       //修改提现密码
                if (userInfo.getIs_renzheng().equals("2")) {
                    // An empty or null pay password opens the screen to set one; otherwise the
                    // screen to change it opens.
                    if (TextUtils.isEmpty(userInfo.getPay_password())) {
                        startActivity(new Intent(ctx.getApplication(), Set_WithDrawals_PasswordActivity.class));
                    } else {
                        startActivity(new Intent(ctx.getApplication(), Modify_WithDrawals_PasswordActivity.class));
                    }
                } else {
                    ToastUtil.showToast(ctx.getApplicationContext(), userInfo.getIdentify_message());
                }
                break;
            case R.id.sugesstionText:            //意见建议
                if (userInfo.getIs_renzheng().equals("2")) {
                    startActivity(new Intent(ctx.getApplication(), SuggestionActivity.class));
                } else {
                    ToastUtil.showToast(ctx.getApplicationContext(), userInfo.getIdentify_message());
                }
                break;
            case R.id.aboutusText:            //关于我们
                startActivity(new Intent(ctx.getApplication(), About_us_Activity.class));
                break;
            case R.id.checkVersion:            //检查版本
                // When isVersionNew is set, no update check runs and only a toast is shown;
                // otherwise UpdateBuilder.create().check() starts a check.
                if (WGApplication.isVersionNew) {
                    Toast.makeText(getActivity(), "当前已是最新版本哟", Toast.LENGTH_SHORT).show();
                } else {
                    UpdateBuilder.create().check();
                }
                break;
            case R.id.tc_exit:
                //退出
                DataSharedPreferences.saveUserMessage(ctx.getApplicationContext(), "", false);
                startActivity(new Intent(ctx.getApplication(), Login_Activity.class));
                ctx.finish();
                Toast.makeText(getActivity(), "退出登录成功", Toast.LENGTH_SHORT).show();
                /**
                 * 清除极光推送的 tag，alias
                 */
                JPushTool.getInstance(getActivity()).clearJpush();

                /**
                 * 登出环信
                 */
                EMClient.getInstance().logout(true);
                break;
        }
    }
}
