/*
 * Shows the user's fund transactions as a paged list that can be refreshed and extended, and
 * filtered by a chosen date. onCreate sets up the list and the date picker, then requests the
 * first page. fundDetails posts user_id, key, page and an optional date. success and error finish
 * the list's refresh or load-more state, according to listRefrshLoad. The inherited page counter
 * is advanced only when a reply is handled successfully, and it is reset by pull-to-refresh and by
 * picking a date.
 */
package com.alvivia.alvivia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.adapter.MyCapitalAdpter;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.FundDetails;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.VolleyUtils;
import com.alvivia.alvivia.widget.listview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资金明细
 */
public class Capital_Details_Activity extends BaseActivity implements XListView.IXListViewListener, RequestCallback {
    @BindView(R.id.capital_List)
    XListView capitalList;
    private MyCapitalAdpter myCapitalAdpter;
    /**
     * Backs myCapitalAdpter. Each page of items is appended here and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<FundDetails.DataBean.ListBean> arrayList;
    private TimePickerView pvTime;
    /**
     * Null until a date is picked, and the date parameter is left out while it is null. Afterwards
     * it stays set for every later request.
     */
    private String date_str;
    private UserInfo userInfo;
    /**
     * 1 for a refresh and 2 for a load-more. It decides whether a reply ends the list's refresh or
     * its load-more. It starts at 1, so the first request is handled as a refresh.
     */
    private int listRefrshLoad = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capital_details);
        ButterKnife.bind(this);
        initInfo();
        initlist();
        initTime();
        fundDetails();

    }

    private void initInfo() {
        showBackLable();
        setTitleStr(getResources().getString(R.string.capital_details));
        setRightStr(getResources().getString(R.string.choose_date));
        vlyUtils = new VolleyUtils(this);
        userInfo = WGApplication.getUserInfo();
    }

    private void initlist() {
        arrayList = new ArrayList<>();
        myCapitalAdpter = new MyCapitalAdpter(getApplicationContext(), arrayList);
        capitalList.setAdapter(myCapitalAdpter);
        capitalList.setXListViewListener(this);
        capitalList.setPullLoadEnable(true);
    }

    /**
     * page is an inherited field. It is sent as-is; the reply advances it.
     */
    private void fundDetails() {
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        if (date_str != null) {
            params.put("date", date_str);
        }
        params.put("page", String.valueOf(page));
        vlyUtils.requestPostParams(Config.fundDetails, this, RequestType.REQUEST0, params);
    }

    private void initTime() {
        //控制时间范围
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2013, 1, 1);
        Calendar endDate = Calendar.getInstance();

        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Picking a date restarts from page 1 with an empty list. listRefrshLoad is left
                // unchanged, so the reply follows whichever mode was set last.
                date_str = getTime(date);
                page=1;
                arrayList.clear();
                myCapitalAdpter.notifyDataSetChanged();
                fundDetails();
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(18)
                .setTitleSize(20)
                .setTitleText("选择日期")
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.txt_color_64))
                .setCancelColor(getResources().getColor(R.color.txt_color_64))
                .setTitleBgColor(getResources().getColor(R.color.t_c_e0))
                .setBgColor(getResources().getColor(R.color.white))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false)
                .build();

    }

    @Override
    public void success(String str, RequestType requestType) {
        LogUtil.d(str);
        dismissDialog();
        switch (requestType) {
            case REQUEST0://资金明细

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Gson gson = new Gson();
                   FundDetails fundDetails=gson.fromJson(str,FundDetails.class);
                    // Refresh path: the list is cleared before appending. page advances whenever
                    // status is "1", even if the list came back empty. For example, onRefresh sets
                    // page to 1, a successful reply makes it 2, and the next load-more asks for
                    // page 2.
                    if (listRefrshLoad == 1) {
                        arrayList.clear();
                        myCapitalAdpter.notifyDataSetChanged();
                        if (jsonObject.getString("status").equals("1")) {
                            capitalList.stopRefresh(true);
                            page++;
                        } else {
                            capitalList.stopRefresh(false);
                        }
                    } else {
                        // Load-more path: page advances only when items actually came back.
                        // Otherwise page is unchanged, so the next pull asks for the same page
                        // again.
                        if (jsonObject.getString("status").equals("1")&&fundDetails.getData().getList().size()>0) {
                            page++;
                            capitalList.stopLoadMore("数据加载成功");
                        } else {
                            capitalList.stopLoadMore("没有更多数据");
                        }
                    }

                    if ("1".equals(jsonObject.getString("status"))&&fundDetails.getData().getList().size() > 0) {
                        arrayList.addAll(fundDetails.getData().getList());
                        myCapitalAdpter.notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listRefrshLoad == 1) {
                        capitalList.stopRefresh(false);
                    } else {
                        capitalList.stopLoadMore("没有更多数据");
                    }
                }
                break;

        }
    }

    @Override
    public void error(String err) {
        dismissDialog();
        if (listRefrshLoad == 1) {
            capitalList.stopRefresh(false);
        } else {
            capitalList.stopLoadMore("网络错误");
        }

    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Unlike the campaign screen, the date sent here includes a time part.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    @OnClick(R.id.comm_right_lable)
    public void onClick() {
        pvTime.show();
    }

    @Override
    public void onRefresh() {
        // Resets to page 1. The list itself is only cleared once the reply arrives.
        listRefrshLoad = 1;
        page = 1;
        fundDetails();
    }

    @Override
    public void onLoadMore() {
        // Leaves page as the last successful reply left it.
        listRefrshLoad = 2;
        fundDetails();
    }
}
