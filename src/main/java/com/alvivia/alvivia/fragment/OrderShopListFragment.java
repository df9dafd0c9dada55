/*
 * Shows one paged list of shop orders and lets the shop act on each order; the list is filtered by
 * the "type" and "distribution_type" fragment arguments. Pages are fetched with POST calls through
 * VolleyUtils, and every row action is also a POST. Each response returns to success(), which uses
 * the RequestType to pick a handler. Before a row request is sent, the row's index is saved in a
 * field, so the handler can patch or remove that same row in arrayList, the list the adapter
 * shows. success() also passes four badge counts from any response to parentFragment. Tapping a
 * row opens the details screen, and the result it returns updates or removes that row.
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
import com.alvivia.alvivia.adapter.OrderShopAdapter;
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

public class OrderShopListFragment extends Fragment implements RequestCallback, XListView.IXListViewListener {
    /**
     * Set through setFragment. success() hands badge counts to it, and if it is still null the
     * error is swallowed by the catch around that call.
     */
    OrderShopFragment parentFragment;
    /**
     * Kept across onCreateView calls so the layout is inflated only once for the life of this
     * fragment.
     */
    private View view = null;
    private MainActivity ctx;
    private BlockDialog dialog;//加载条形框
    /**
     * Shared by all requests and replaced with a fresh map on each call, so earlier parameters
     * never carry over.
     */
    private HashMap<String, String> params;

    private VolleyUtils vlyUtils;
    private UserInfo userInfo;

    @BindView(R.id.order_List)
    XListView orderListView;

    private OrderShopAdapter orderAdapter;
    /**
     * The same list instance the adapter holds. Rows are patched or removed by index, and then the
     * adapter is notified.
     */
    private ArrayList<OrderBean> arrayList;

    /**
     * Next page to request. It starts at 1, goes back to 1 on refresh, and only advances after a
     * response is accepted.
     */
    private int page = 1;
    /**
     * Null until onActivityCreated reads it from the arguments, so it also marks whether one-time
     * setup has run.
     */
    private String type;
    /**
     * 1 means refresh, where the list is cleared before new rows are added. 2 means load more,
     * where rows are appended.
     */
    private int listRefrshLoad = 1;
    /**
     * Index in arrayList of the row opened in the details screen. onActivityResult uses it.
     */
    private int intentpos;
    /**
     * Row index for the pending cancel request. The REQUEST1 handler reads it.
     */
    private int unOrderspos;
    private String distribution_type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and bind only the first time. Later calls reuse the cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_order, container, false);
            ButterKnife.bind(this, view);
        }

        //缓存的view需要判断是否已经被加过parent
        //如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误

        ViewGroup parent = (ViewGroup) view.getParent();
        // A cached view may still be attached to the old container, and adding it again would
        // fail, so detach it first.
        if (parent != null) {
            parent.removeView(view);
        }
        // Bind again on every call so the annotated field points into the view that is returned.
        ButterKnife.bind(this, view);
        return view;
    }
    public void setFragment(OrderShopFragment parentFragment){
        this.parentFragment = parentFragment;
}




    /**
     * Setup runs once, guarded by type. The list is fetched whenever it is empty, so returning to
     * a tab that already has rows does not reload it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (type == null) {
            // Arguments are required here. If "type" is missing, type stays null and setup runs
            // again the next time.
            type = getArguments().getString("type");
            distribution_type= getArguments().getString("distribution_type");
            ctx = (MainActivity) getActivity();
            userInfo = WGApplication.getUserInfo();
            vlyUtils = new VolleyUtils(getActivity());
            dialog = new BlockDialog(ctx);
            initWidget();
            setClick();
        }
        // Fetch only when nothing is loaded yet, for example on first show or after every row has
        // been removed.
        if (arrayList.size() == 0) {
            orderList();
        }

    }

    private void initWidget() {
        arrayList = new ArrayList<>();
        // The adapter subclass wires both row buttons each time a row is bound.
        orderAdapter = new OrderShopAdapter(ctx.getApplicationContext(), arrayList) {
            @Override
            public void convert(final ViewHolder holder, final int position) {

                // The black button always cancels the order at this position, whatever its state.
                holder.blackBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unOrders(position);

                    }
                });
                // The row's bean is read at bind time, so the red button acts on the state the row
                // showed when it was drawn.
                final OrderBean orderBean = arrayList.get(position);
                holder.redBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Picks the red button's action from status, is_pay and shop_status.
                        // (1,1,0) takes the order, (5,1,0) confirms it and (5,1,1) delivers it.
                        // (9,1,1), (2,0,0) and status 3 with shop_status 0 delete it. Any other
                        // mix does nothing. For example, status "5", is_pay "1" and shop_status
                        // "1" lead to deliverOrder.
                        if (orderBean.getStatus().equals("1")&&orderBean.getIs_pay().equals("1")&&(orderBean.getShop_status().equals("0"))) {//接收订单
                            takeOrder(position);
                        } else if (orderBean.getStatus().equals("5")&&orderBean.getIs_pay().equals("1")&&(orderBean.getShop_status().equals("0"))) {//确认订单
                            confirmOrder(position);
                        } else if (orderBean.getStatus().equals("5")&&orderBean.getIs_pay().equals("1")&&(orderBean.getShop_status().equals("1"))) {//配送订单
                            deliverOrder(position);
                        } else if (orderBean.getStatus().equals("9")&&orderBean.getIs_pay().equals("1")&&(orderBean.getShop_status().equals("1"))) {//删除订单
                            delOrder(position);
                        } else if (orderBean.getStatus().equals("2")&&orderBean.getIs_pay().equals("0")&&(orderBean.getShop_status().equals("0"))) {//删除订单
                            delOrder(position);
                        } else if (orderBean.getStatus().equals("3")&&(orderBean.getShop_status().equals("0"))) {//删除订单
                            delOrder(position);
                        }
                    }
                });
            }
        };

        orderListView.setAdapter(orderAdapter);
        // Pull-to-refresh and load-more from the list call onRefresh and onLoadMore on this
        // fragment.
        orderListView.setXListViewListener(this);
        orderListView.setPullLoadEnable(true);
    }

    @Override
    public void onRefresh() {
        // Refresh starts again at page 1 and marks the response to replace the list.
        listRefrshLoad = 1;
        page = 1;
        orderList();
    }

    @Override
    public void onLoadMore() {
        // Load more keeps the current page number, which has already moved past the last page
        // loaded.
        listRefrshLoad = 2;
        orderList();

    }


    //订单列表请求
    private void orderList() {
        // Sends the list request. Its response comes back to success with REQUEST0.
        showDialog();
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("type", type);
        params.put("page", String.valueOf(page));
        params.put("distribution_type", distribution_type);
        vlyUtils.requestPostParams(Config.orderList, this, RequestType.REQUEST0, params);

    }

    //订单取消
    private void unOrders(int position) {
        // The saved index links this click to the response. The handler patches whichever row sits
        // at this index when the reply arrives.
        unOrderspos = position;
        showDialog();

        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("order_id", arrayList.get(unOrderspos).getOrder_id());
        vlyUtils.requestPostParams(Config.unOrders, this, RequestType.REQUEST1, params);
    }
    private int takeOrderpos;
    //接受订单
    private void takeOrder(int position) {
        // Saved for the REQUEST2 handler, which copies the new order state into this row.
        takeOrderpos=position;
        showDialog();

        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("order_id", arrayList.get(takeOrderpos).getOrder_id());
        vlyUtils.requestPostParams(Config.takeOrder, this, RequestType.REQUEST2, params);
    }

    //删除订单
    private int delOrderpos;

    private void delOrder(int position) {
        // Saved for the REQUEST3 handler, which removes this row when the reply has status "1".
        delOrderpos = position;
        showDialog();

        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("order_id", arrayList.get(delOrderpos).getOrder_id());
        vlyUtils.requestPostParams(Config.delOrder, this, RequestType.REQUEST3, params);
    }
    private int deliverOrderpos;
    //商家配送订单
    private void deliverOrder(int position) {
        // Saved for the REQUEST4 handler.
        deliverOrderpos=position;
        showDialog();

        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("order_id", arrayList.get(deliverOrderpos).getOrder_id());
        vlyUtils.requestPostParams(Config.deliverOrder, this, RequestType.REQUEST4, params);
    }

    private int confirmOrderpos;
    //商家确认订单
    private void confirmOrder(int position) {
        // Saved for the REQUEST5 handler.
        confirmOrderpos=position;
        showDialog();

        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("order_id", arrayList.get(confirmOrderpos).getOrder_id());
        vlyUtils.requestPostParams(Config.confirmOrder, this, RequestType.REQUEST5, params);
    }
    //////////////////////////////////////////////////////////////////////////////////////
    //  数据请求
    //////////////////////////////////////////////////////////////////////////////////////

    // 隐藏对话框
    public void dismissDialog() {
        dialog.dismiss();
    }

    // 显示对话框
    public void showDialog() {
        dialog.show();
    }

    // 请求成功方法
    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        // The dialog is hidden first, so it closes even if parsing below fails.
        dismissDialog();
       try {
            // Every response is checked for badge counts in data.one to data.four, not only list
            // responses. If a key is missing or the parse fails, the exception is ignored and the
            // switch still runs.
            JSONObject root = new JSONObject(response);
            // 标签角标数量
            JSONObject data=root.getJSONObject("data");
            int one=data.getInt("one");
            int two =data.getInt("two");
            int three=data.getInt("three");
            int four=data.getInt("four");
            List<Integer> counts=new ArrayList<>();
            counts.add(one);
            counts.add(two);
            counts.add(three);
            counts.add(four);
            // The four counts are passed in the order one, two, three, four.
            parentFragment.setUpTabBadge(counts);

        } catch (Exception e) {

        }

        switch (type) {
            case REQUEST0://订单列表请求
                try {
                    JSONObject root = new JSONObject(response);

                    // The list is read before the status check. A response without data.list
                    // throws here and skips everything below, including stopping the refresh
                    // indicator.
                    JSONArray list = root.getJSONObject("data").getJSONArray("list");
                    // 下拉刷新
                    if (listRefrshLoad == 1) {
                        // On refresh, page advances only when status is "1". A good first page
                        // therefore leaves page at 2.
                        if (root.getString("status").equals("1")) {
                            orderListView.stopRefresh(true);
                            page++;
                        } else {
                            orderListView.stopRefresh(false);
                        }
                        // 加载更多
                    } else {
                        // 加载到数据是成功的
                        if (list.length() > 0) {
                            page++;
                            orderAdapter.notifyDataSetChanged();
                            orderListView.stopLoadMore("数据加载成功");
                        } else {
                            orderListView.stopLoadMore("没有更多数据");
                        }
                    }
                    // The list is cleared after the indicators stop and before rows are added. For
                    // example, a refresh with 10 items leaves 10 rows and page 2. A load more with
                    // 10 more leaves 20 rows and page 3. An empty load more leaves page at 3.
                    if (listRefrshLoad == 1) {
                        arrayList.clear();
                    }
                    // 正常
                    if ("1".equals(root.getString("status"))) {

                        // 订单列表
                        for (int m = 0; list.length() > m; m++) {
                            // Each list element is read back as a JSON string and mapped onto an
                            // OrderBean by Gson.
                            OrderBean orderBean = new Gson().fromJson(list.getString(m), OrderBean.class);

                            arrayList.add(orderBean);
                        }
                    }

                    orderAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();

                }
                break;
            case REQUEST1://订单取消
                try {
                    JSONObject root = new JSONObject(response);

                    JSONObject data = root.getJSONObject("data");

                    // The server message is shown whether or not status is "1".
                    ToastUtil.showToast(ctx.getApplicationContext(), root.getString("message"));

                    if ("1".equals(root.getString("status"))) {

                        // The new state is copied into the row. When the row is next bound, the
                        // red button picks its action from these values. second is cleared.
                        arrayList.get(unOrderspos).setStatus(data.getString("status"));
                        arrayList.get(unOrderspos).setIs_pay(data.getString("is_pay"));
                        arrayList.get(unOrderspos).setShop_status(data.getString("shop_status"));
                        arrayList.get(unOrderspos).setSecond("");
                        arrayList.get(unOrderspos).setStep(data.getString("step"));

                        orderAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If the reply cannot be read as expected, the whole list is reloaded from
                    // page 1 in refresh mode, which replaces all rows.
                    listRefrshLoad = 1;
                    page = 1;
                    orderList();
                }
                break;

            case REQUEST2://接受订单
                try {
                    JSONObject root = new JSONObject(response);

                    JSONObject data = root.getJSONObject("data");

                    ToastUtil.showToast(ctx.getApplicationContext(), root.getString("message"));

                    if ("1".equals(root.getString("status"))) {

                        arrayList.get(takeOrderpos).setStatus(data.getString("status"));
                        arrayList.get(takeOrderpos).setIs_pay(data.getString("is_pay"));
                        arrayList.get(takeOrderpos).setShop_status(data.getString("shop_status"));
                        arrayList.get(takeOrderpos).setSecond("");
                        arrayList.get(takeOrderpos).setStep(data.getString("step"));

                        orderAdapter.notifyDataSetChanged();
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

                    ToastUtil.showToast(ctx.getApplicationContext(), root.getString("message"));

                    if ("1".equals(root.getString("status"))) {
                        // delOrderpos is an int, so this removes by position and later rows shift up
                        // by one.
                        arrayList.remove(delOrderpos);
                        orderAdapter.notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    // Unlike the other row actions, a bad reply here does not reload the list.
                    e.printStackTrace();

                }
                break;
            case REQUEST4://商家配送请求
                try {
                    JSONObject root = new JSONObject(response);

                    JSONObject data = root.getJSONObject("data");
                    ToastUtil.showToast(ctx.getApplicationContext(), root.getString("message"));

                    if ("1".equals(root.getString("status"))) {
                        arrayList.get(deliverOrderpos).setStatus(data.getString("status"));
                        arrayList.get(deliverOrderpos).setIs_pay(data.getString("is_pay"));
                        arrayList.get(deliverOrderpos).setShop_status(data.getString("shop_status"));
                        arrayList.get(deliverOrderpos).setSecond("");
                        arrayList.get(deliverOrderpos).setStep(data.getString("step"));

                        orderAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listRefrshLoad = 1;
                    page = 1;
                    orderList();
                }
                break;
            case REQUEST5://商家确认请求
                try {
                    JSONObject root = new JSONObject(response);

                    JSONObject data = root.getJSONObject("data");
                    ToastUtil.showToast(ctx.getApplicationContext(), root.getString("message"));

                    if ("1".equals(root.getString("status"))) {
                        arrayList.get(confirmOrderpos).setStatus(data.getString("status"));
                        arrayList.get(confirmOrderpos).setIs_pay(data.getString("is_pay"));
                        arrayList.get(confirmOrderpos).setShop_status(data.getString("shop_status"));
                        arrayList.get(confirmOrderpos).setSecond("");
                        arrayList.get(confirmOrderpos).setStep(data.getString("step"));

                        orderAdapter.notifyDataSetChanged();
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

    // 请求失败方法
    @Override
    public void error(String response) {
        // The indicator stopped is chosen by listRefrshLoad, which holds the mode of the last list
        // request, even when the failed call was a row action.
        dismissDialog();
        if (listRefrshLoad == 1) {
            orderListView.stopRefresh(false);
        } else {
            orderListView.stopLoadMore("网络错误");
        }
    }

    private void setClick() {
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ctx.getApplication(), Order_Details_Activity.class);
                // The list position is shifted down by one before arrayList is indexed. Tapping
                // position 3 opens row 2.
                intent.putExtra("order_id", arrayList.get(i - 1).getOrder_id());
                intentpos = i - 1;
                // The request code is not checked in onActivityResult, so any RESULT_OK result is
                // applied to intentpos.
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
        // With no "is_del" extra, the five returned fields overwrite the row. If "is_del" has any
        // value, the row is removed.
        if (resultCode == Activity.RESULT_OK) {
            if (data.getStringExtra("is_del") == null) {
                arrayList.get(intentpos).setStatus(data.getStringExtra("status"));
                arrayList.get(intentpos).setIs_pay(data.getStringExtra("is_pay"));
                arrayList.get(intentpos).setShop_status(data.getStringExtra("shop_status"));
                arrayList.get(intentpos).setSecond(data.getStringExtra("second"));
                arrayList.get(intentpos).setStep(data.getStringExtra("step"));
                orderAdapter.notifyDataSetChanged();

            } else if (data.getStringExtra("is_del") != null) {
                arrayList.remove(intentpos);
                orderAdapter.notifyDataSetChanged();
            }

        }
    }

}
