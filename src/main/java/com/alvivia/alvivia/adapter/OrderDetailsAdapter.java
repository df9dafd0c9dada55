package com.alvivia.alvivia.adapter;

import android.content.Context;

import com.alvivia.alvivia.model.OrderDetailBean;

import java.util.ArrayList;

/**
 * 订单详情 goods lines, shown as the code check's are.
 */
public class OrderDetailsAdapter extends ScancodeDestroyDetailsAdpter {

    public OrderDetailsAdapter(Context context, ArrayList<OrderDetailBean.GoodsListBean> mList) {
        super(context, mList);
    }
}
