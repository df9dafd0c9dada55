/*
 * Shows a paged list of orders fetched from the server and lets the user act on each order from
 * buttons in its row. Pull-to-refresh and load-more both call orderList, which posts the user id,
 * key, the "type" and "distribution_type" arguments and the current page. Every reply, whether for
 * the list or an action, arrives in success and is told apart by its RequestType. Each row action
 * saves the row index in a field before posting, and success later uses that index to update or
 * remove the order in arrayList. Any reply that carries four counts updates the parent fragment's
 * tab badges.
 */
package com.alvivia.alvivia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.activity.MainActivity;
import com.alvivia.alvivia.activity.Order_Details_Activity;
import com.alvivia.alvivia.adapter.OrderTakeOutAdapter;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.OrderBean;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.ToastUtil;
import com.alvivia.alvivia.utils.VolleyUtils;
import com.alvivia.alvivia.widget.dialog.BlockDialog;
import com.alvivia.alvivia.widget.listview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderTakeOutLListFragment extends Fragment implements RequestCallback, XListView.IXListViewListener {

    @BindView(R.id.order_List)
    XListView orderListView;
    private VolleyUtils vlyUtils;
    private ArrayList<OrderBean> arrayList;
    private OrderTakeOutAdapter orderAdapter;
    private BlockDialog dialog;
    private UserInfo userInfo;
    private HashMap<String, String> params;
    /**
     * Page number sent by the next list request. It becomes 2 after the first successful refresh
     * and grows by one with each load-more that returns rows.
     */
    private int page = 1;
    /**
     * 1 means the next list reply replaces the list (refresh) and 2 means it appends (load more).
     * error also reads it to choose which indicator to stop.
     */
    private int listRefrshLoad = 1;
    private int unOrderspos;//取消订单pos
    private int takeOrderpos;//接单pos
    private int delOrderpos;//删除订单pos
    private int deliverOrderpos;//送达订单pos
    private int confirmOrderpos;//确认订单pos
    private MainActivity ctx;
    private String type;
    private String distribution_type;

    private View view = null;
    OrderTakeOutFragment parentFrgment;

    private int intentpos;//操作订单调到详情并返回时缓存的位置

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept when the view is re-created, so inflation and ButterKnife
        // binding happen only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_order, container, false);
            ButterKnife.bind(this, view);
        }

        /*缓存的view需要判断是否已经被加过parent, 如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误。*/
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }


    /**
     * Call this before replies arrive, because success passes the tab badge counts to this parent.
     * If it is null, the exception is swallowed there.
     */
    public void setFragment(OrderTakeOutFragment parentFrgment) {
        this.parentFrgment = parentFrgment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // type stays null until the first setup, so arguments are read and widgets built only
        // once, even if this callback runs again for a reused fragment.
        if (null == type) {
            type = getArguments().getString("type");
            distribution_type = getArguments().getString("distribution_type");
            ctx = (MainActivity) getActivity();
            userInfo = WGApplication.getUserInfo();
            vlyUtils = new VolleyUtils(getActivity());
            dialog = new BlockDialog(ctx);
            initWidget();
            setClick();

        }

        // Requests the current page only while nothing is shown, so coming back to a fragment that
        // already holds orders does not refetch them.
        if (arrayList.size() == 0) orderList();
    }

    private void initWidget() {
        arrayList = new ArrayList<>();
        // Row binding wires two buttons: the black button always cancels the order, and the red
        // button's action depends on the order's state strings.
        orderAdapter = new OrderTakeOutAdapter(ctx.getApplicationContext(), arrayList) {
            @Override
            public void convert(ViewHolder holder, final int position) {

                holder.blackBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unOrders(position);
                    }
                });
                // The click handler keeps this OrderBean. Replies update orders in place through
                // setters, so a later click sees the updated status fields.
                final OrderBean orderBean = arrayList.get(position);
                holder.redBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The state strings pick the action. status "1", is_pay "1", shop_status
                        // "0" takes the order. Status "5" with is_pay "1" confirms when
                        // shop_status is "0" and marks it delivered when it is "1". Status "9",
                        // status "2" with is_pay "0", or status "3" with shop_status "0" deletes
                        // it. Any other combination does nothing.
                        if (orderBean.getStatus().equals("1") && orderBean.getIs_pay().equals("1") && orderBean.getShop_status().equals("0")) {
                            //待接单
                            takeOrder(position);
                        } else if (orderBean.getStatus().equals("5") && orderBean.getIs_pay().equals("1") && orderBean.getShop_status().equals("0")) {
                            confirmOrder(position);
                        } else if (orderBean.getStatus().equals("5") && orderBean.getIs_pay().equals("1") && orderBean.getShop_status().equals("1")) {
                            deliverOrder(position);
                        } else if (orderBean.getStatus().equals("9") && orderBean.getIs_pay().equals("1") && orderBean.getShop_status().equals("1")) {
                            delOrder(position);
                        } else if (orderBean.getStatus().equals("2") && orderBean.getIs_pay().equals("0") && orderBean.getShop_status().equals("0")) {
                            delOrder(position);
                        } else if (orderBean.getStatus().equals("3") && orderBean.getShop_status().equals("0")) {
                            delOrder(position);
                        }
                    }
                });

            }
        };
        orderListView.setAdapter(orderAdapter);
        // Turns on the load-more footer; the listener set below routes pulls to onRefresh and
        // onLoadMore.
        orderListView.setPullLoadEnable(true);
        orderListView.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {
        // Resets paging and empties the list before the request so the view clears at once. The
        // reply clears the list again and refills it from page 1.
        listRefrshLoad = 1;
        page = 1;
        arrayList.clear();
        orderAdapter.notifyDataSetChanged();
        orderList();
    }

    @Override
    public void onLoadMore() {
        // page is left as it is because it already points one past the last page loaded, e.g. 3
        // after pages 1 and 2.
        listRefrshLoad = 2;
        orderList();
    }

    private void orderList() {
        showDialog();
        // A new map for each request, so fields from an earlier action, such as order_id, are not
        // sent with the list request.
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("type", type);
        params.put("page", String.valueOf(page));
        params.put("distribution_type", distribution_type);
        vlyUtils.requestPostParams(Config.orderList, this, RequestType.REQUEST0, params);
    }

    /**
     * 取消订单
     */
    private void unOrders(int position) {
        // The position is stored so success(REQUEST1) knows which row to update. The other four
        // actions follow the same pattern with their own fields.
        unOrderspos = position;
        showDialog();
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("order_id", arrayList.get(unOrderspos).getOrder_id());
        vlyUtils.requestPostParams(Config.unOrders, this, RequestType.REQUEST1, params);
    }

    /**
     * 接单
     */
    private void takeOrder(int position) {
        takeOrderpos = position;
        showDialog();
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("order_id", arrayList.get(takeOrderpos).getOrder_id());
        vlyUtils.requestPostParams(Config.takeOrder, this, RequestType.REQUEST2, params);
    }

    /**
     * 删除订单
     */
    private void delOrder(int position) {
        // delOrder serves every red-button state that ends by removing the row; see the REQUEST3
        // branch of success.
        delOrderpos = position;
        showDialog();
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("order_id", arrayList.get(delOrderpos).getOrder_id());
        vlyUtils.requestPostParams(Config.delOrder, this, RequestType.REQUEST3, params);
    }

    /**
     * 商家配送 送达订单
     */
    private void deliverOrder(int position) {
        deliverOrderpos = position;
        showDialog();
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("order_id", arrayList.get(deliverOrderpos).getOrder_id());
        vlyUtils.requestPostParams(Config.deliverOrder, this, RequestType.REQUEST4, params);
    }

    /**
     * 商家配送 确认订单
     */
    private void confirmOrder(int position) {
        confirmOrderpos = position;
        showDialog();
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("order_id", arrayList.get(confirmOrderpos).getOrder_id());
        vlyUtils.requestPostParams(Config.confirmOrder, this, RequestType.REQUEST5, params);
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public void showDialog() {
        dialog.show();
    }

    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        dismissDialog();
        try {
            // Every reply is tried for data.one to data.four. If any of them is missing or not a
            // number, the exception is ignored and the badges keep their old values. The counts go
            // to the parent in the order one, two, three, four.
            JSONObject data = new JSONObject(response).getJSONObject("data");
            int one = data.getInt("one");
            int two = data.getInt("two");
            int three = data.getInt("three");
            int four = data.getInt("four");
            List<Integer> list = new ArrayList<>();
            list.add(one);
            list.add(two);
            list.add(three);
            list.add(four);
            parentFrgment.setUpTabBadge(list);
        } catch (Exception e) {
        }
        switch (type) {

            case REQUEST0://列表
                try {
                    JSONObject root = new JSONObject(response);
                    // If data.list is missing, the JSONException thrown here skips everything
                    // below for this reply, including stopping the refresh or load-more indicator.
                    JSONArray jsonArray = root.getJSONObject("data").getJSONArray("list");

                    // On refresh the rows are cleared, and page moves past 1 only when status is
                    // "1". After a failed refresh, the next list request asks for page 1 again.
                    if (listRefrshLoad == 1) { //刷新
                        arrayList.clear();
                        orderAdapter.notifyDataSetChanged();
                        if (root.getString("status").equals("1")) {
                            orderListView.stopRefresh(true);
                            page++;
                        } else orderListView.stopRefresh(false);
                    } else { //加载更多
                        // On load more, a non-empty list advances page, e.g. page 2 returning rows
                        // makes it 3. An empty list leaves page alone and shows the end-of-data
                        // text.
                        if (jsonArray.length() > 0) {
                            page++;
                            orderAdapter.notifyDataSetChanged();
                            orderListView.stopLoadMore("数据加载成功");
                        } else orderListView.stopLoadMore("没有更多数据");
                    }

                    if ("1".equals(root.getString("status"))) {
                        // Rows are appended only when status is "1"; Gson parses each array
                        // element's string form into an OrderBean.
                        for (int i = 0; jsonArray.length() > i; i++) {
                            OrderBean orderBean = new Gson().fromJson(jsonArray.getString(i), OrderBean.class);
                            arrayList.add(orderBean);
                        }
                    }
                    orderAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case REQUEST1://取消订单

                try {
                    JSONObject root = new JSONObject(response);
                    JSONObject object = root.getJSONObject("data");
                    if ("1".equals(root.getString("status"))) {
                        // On success the row takes the server's status, is_pay, shop_status and
                        // step, and its second value is cleared. This changes the buttons shown
                        // the next time the row is bound.
                        arrayList.get(unOrderspos).setStatus(object.getString("status"));
                        arrayList.get(unOrderspos).setIs_pay(object.getString("is_pay"));
                        arrayList.get(unOrderspos).setShop_status(object.getString("shop_status"));
                        arrayList.get(unOrderspos).setSecond("");
                        arrayList.get(unOrderspos).setStep((object.getString("step")));
                        orderAdapter.notifyDataSetChanged();
                        ToastUtil.showToast(ctx.getApplicationContext(), root.getString("message"));
                    }
                } catch (JSONException e) {
                    // A reply that can't be parsed triggers a full reload: because listRefrshLoad
                    // is 1, the list reply clears the rows and refills them from page 1.
                    e.printStackTrace();
                    listRefrshLoad = 1;
                    page = 1;
                    orderList();
                }
                break;

            case REQUEST2://接单
                try {
                    JSONObject root = new JSONObject(response);
                    JSONObject object = root.getJSONObject("data");
                    if ("1".equals(root.getString("status"))) {
                        arrayList.get(takeOrderpos).setStatus(object.getString("status"));
                        arrayList.get(takeOrderpos).setIs_pay(object.getString("is_pay"));
                        arrayList.get(takeOrderpos).setShop_status(object.getString("shop_status"));
                        arrayList.get(takeOrderpos).setSecond("");
                        // Taking an order also sets the shipping message shown in the row, so
                        // getShipping() must return an object here.
                        arrayList.get(takeOrderpos).getShipping().setMsg("等待配送员接单");
                        arrayList.get(takeOrderpos).setStep((object.getString("step")));
                        orderAdapter.notifyDataSetChanged();
                        ToastUtil.showToast(ctx.getApplicationContext(), root.getString("message"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listRefrshLoad = 1;
                    page = 1;
                    orderList();
                }
                break;

            case REQUEST3://删除订单
                try {
                    JSONObject root = new JSONObject(response);
                    if ("1".equals(root.getString("status"))) {
                        // The row is removed by the index saved in delOrderpos. Unlike the other
                        // actions, a parse failure here does not trigger a reload.
                        arrayList.remove(delOrderpos);
                        orderAdapter.notifyDataSetChanged();
                        ToastUtil.showToast(ctx.getApplicationContext(), root.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case REQUEST4://送达订单
                try {
                    JSONObject root = new JSONObject(response);
                    JSONObject object = root.getJSONObject("data");
                    if ("1".equals(root.getString("status"))) {
                        arrayList.get(deliverOrderpos).setStatus(object.getString("status"));
                        arrayList.get(deliverOrderpos).setIs_pay(object.getString("is_pay"));
                        arrayList.get(deliverOrderpos).setShop_status(object.getString("shop_status"));
                        arrayList.get(deliverOrderpos).setSecond("");
                        arrayList.get(deliverOrderpos).setStep((object.getString("step")));
                        orderAdapter.notifyDataSetChanged();
                        ToastUtil.showToast(ctx.getApplicationContext(), root.getString("message"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listRefrshLoad = 1;
                    page = 1;
                    orderList();
                }
                break;

            case REQUEST5://确认订单
                try {
                    JSONObject root = new JSONObject(response);
                    JSONObject object = root.getJSONObject("data");
                    if ("1".equals(root.getString("status"))) {
                        arrayList.get(confirmOrderpos).setStatus(object.getString("status"));
                        arrayList.get(confirmOrderpos).setIs_pay(object.getString("is_pay"));
                        arrayList.get(confirmOrderpos).setShop_status(object.getString("shop_status"));
                        arrayList.get(confirmOrderpos).setSecond("");
                        arrayList.get(confirmOrderpos).setStep((object.getString("step")));
                        orderAdapter.notifyDataSetChanged();
                        ToastUtil.showToast(ctx.getApplicationContext(), root.getString("message"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listRefrshLoad = 1;
                    page = 1;
                    orderList();
                }
                break;

        }
    }

    @Override
    public void error(String response) {
        dismissDialog();
        // listRefrshLoad keeps the mode of the last list request, so a failed action request also
        // stops the indicator for that mode.
        if (listRefrshLoad == 1) {
            orderListView.stopRefresh(false);
        } else {
            orderListView.stopLoadMore("网络错误");
        }
    }

    /**
     * 点击
     */
    private void setClick() {

        /**
         * 详情
         */
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ctx.getApplication(), Order_Details_Activity.class);
                // The clicked position is one higher than the order's index in arrayList, so i - 1
                // picks the order. The same index is saved for onActivityResult.
                intent.putExtra("order_id", arrayList.get(i - 1).getOrder_id());
                intentpos = i - 1;

                // Request code 1. onActivityResult does not check it and acts on any RESULT_OK.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void onDestroy() {
        orderAdapter.stop();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any "is_del" extra means the order is gone and the row is removed. Otherwise the row
        // takes the returned status fields and the countdown left.
        if (resultCode == Activity.RESULT_OK) {
            // Relies on intentpos from the last item click still pointing at the same order in
            // arrayList.
            if (data.getStringExtra("is_del") == null) {
                arrayList.get(intentpos).setStatus(data.getStringExtra("status"));
                arrayList.get(intentpos).setIs_pay(data.getStringExtra("is_pay"));
                arrayList.get(intentpos).setShop_status(data.getStringExtra("shop_status"));
                arrayList.get(intentpos).setSecond(data.getStringExtra("second"));
                arrayList.get(intentpos).setStep((data.getStringExtra("step")));
                orderAdapter.notifyDataSetChanged();
            } else if (data.getStringExtra("is_del") != null) {
                arrayList.remove(intentpos);
                orderAdapter.notifyDataSetChanged();
            }
        }
    }
}
