/*
 * Loads the user's past feedback submissions page by page into a pull-to-refresh list. onCreate
 * sets the title and the request helper, binds an adapter over arrayList, then requests a page.
 * onRefresh and onLoadMore send the same request after setting listRefrshLoad and page. Replies
 * arrive in success, which parses the data array into HistorySuggestionBean items, or in error.
 * Both read listRefrshLoad to stop the matching list indicator, and page moves forward only after
 * a useful reply.
 */
package com.alvivia.alvivia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.adapter.HistorySuggestionAdpter;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.HistorySuggestionBean;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.VolleyUtils;
import com.alvivia.alvivia.widget.listview.XListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistorySuggestionActivity extends BaseActivity implements RequestCallback,XListView.IXListViewListener{
    @BindView(R.id.history_suggestion_List)
    XListView historySuggestionList;
    private ArrayList<HistorySuggestionBean> arrayList;
    private HistorySuggestionAdpter historySuggestionAdpter;
    /**
     * Mode of the pending request: 1 means refresh, which is also the mode of the first load from
     * onCreate, and 2 means load-more. success and error read it to choose which indicator to stop
     * and whether to clear the list.
     */
    private int listRefrshLoad = 1;
    private UserInfo userInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_suggestion);
        ButterKnife.bind(this);
        initInfo();
        initlist();
        feedbackList();
    }

    private void initInfo(){
        showBackLable();
        setTitleStr(getResources().getString(R.string.history_sugesstion));
        userInfo = WGApplication.getUserInfo();
        vlyUtils = new VolleyUtils(this);
    }

    private void initlist(){
        arrayList = new ArrayList<>();
        historySuggestionAdpter = new HistorySuggestionAdpter(getApplicationContext(),arrayList);
        historySuggestionList.setAdapter(historySuggestionAdpter);
        historySuggestionList.setXListViewListener(this);
        historySuggestionList.setPullLoadEnable(true);
        historySuggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
    }

    /**
     * Posts the user id, key and current page to the feedback list endpoint, and the reply comes
     * back through success or error as REQUEST0. page is advanced only in success, so a failed
     * load-more asks for the same page again.
     */
    private void feedbackList(){
        params = new HashMap<String,String>();
        params.put("user_id",userInfo.getUser_id());
        params.put("key",userInfo.getKey());
        params.put("page",String.valueOf(page));
        vlyUtils.requestPostParams(Config.feedbackList,this,RequestType.REQUEST0,params);
    }

    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        dismissDialog();
        switch (type){
            case REQUEST0:
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray array = object.getJSONArray("data");
                    // A refresh reply replaces the list: the list is cleared before parsing, and
                    // page moves on only when status is "1". Example: onRefresh sets page to 1,
                    // the reply has status "1" and 10 items, so the list then holds those 10 and
                    // page becomes 2 for the next load-more.
                    if (listRefrshLoad == 1) {
                        arrayList.clear();
                        historySuggestionAdpter.notifyDataSetChanged();
                        if(object.getString("status").equals("1")){
                            historySuggestionList.stopRefresh(true);
                            page++;
                        }else{
                            historySuggestionList.stopRefresh(false);
                        }
                    }else{
                        // 上拉
                        if (array.length() > 0) {
                            // A load-more advances page only when the returned array is non-empty,
                            // so an empty reply leaves the next request on the same page.
                            page++;
                            historySuggestionList.stopLoadMore("数据加载成功");
                        } else {
                            historySuggestionList.stopLoadMore("没有更多数据");
                        }
                    }
                    // In either mode, items are appended only when status is "1". Each array
                    // element is read back as a JSON string and mapped to HistorySuggestionBean by
                    // Gson, and the adapter is notified once after the loop.
                    if("1".equals(object.getString("status"))){
                        for(int i = 0;array.length()>i;i++){
                            HistorySuggestionBean bean = new Gson().fromJson(array.getString(i),HistorySuggestionBean.class);
                            arrayList.add(bean);
                        }
                        historySuggestionAdpter.notifyDataSetChanged();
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
        // Stops whichever indicator the pending request belongs to and leaves the list's items as
        // they were.
        if (listRefrshLoad == 1) {
            historySuggestionList.stopRefresh(false);
        } else {
            historySuggestionList.stopLoadMore("网络错误");
        }
    }

    @Override
    public void onRefresh() {
        listRefrshLoad = 1;
        // Resetting page to 1 makes the refresh fetch the first page again, and success then
        // clears the old items.
        page = 1;
        feedbackList();
    }

    @Override
    public void onLoadMore() {
        // Load-more keeps the current page, which success advanced after the last non-empty reply.
        listRefrshLoad = 2;
        feedbackList();
    }
}
