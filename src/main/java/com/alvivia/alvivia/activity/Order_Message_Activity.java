/*
 * Shows a paged, pull-to-refresh list of messages and opens a detail screen for a tapped message.
 * On start it builds the list and adapter, then requests page one of the message list for the
 * logged-in user. onRefresh and onLoadMore both reuse messageList; listRefrshLoad records which
 * gesture started the request. The shared success and error callbacks use that flag to decide
 * which indicator to stop. Each successful reply advances page, so the next load-more requests the
 * following page.
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.adapter.MesageAdpter;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.MessageListBean;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.VolleyUtils;
import com.alvivia.alvivia.widget.listview.XListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order_Message_Activity extends BaseActivity implements XListView.IXListViewListener, RequestCallback {

    @BindView(R.id.refres_common_List)
    XListView commonList;
    /**
     * The adapter is built over this same list, so clearing or adding here and then calling
     * notifyDataSetChanged is what updates the screen.
     */
    private ArrayList<MessageListBean> arrayList;
    private MesageAdpter orderMesageAdpter;
    private UserInfo userInfo;
    private boolean isPull = false;
    /**
     * 1 means the pending request came from a refresh or the first load, 2 means it came from
     * load-more. success and error branch on it.
     */
    private int listRefrshLoad = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_refresh_list);
        ButterKnife.bind(this);
        initInfo();
        initlist();
        // The first request runs with listRefrshLoad still 1, so its reply is handled like a
        // pull-to-refresh.
        messageList();
    }

    private void initInfo() {
        showBackLable();
        setTitleStr(getResources().getString(R.string.order_message));
        userInfo = WGApplication.getUserInfo();
        vlyUtils = new VolleyUtils(Order_Message_Activity.this);

    }

    private void initlist() {
        arrayList = new ArrayList<>();
        orderMesageAdpter = new MesageAdpter(getApplicationContext(), arrayList);

        commonList.setAdapter(orderMesageAdpter);
        commonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("TAG", "onItemClick: " + position);
                Intent intent = new Intent(getApplicationContext(), MessageDetailsActivity.class);
                // Tapped positions are shifted by one against the list index: position 1 maps to
                // arrayList index 0.
                intent.putExtra("id", arrayList.get(position - 1).getId());
                startActivity(intent);
                // The message is marked read only in the local list, so its row redraws as read
                // when returning from the detail screen.
                arrayList.get(position - 1).setIs_read("1");
                orderMesageAdpter.notifyDataSetChanged();

            }
        });
        commonList.setXListViewListener(Order_Message_Activity.this);
        commonList.setPullLoadEnable(true);

    }

    /**
     * Sends the user's id and key, type "1" and the current page as POST parameters. The reply
     * arrives in success or error with REQUEST0.
     */
    private void messageList() {
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("type", "1");
        params.put("page", String.valueOf(page));
        vlyUtils.requestPostParams(Config.messageList, Order_Message_Activity.this, RequestType.REQUEST0, params);
    }

    @Override
    public void onRefresh() {
        listRefrshLoad = 1;
        // Restarting at page 1 means a successful reply moves page to 2, and the next load-more
        // asks for page 2.
        page = 1;
        messageList();
    }

    @Override
    public void onLoadMore() {
        // page is left as the last successful reply set it, so load-more asks for the page after
        // the latest loaded one.
        listRefrshLoad = 2;
        messageList();
    }

    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        dismissDialog();
        switch (type) {
            case REQUEST0:
                try {
                    JSONObject root = new JSONObject(response);
                    // If the reply has no "data" array this throws before the list is touched, so
                    // a refresh without data keeps the old rows.
                    JSONArray data = root.getJSONArray("data");
                    if (listRefrshLoad == 1) {
                        // On refresh the old rows are dropped before the new page is appended
                        // below, so results are not duplicated.
                        arrayList.clear();
                        /**下拉刷新时清空集合*/
                        orderMesageAdpter.notifyDataSetChanged();
                        if (root.getString("status").equals("1")) {
                            commonList.stopRefresh(true);
                            page++;
                        } else {
                            commonList.stopRefresh(false);
                        }
                    } else {
                        // During load-more, page only advances when rows actually came back. An
                        // empty page leaves page unchanged, so the next load-more retries the same
                        // page.
                        if (root.getString("status").equals("1") && data.length() > 0) {
                            page++;
                            commonList.stopLoadMore("数据加载成功");
                        } else {
                            commonList.stopLoadMore("没有更多数据");
                        }
                    }
                    // Rows are appended for both refresh and load-more. Each array element is
                    // parsed separately into a MessageListBean.
                    if ("1".equals(root.getString("status"))) {
                        for (int count = 0; data.length() > count; count++) {
                            MessageListBean messageListBean = new Gson().fromJson(data.getString(count), MessageListBean.class);
                            arrayList.add(messageListBean);
                        }
                        orderMesageAdpter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply without data stops the indicator as a failed request does.
                    error(response);
                }
                break;
        }

    }

    @Override
    public void error(String response) {
        dismissDialog();
        if (listRefrshLoad == 1) {
            commonList.stopRefresh(false);
        } else {
            commonList.stopLoadMore("网络错误");
        }
    }
}
