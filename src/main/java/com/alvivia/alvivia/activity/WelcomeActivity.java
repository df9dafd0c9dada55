/*
 * Launch screen that decides where the app goes next. On the first launch it shows a three-page
 * guide with indicator dots and a start button on the last page, then records that the guide was
 * seen. Later launches restore a saved user from shared preferences and go straight to
 * MainActivity; otherwise they open the login screen after two seconds. It also asks for any
 * camera, storage and location permissions not yet granted, and the back key ends the whole
 * process.
 */
package com.alvivia.alvivia.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.adapter.ViewPagerAdapter;
import com.alvivia.alvivia.db.DataSharedPreferences;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.PermissionUtil;
import com.alvivia.alvivia.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.id_welcome_pager)
    ViewPager idWelcomePager;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.img_welcome)
    ImageView img_welcome;
    private ViewPagerAdapter vpAdapter;
    private List<View> views;
    private ImageView[] dots;
    /**
     * Index of the page whose dot is selected; setCurDot compares against it to skip redundant
     * updates.
     */
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        checkPermisson();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        vlyUtils = new VolleyUtils(this);

        // The start button leads to the login screen; setCurDot shows it only on the last guide
        // page.
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WelcomeActivity.this, Login_Activity.class);
                startActivity(intent);
                finish();
            }
        });
        // The first-launch flag is written right after the guide is built, so the next launch
        // skips the guide even if the user leaves without tapping start.
        if (DataSharedPreferences.isFirstLogin(getApplicationContext())) {
            iniViewPage();
            initDots();
            img_welcome.setVisibility(View.GONE);
            DataSharedPreferences.setFirstLogin(getApplicationContext());
        } else {

            // Auto-login needs both the save flag and a non-empty stored message. The message is
            // parsed as JSON and its "data" string as UserInfo, which becomes the application's
            // current user before MainActivity opens.
            if (DataSharedPreferences.getisSave(getApplicationContext())) {
                if (!DataSharedPreferences.getUserMessage(getApplicationContext()).equals("")) {
                    try {
                        JSONObject root = new JSONObject(DataSharedPreferences.getUserMessage(getApplicationContext()));
                        UserInfo userInfo = new Gson().fromJson(root.getString("data"), UserInfo.class);
                        WGApplication.setUserInfo(userInfo);
                        startActivity(this, MainActivity.class);
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMainpage();
                    }
                } else {
                    showMainpage();
                }
            } else {
                showMainpage();
            }
        }
    }

    /**
     * 跳转到登录页面
     */
    public void showMainpage() {
        //延迟2秒，跳转到登录页面
        Handler handler = new Handler();
        // The Handler is created on the main thread, so after 2000 ms the runnable runs there and
        // replaces this screen with the login screen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(WelcomeActivity.this, Login_Activity.class);
                startActivity(intent);
                finish();
            }
        }, 2000);
    }

    //物理按键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-up of back is handled, so the key-down passes through unchanged.
        // System.exit ends the process rather than just closing this screen.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            System.exit(0);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 初始化viewpage数据
     */
    private void iniViewPage() {
        views = new ArrayList<>();
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Three full-screen pages, each image stretched by FIT_XY. The page count sets the number
        // of dots in initDots and the range that setCurDot accepts.
        ImageView iv = new ImageView(this);
        iv.setLayoutParams(mParams);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setImageResource(R.mipmap.grally);

        views.add(iv);

        iv = new ImageView(this);
        iv.setLayoutParams(mParams);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setImageResource(R.mipmap.grally1);
        views.add(iv);

        iv = new ImageView(this);
        iv.setLayoutParams(mParams);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setImageResource(R.mipmap.grally2);
        views.add(iv);

        vpAdapter = new ViewPagerAdapter(views);

        idWelcomePager.setAdapter(vpAdapter);
        idWelcomePager.setOnPageChangeListener(this);
    }

    /**
     * 初始化小圆点
     */
    private void initDots() {
        LinearLayout ll = findViewById(R.id.ll);
        dots = new ImageView[views.size()];
        // 循环取得小点图片
        for (int i = 0; i < views.size(); i++) {
            // The ll container in the layout must hold at least as many ImageView children as
            // there are pages, or this cast or the setEnabled call fails.
            dots[i] = (ImageView) ll.getChildAt(i);
            dots[i].setEnabled(true);//都设为未选中状态
            dots[i].setTag(i);//设置位置tag，方便取出与当前位置对应
        }
        currentIndex = 0;
        dots[currentIndex].setEnabled(false);//设置为选中状态
    }

    /**
     * 设置当前的小点的位置
     */
    private void setCurDot(int positon) {
        // Ignores indexes outside the pages and the index that is already selected. For example,
        // moving from page 0 to page 2 enables dot 0, disables dot 2, shows the start button and
        // sets currentIndex to 2.
        if (positon < 0 || positon > views.size() - 1 || currentIndex == positon) {
            return;
        }
        dots[positon].setEnabled(false);
        dots[currentIndex].setEnabled(true);
        if (positon != 2) {
            tvStart.setVisibility(View.GONE);
        } else {
            tvStart.setVisibility(View.VISIBLE);
        }
        currentIndex = positon;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurDot(position);
        LogUtil.e(position + "");
    }

    public void checkPermisson() {
        List<String> permisonList = new ArrayList<>();
        permisonList.add(Manifest.permission.CAMERA);
        permisonList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permisonList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permisonList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permisonList.add(Manifest.permission.ACCESS_FINE_LOCATION);

        // PermissionUtil returns the permissions still needed; the request with code 101 is made
        // only when that list is non-empty.
        List<String> neederPermisonList = PermissionUtil.checkPermisson(this, permisonList);

        if (neederPermisonList.size() > 0) {
            PermissionUtil.requestPerms(this, 101, neederPermisonList);
        }
    }
}
