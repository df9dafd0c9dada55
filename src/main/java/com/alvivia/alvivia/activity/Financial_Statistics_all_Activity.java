/*
 * Lists the bills for a single month in a paged XListView. It uses the same statistics endpoint
 * and parameters as Financial_Statistics_Activity, but type is fixed at "0". The title shows the
 * chosen year and month, and a right-hand "选择月份" action opens a year-month picker. Picking a
 * month, pulling to refresh and loading more all drive the same page and listRefrshLoad state.
 * From each reply only the list is filled; the totals go to the log and are not shown.
 */
package com.alvivia.alvivia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.adapter.FinacialStatisticsAdpter;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.Statistics;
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

public class Financial_Statistics_all_Activity extends BaseActivity implements XListView.IXListViewListener, RequestCallback {
    private FinacialStatisticsAdpter orderAdapter;
    private UserInfo userInfo;
    @BindView(R.id.fundDetails_List)
    XListView fundDetails_List;
    private ArrayList<Statistics.ListBean> arrayList;
    private TimePickerView pvTime;
    private String month = "";
    private String year = "";
    /**
     * Nothing in this screen changes it, so every request sends type "0".
     */
    private String type = "0";
    /**
     * 1 marks a refresh, which replaces the rows; 2 marks a load-more, which appends.
     */
    private int listRefrshLoad = 1;
    @BindView(R.id.comm_history_lable)
    ImageView commHistoryLable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_all);
        ButterKnife.bind(this);
        initInfo();
        initlist();
        initTime();
        // The first request goes out only after initlist, because success writes into arrayList
        // and orderAdapter.
        statistics();
    }

    private void initInfo() {
        showBackLable();
        userInfo = WGApplication.getUserInfo();
        vlyUtils = new VolleyUtils(this);

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        year = sdf.format(date);
        // getMonth() is zero-based: for September it gives 8 + 1 = 9, which is padded to "09", so
        // the title reads "yyyy年09月账单" with the current year.
        month = String.valueOf(date.getMonth() + 1);
        if (month.length() < 2) {
            month = "0" + month;
        }
        setTitleStr(year + "年" + month + "月账单");
        // The listener reads pvTime only when clicked; initTime assigns it later in onCreate,
        // before any click can be dispatched.
        setRightStrClick("选择月份", R.color.text_40, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvTime.show(view);
            }
        });
    }


    private void initlist() {
        arrayList = new ArrayList<>();
        orderAdapter = new FinacialStatisticsAdpter(getApplicationContext(), arrayList);
        fundDetails_List.setAdapter(orderAdapter);
        fundDetails_List.setPullRefreshEnable(true);
        fundDetails_List.setXListViewListener(this);
        fundDetails_List.setPullLoadEnable(true);
    }

    /**
     * params is rebuilt from the current page, year, month and type on every call; the result
     * comes back to success or error as REQUEST0.
     */
    private void statistics() {
        showDialog();
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("page", String.valueOf(page));
        params.put("year", year);
        params.put("month", month);
        params.put("type", type);
        vlyUtils.requestPostParams(Config.statistics, this, RequestType.REQUEST0, params);
    }

    /**
     * 初始化时间选择器
     */
    private void initTime() {
        //控制时间范围
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        Calendar selectedDate = Calendar.getInstance();
        //起始时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months run from 0 to 11, so this is February 1, 2013, the earliest selectable
        // date; endDate is the current time.
        startDate.set(2013, 1, 1);
        //结束时间
        Calendar endDate = Calendar.getInstance();
        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                // The padding matches initInfo, so both the title and the month parameter keep two
                // digits: 3 becomes "03".
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                year = sdf.format(date);
                month = String.valueOf(date.getMonth() + 1);
                if (month.length() < 2) {
                    month = "0" + month;
                }
                // A new month restarts paging as a refresh.
                page = 1;
                listRefrshLoad = 1;
                statistics();
                pvTime.dismiss();
                // The title changes right away, before the reply arrives, and stays even if the
                // request fails.
                setTitleStr(year + "年" + month + "月账单");
            }
        }).setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(18)
                .setTitleSize(20)
                .setTitleText("选择年月")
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
                .isDialog(false)//是否显示为对话框样式
                .build();
    }

    @Override
    public void success(String json, RequestType type) {
        LogUtil.d(json);
        dismissDialog();
        switch (type) {
            case REQUEST0:
                try {
                    JSONObject root = new JSONObject(json);
                    Gson gson = new Gson();
                    // A missing data or status key, or unparsable text, is caught below and stops
                    // the active indicator.
                    Statistics statistics = gson.fromJson(root.getString("data"), Statistics.class);
                    // On a refresh the old rows are removed first, and a status "1" reply moves
                    // page to 2 for the next load-more.
                    if (listRefrshLoad == 1) {
                        arrayList.clear();
                        orderAdapter.notifyDataSetChanged();
                        if (root.getString("status").equals("1")) {
                            fundDetails_List.stopRefresh(true);
                            page++;
                        } else {
                            fundDetails_List.stopRefresh(false);
                        }
                    } else {
                        // page advances only when this page returned rows, so after an empty page
                        // the next load-more asks for the same number again.
                        if (root.getString("status").equals("1") && statistics.getList() != null && statistics.getList().size() > 0) {
                            page++;
                            fundDetails_List.stopLoadMore("数据加载成功");
                        } else {
                            fundDetails_List.stopLoadMore("没有更多数据");
                        }
                    }
                    // Only status "1" adds rows; the totals object is logged here and is not
                    // displayed.
                    if ("1".equals(root.getString("status"))) {
                        if (statistics.getList() != null) {
                            arrayList.addAll(statistics.getList());
                            orderAdapter.notifyDataSetChanged();
                        }
                        LogUtil.e(statistics.getTotal().toString());
                    } else {
                        if (listRefrshLoad == 1) {
                            fundDetails_List.stopRefresh(false);
                        } else {
                            fundDetails_List.stopLoadMore();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listRefrshLoad == 1) {
                        fundDetails_List.stopRefresh(false);
                    } else {
                        fundDetails_List.stopLoadMore();
                    }
                }
                break;
        }

    }

    @Override
    public void error(String str) {
        // Stops whichever indicator the pending request started, and adds a network-error note for
        // load-more.
        dismissDialog();
        if (listRefrshLoad == 1) {
            fundDetails_List.stopRefresh(false);
        } else {
            fundDetails_List.stopLoadMore("网络错误");
        }
    }

    @Override
    public void onRefresh() {

        listRefrshLoad = 1;
        page = 1;
        statistics();
    }

    @Override
    public void onLoadMore() {
        // page is not reset, so this asks for the page after the last one that returned rows.
        listRefrshLoad = 2;
        statistics();
    }


}
