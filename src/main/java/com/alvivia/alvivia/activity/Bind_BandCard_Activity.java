/*
 * Shows bank cards and Alipay accounts as two tabs over one ViewPager. onCreate registers the
 * screen with WGApplication, binds the views, picks the title by launch mode, then builds the
 * pages and tabs. Tab order, fragment order and title order must match.
 */
package com.alvivia.alvivia.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.adapter.Fragment_PagerAdapter;
import com.alvivia.alvivia.fragment.AntPayFragment;
import com.alvivia.alvivia.fragment.BankPayFragment;

import java.util.ArrayList;

/**
 * 银行卡、支付宝账户管理；带 "withdras" 启动时点选一个账户返回给提现界面（两个页面自己读取）。
 */
public class Bind_BandCard_Activity extends FragmentActivity {

    @BindView(R.id.comm_back_lable)
    ImageView commBackLable;
    @BindView(R.id.comm_title)
    TextView commTitle;
    @BindView(R.id.top_tabs)
    TabLayout topTabs;
    @BindView(R.id.viewpage)
    ViewPager viewpage;

    private String[] mTextArray = {"银行卡", "支付宝"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bandcard);
        // Registers the screen so that WGApplication.exit finishes it together with the others.
        WGApplication.getInstance().addActivity(this);
        // Must follow setContentView and come before initInfo, because the bound fields stay null
        // until this call.
        ButterKnife.bind(this);
        initInfo();
        initWidget();
    }

    private void initInfo() {
        commBackLable.setVisibility(View.VISIBLE);
        // Only whether the withdras extra exists matters here; its value is never read.
        if (getIntent().getStringExtra("withdras") != null) {
            commTitle.setText(R.string.choose_withdrawals_account);
        } else {
            commTitle.setText(R.string.bind_bandcard);
        }
    }

    private void initWidget() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new BankPayFragment());
        fragments.add(new AntPayFragment());
        ArrayList<String> arrayTypeList = new ArrayList<>();
        // Titles are copied in the same order as the fragments, so tab 0 labels the bank card page
        // and tab 1 the Alipay page.
        for (int i = 0; i < mTextArray.length; i++) {
            arrayTypeList.add(mTextArray[i]);
        }
        viewpage.setAdapter(new Fragment_PagerAdapter(getSupportFragmentManager(), fragments, arrayTypeList));
        // Called after setAdapter because the tabs are built from the adapter's page titles;
        // MODE_FIXED then spreads the two tabs across the width.
        topTabs.setupWithViewPager(viewpage);
        topTabs.setTabMode(TabLayout.MODE_FIXED);
    }

    @OnClick(R.id.comm_back_lable)
    public void onClick() {
        finish();
    }
}
