/*
 * Shows a paged list of messages in an XListView. messageList posts the user's id, key, type "2"
 * and the current page. success either replaces the list on a pull-to-refresh or appends to it on
 * a load-more, choosing by listRefrshLoad. onRefresh and onLoadMore set that flag before each
 * request, and the inherited page counter advances only after a page arrives, so the next load
 * asks for the following page. Tapping a row opens its details by id and marks it read locally.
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

/**
 * 消息中心
 */
public class System_Message_Activity extends BaseActivity implements RequestCallback, XListView.IXListViewListener {

    @BindView(R.id.refres_common_List)
    XListView commonList;

    /**
     * Backing list shared with the adapter; every change to it is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<MessageListBean> arrayList;
    private MesageAdpter orderMesageAdpter;
    private UserInfo userInfo;

    private boolean isPull = false;
    /**
     * Read in success and error to choose which indicator to stop; it keeps the value set by the
     * last request started.
     */
    private int listRefrshLoad = 1; // 上拉下拉标记 1:刷新 2:加载更多


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_refresh_list);
        ButterKnife.bind(this);
        initInfo();
        initlist();
        messageList();
    }


    private void initInfo() {
        showBackLable();
        setTitleStr(getResources().getString(R.string.system_message));
        userInfo = WGApplication.getUserInfo();
        vlyUtils = new VolleyUtils(this);

    }

    private void initlist() {
        arrayList = new ArrayList<>();
        orderMesageAdpter = new MesageAdpter(getApplicationContext(), arrayList);
        commonList.setAdapter(orderMesageAdpter);
        commonList.setXListViewListener(this);
        // Enables the footer whose pull calls onLoadMore.
        commonList.setPullLoadEnable(true);
        commonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                Log.e("TAG", "onItemClick: "+position);
                //跳转到消息详情
                Intent intent = new Intent(getApplicationContext(), MessageDetailsActivity.class);
                // The position is one ahead of the arrayList index, so the row at position 1 is
                // arrayList item 0.
                intent.putExtra("id", arrayList.get(position - 1).getId());
                startActivity(intent);
                // Marking the item read locally and redrawing updates the row at once, without
                // fetching the list again.
                arrayList.get(position - 1).setIs_read("1");
                orderMesageAdpter.notifyDataSetChanged();
            }
        });
    }

    /*消息列表*/
    public void messageList() {
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("type", "2");
        // page is an inherited field. With page 1 after a refresh, a successful reply makes it 2,
        // so the next load-more requests page 2.
        params.put("page", String.valueOf(page));
        vlyUtils.requestPostParams(Config.messageList, this, RequestType.REQUEST0, params);
    }


    @Override
    public void success(String json, RequestType requestType) {
        LogUtil.d(json);
        dismissDialog();
        switch (requestType) {
            case REQUEST0:
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray data = jsonObject.getJSONArray("data");
                    if (listRefrshLoad == 1) {
                        // Only a successful refresh empties the list, so a failed one keeps its
                        // rows.
                        if (jsonObject.getString("status").equals("1")) {
                            arrayList.clear();
                            orderMesageAdpter.notifyDataSetChanged();
                            commonList.stopRefresh(true);
                            page++;
                        } else {
                            commonList.stopRefresh(false);
                        }
                    } else {
                        // For a load-more, page advances only when the reply has rows, so an empty
                        // page is requested again on the next pull.
                        if (data.length() > 0) {
                            page++;
                            commonList.stopLoadMore("数据加载成功");
                        } else {
                            commonList.stopLoadMore("没有更多数据");
                        }
                    }
                    // Rows are appended only on status 1. On a refresh the clear above has already
                    // run, so the new page replaces the old rows.
                    if ("1".equals(jsonObject.getString("status"))) {
                        for (int i = 0; data.length() > i; i++) {
                            // Each element is turned back into JSON text and decoded by Gson into
                            // a bean.
                            MessageListBean messageListBean = new Gson().fromJson(data.getString(i) + "", MessageListBean.class);
                            arrayList.add(messageListBean);
                        }
                        orderMesageAdpter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply without data stops the indicator as a failed request does.
                    error(json);
                }
                break;
        }
    }

    @Override
    public void error(String msg) {
        dismissDialog();
        // The flag set by the last request picks whether the header or the footer indicator is
        // stopped.
        if (listRefrshLoad == 1) {
            commonList.stopRefresh(false);
        } else {
            commonList.stopLoadMore("网络错误");
        }
    }

    @Override
    public void onRefresh() {
        listRefrshLoad = 1;
        // Resetting page to 1 makes the refresh fetch the first page again.
        page = 1;
        messageList();
    }

    @Override
    public void onLoadMore() {
        // page is left where the last success set it, so this requests the next page.
        listRefrshLoad = 2;
        messageList();
    }
}
