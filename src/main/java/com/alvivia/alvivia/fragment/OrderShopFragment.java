/*
 * Shows a shop's orders as five swipeable pages under fixed tabs, with one OrderShopListFragment
 * for each label in mTextArray. The inflated view is created once and reused, so initWidget runs
 * only while the tab layout is still empty. initWidget builds the pages and the adapter, links the
 * tabs to the pager, and then calls setUpTabBadge. setUpTabBadge replaces each tab with a custom
 * title-and-count view and records the titles in titleList. The page listener recolors those
 * titles, and curPositon carries the selected index between the two.
 */
package com.alvivia.alvivia.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvivia.alvivia.R;
import com.alvivia.alvivia.adapter.Fragment_PagerAdapter;
import com.alvivia.alvivia.utils.CommUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderShopFragment extends Fragment {

    private View view = null;
    @BindView(R.id.top_tabs)
    TabLayout topTabs;
    @BindView(R.id.viewpage)
    ViewPager viewpage;
    private Fragment_PagerAdapter mAdapter;
    private OrderShopListFragment fragment;
    private ArrayList<String> arrayTypeList;
    private String[] mTextArray = new String[]{"全部", "待支付", "待接单", "未核销", "待评价"};
    ArrayList<TextView> titleList = new ArrayList<TextView>();
    private ArrayList<Fragment> fragments;
    /**
     * Index of the selected page; it starts at 0, so the first tab is highlighted until the page
     * changes.
     */
    int curPositon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (null == view) {
            view = inflater.inflate(R.layout.fragment_ordershop, container, false);
            ButterKnife.bind(this, view);
        }
        // A reused view may still be attached to the container from an earlier creation; detaching
        // it avoids the exception Android throws when a view that already has a parent is added.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view and its tabs survive view recreation, so this check keeps the pages and adapter
        // from being built twice.
        if (topTabs.getTabCount() == 0) {
            initWidget();
        }
    }

    private void initWidget() {
        arrayTypeList = new ArrayList<>();
        fragments = new ArrayList<>();
        for (int i = 0; i < mTextArray.length; i++) {
            fragment = new OrderShopListFragment();
            fragment.setFragment(this);
            Bundle bd = new Bundle();
            // Each page receives its index as its type, so the first label gets "0" and the fifth
            // gets "4".
            bd.putString("type", "" + i);
            bd.putString("distribution_type", "1");
            fragment.setArguments(bd);
            fragments.add(fragment);
            arrayTypeList.add(mTextArray[i]);
        }
        mAdapter = new Fragment_PagerAdapter(getChildFragmentManager(), fragments, arrayTypeList);
        viewpage.setAdapter(mAdapter);
        viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                curPositon=position;
                for (int i = 0; i < titleList.size(); i++) {
                    if (position == i) {
                        titleList.get(i).setTextColor(getResources().getColor(R.color.maintain_status));
                    } else {
                        titleList.get(i).setTextColor(getResources().getColor(R.color.txt_color_64));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // setupWithViewPager creates one tab per adapter page, so setUpTabBadge must run after it
        // to find tabs at indexes 0 to 4.
        topTabs.setupWithViewPager(viewpage);
        topTabs.setTabMode(TabLayout.MODE_FIXED);
        // Four zero counts hide every badge on the first build.
        List<Integer> counts = new ArrayList<Integer>();
        counts.add(0);
        counts.add(0);
        counts.add(0);
        counts.add(0);
        setUpTabBadge(counts);
    }

    protected void setUpTabBadge(List<Integer> counts) {
        titleList.clear();
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = topTabs.getTabAt(i);
            if (tab != null) {
                // Any custom view left from an earlier call is detached from its parent before a
                // new one is set.
                View tabCustom = tab.getCustomView();
                if (tabCustom != null) {
                    ViewParent parent = tabCustom.getParent();
                    if (parent != null)
                        ((ViewGroup) parent).removeView(tabCustom);
                }
            }
            View v = LayoutInflater.from(getActivity())
                    .inflate(R.layout.tab_title, null);
            TextView title = v.findViewById(R.id.tv_title);
            TextView count = v.findViewById(R.id.tv_count);
            title.setText(mTextArray[i]);
            if (curPositon == i) {
                title.setTextColor(getResources().getColor(R.color.maintain_status));
            } else {
                title.setTextColor(getResources().getColor(R.color.txt_color_64));
            }
            titleList.add(title);
            // Tab 0 never shows a badge, and tab i reads counts[i-1], so counts needs one entry
            // fewer than the page count. With counts [3, 0, 0, 0], tab 1 shows 3 and the other
            // tabs are hidden. The i<1 test short-circuits before get(-1) can be reached.
            if (i<1 || counts.get(i-1) <= 0)
                count.setVisibility(View.GONE);
            else {
                count.setVisibility(View.VISIBLE);
                count.setText("" + String.valueOf(counts.get(i-1)));
            }
            tab.setCustomView(v);
        }
        // Posted to run later on the UI thread, after every tab's view has been replaced.
        topTabs.post(new Runnable() {
            @Override
            public void run() {
                CommUtil.setIndicator(topTabs, 2, 2);
            }
        });
    }
}
