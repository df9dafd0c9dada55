/*
 * Hosts five order-list tabs in a ViewPager. Each tab is an OrderTakeOutLListFragment whose "type"
 * is the tab index and whose "distribution_type" is "2". Every tab gets a custom title view with a
 * count badge. setUpTabBadge rebuilds all of them and records the title views in titleList. When
 * the page changes, titleList is used to highlight the current title, and the highlighted index is
 * kept in curPositon so a later rebuild keeps it.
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

public class OrderTakeOutFragment extends Fragment {


    /**
     * Cached so the layout is inflated once and then reused by later onCreateView calls.
     */
    private View view = null;
    @BindView(R.id.top_tabs)
    TabLayout topTabs;
    @BindView(R.id.viewpage)
    ViewPager viewpage;

    private Fragment_PagerAdapter mAdapter;
    private ArrayList<Fragment> fragments;
    private ArrayList<String> arrayTypeList;
    private OrderTakeOutLListFragment fragment;

    /**
     * Tab titles. Each index becomes the "type" argument of its list fragment, from "0" to "4".
     */
    private String[] mTextArray = {"全部", "待支付", "待接单",  "配送中", "待评价"};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_ordertakeout, container, false);
            ButterKnife.bind(this, view);
        }

        //缓存的view需要判断是否已经被加过parent
        //如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误

        ViewGroup parent = (ViewGroup) view.getParent();
        // A cached view may still be attached to its old container, so it is detached before being
        // returned again.
        if (parent != null) {
            parent.removeView(view);
        }
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // No tabs yet means setup has not run. When the fragment comes back, the existing pager
        // and tabs are kept.
        if (topTabs.getTabCount() == 0) {
            initWidget();
        }
    }

    private void initWidget() {


        arrayTypeList = new ArrayList<>();
        fragments = new ArrayList<>();
        for (int i = 0; i < mTextArray.length; i++) {
            // This field is overwritten on each pass, so after the loop it holds the last tab's
            // fragment.
            fragment = new OrderTakeOutLListFragment();
            fragment.setFragment(this);
            Bundle bd = new Bundle();
            bd.putString("type",""+i);
            bd.putString("distribution_type","2");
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
                // Stored so that a later setUpTabBadge rebuild highlights the same tab.
                curPositon = position;
                for (int j = 0; j < titleList.size(); j++) {
                    if (position == j) {
                        titleList.get(j).setTextColor(getResources().getColor(R.color.maintain_status));

                    } else {
                        titleList.get(j).setTextColor(getResources().getColor(R.color.txt_color_64));
                    }
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // This creates the tabs from the adapter's titles. It must come before setUpTabBadge,
        // which reads them back with getTabAt.
        topTabs.setupWithViewPager(viewpage);
        topTabs.setTabMode(TabLayout.MODE_FIXED);


        // 初始角标数量均为0
       List<Integer> counts=new ArrayList<>();
        // One zero for each tab after the first, because the first tab never shows a badge.
        counts.add(0);
        counts.add(0);
        counts.add(0);
        counts.add(0);
        setUpTabBadge(counts);


    }

    /**
     * Defaults to 0, so the first tab is highlighted until a page is selected.
     */
    int curPositon;
    ArrayList<TextView> titleList = new ArrayList<>();

    protected void setUpTabBadge(List<Integer> counts) {
        // Rebuilt on every call, so the list index always matches the tab index.
        titleList.clear();
        for (int i = 0; i < fragments.size(); i++) {
            // # Start Setup Title Count
            TabLayout.Tab tab = topTabs.getTabAt(i);

            if (null != tab) {
                View custom_view = tab.getCustomView();
                if (null != custom_view) {
                    // The previous custom view is detached from its parent before it is replaced.
                    ViewParent parent = custom_view.getParent();
                    if (null != parent) {
                        ((ViewGroup) parent).removeView(custom_view);
                    }
                }
            }

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.tab_title, null);
            TextView tvtitle = view.findViewById(R.id.tv_title);
            TextView tvCount = view.findViewById(R.id.tv_count);
            tvtitle.setText(mTextArray[i]);

            if (curPositon == i) {
                tvtitle.setTextColor(getResources().getColor(R.color.maintain_status));
            } else {
                tvtitle.setTextColor(getResources().getColor(R.color.txt_color_64));
            }

            titleList.add(tvtitle);

            // Tab i shows counts[i-1], and tab 0 never shows a badge. With counts [0,3,0,1], tab 1
            // is hidden, tab 2 shows 3, tab 3 is hidden and tab 4 shows 1. counts must hold at
            // least four entries.
            if (i>=1&&counts.get(i-1) > 0) {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(""+String.valueOf(counts.get(i-1)) );
            } else {
                tvCount.setVisibility(View.GONE);
            }

            tab.setCustomView(view);


        }
        // Posted to the tab layout's queue so the indicator change runs after the tab views just
        // set are handled.
        topTabs.post(new Runnable() {
            @Override
            public void run() {
                CommUtil.setIndicator(topTabs, 2, 2);
            }
        });
        // # End Setup Title Count

    }
}
