/*
 * Shows either the shop order list or the takeout order list inside order_type_frame, switching
 * when the radio group's checked tab changes. onCreateView inflates and binds the layout once and
 * reuses it afterwards. onActivityCreated sets up the two child fragments and the listener only
 * while orderShopFragment is still null. showFragment records the visible child in
 * currentFragment, which decides what the next switch hides.
 */
package com.alvivia.alvivia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvivia.alvivia.R;

/**
 * 订单：到店订单和外卖订单之间切换。
 */
public class OrderType_Fragment extends Fragment {

    /**
     * Cached across onCreateView calls, so the inflated layout and its ButterKnife bindings are
     * built only once.
     */
    private View view = null;
    @BindView(R.id.order_tab1)
    RadioButton orderTab1;
    @BindView(R.id.order_tab2)
    RadioButton orderTab2;
    @BindView(R.id.order_radiogroup)
    RadioGroup orderRadiogroup;

    private OrderShopFragment orderShopFragment;
    private OrderTakeOutFragment orderTakeOutFragment;
    private Fragment currentFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_order_type, container, false);
            ButterKnife.bind(this, view);
        }
        // A view can have only one parent, so the cached view is detached from its old container
        // first; otherwise the new container would throw IllegalStateException when adding it.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The children and the listener live as fields and outlive the view, so this guard keeps
        // them from being created and added a second time.
        if (orderShopFragment == null) {
            initWidget();
        }
    }

    private void initWidget() {
        orderShopFragment = new OrderShopFragment();
        orderTakeOutFragment = new OrderTakeOutFragment();
        orderRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.order_tab1:   //到店
                        showFragment(orderShopFragment);
                        break;
                    case R.id.order_tab2:   //外卖
                        showFragment(orderTakeOutFragment);
                        break;
                }
            }
        });
        // Shows the shop list directly at setup; the listener only reacts to later changes of the
        // checked tab.
        showFragment(orderShopFragment);
    }

    /**
     * 第一次显示时才加入，之后只隐藏和显示，保留各自的列表。
     */
    private void showFragment(Fragment fragment) {
        // Re-selecting the visible tab commits nothing.
        if (fragment == currentFragment) {
            return;
        }
        // Uses the child fragment manager, so both lists belong to this fragment and live inside
        // its own frame.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.order_type_frame, fragment);
        }
        transaction.commit();
        currentFragment = fragment;
    }
}
