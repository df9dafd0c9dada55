/*
 * Shows all comments as three tabbed pages, labelled all, good and bad, each a CommentsFragment
 * that receives its tab index as a "type" argument. initWidget builds the fragments and titles in
 * matching order, hands both lists to the pager adapter and links the TabLayout to the ViewPager;
 * the back arrow closes the screen. Because it extends FragmentActivity directly, it shows its own
 * back arrow and title rather than using BaseActivity.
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
import com.alvivia.alvivia.adapter.Fragment_PagerAdapter;
import com.alvivia.alvivia.fragment.CommentsFragment;

import java.util.ArrayList;

/**
 * 查看全部评论
 */

public class All_Comments_Activity extends FragmentActivity {

    private Fragment_PagerAdapter mAdapter;


    @BindView(R.id.comm_back_lable)
    ImageView commBackLable;
    @BindView(R.id.comm_title)
    TextView commTitle;
    @BindView(R.id.viewpage)
    ViewPager viewpage;
    @BindView(R.id.top_tabs)
    TabLayout topTabs;

    /**
     * This order sets both the tab labels and the type index each fragment receives: 0 all, 1
     * good, 2 bad.
     */
    private String[] mTextArray = {"全部", "好评", "差评"};
    private ArrayList<Fragment> fragments;
    private ArrayList<String> arrayTypeList;
    /**
     * After the loop only the last fragment built remains in this field.
     */
    private CommentsFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_comments);
        ButterKnife.bind(this);
        initInfo();
        initWidget();
    }

    private void initInfo() {
        commBackLable.setVisibility(View.VISIBLE);
        commTitle.setText(R.string.all_comments);
    }


    private void initWidget() {
        arrayTypeList = new ArrayList<>();
        fragments = new ArrayList<>();
        for (int i = 0; i < mTextArray.length; i++) {
            fragment = new CommentsFragment();
            Bundle bd = new Bundle();
            // Type is the loop index as a string, so the second tab gets "1"; fragments and titles
            // are added in the same order so page i shows title i.
            bd.putString("type", i + "");
            fragment.setArguments(bd);
            fragments.add(fragment);
            arrayTypeList.add(mTextArray[i]);
        }

        mAdapter = new Fragment_PagerAdapter(getSupportFragmentManager(), fragments, arrayTypeList);

        viewpage.setAdapter(mAdapter);
        // setupWithViewPager takes its tab titles from the adapter, so it has to come after
        // setAdapter.
        topTabs.setupWithViewPager(viewpage);  //将TabLayout和ViewPager绑定
        // Fixed mode spreads the three tabs evenly across the bar instead of letting them scroll.
        topTabs.setTabMode(TabLayout.MODE_FIXED);  //标签固定宽度
    }


    @OnClick(R.id.comm_back_lable)
    public void onClick() {
        finish();
    }
}
