/*
 * Shows sales statistics for one month: totals and counts in header text views, plus a paged list
 * of entries in an XListView, all fetched from Config.statistics with the user id, key, page,
 * year, month and type. onCreate binds the views, then sets up the type popup, the list and the
 * year-month picker, and finally sends the first request for the current month. Pull-to-refresh,
 * picking a type and picking a month each reset page to 1 and set listRefrshLoad to 1, while
 * load-more sets it to 2. success and error read that flag to decide whether to clear the list and
 * which XListView indicator to stop. page, params and vlyUtils are inherited from BaseActivity and
 * shared by every request.
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.alvivia.alvivia.widget.TitlePopup;
import com.alvivia.alvivia.widget.listview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Financial_Statistics_Activity extends BaseActivity implements XListView.IXListViewListener, RequestCallback {

    /**
     * Holds the same arrayList instance, so success edits arrayList in place and then calls
     * notifyDataSetChanged.
     */
    private FinacialStatisticsAdpter orderAdapter;
    private UserInfo userInfo;
    @BindView(R.id.fundDetails_List)
    XListView fundDetails_List;

    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.tv_total_users_count)
    TextView tvTotalUsersCount;
    @BindView(R.id.tv_month_count)
    TextView tvMonthCount;
    @BindView(R.id.tv_month_amount)
    TextView tvMonthAmount;
    @BindView(R.id.tv_moth)
    TextView tvMoth;
    @BindView(R.id.tv_other)
    TextView tv_other;

    @BindView(R.id.comm_menu)
    TextView commMenu;
    @BindView(R.id.textView125)
    TextView textView125;
    @BindView(R.id.linear)
    LinearLayout linear;
    /**
     * Rows shown in fundDetails_List; a refresh reply clears them, and each successful page
     * appends to them.
     */
    private ArrayList<Statistics.ListBean> arrayList;
    @BindView(R.id.common_title_root)
    RelativeLayout commonTitleRoot;

    private TimePickerView pvTime;
    /**
     * year, month and type are the query filters that statistics() sends; type stays "0" until a
     * popup item is picked.
     */
    private String month = "";
    private String year = "";
    private String type = "0";
    /**
     * 1 means the pending request is a refresh (replace the rows) and 2 means load-more (append);
     * success and error branch on it.
     */
    private int listRefrshLoad = 1;
    private TitlePopup titlePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_statistics);
        // Binding must come first, because initInfo writes to tvMoth and the later steps use
        // fundDetails_List.
        ButterKnife.bind(this);
        initInfo();
        initlist();
        initTime();
        statistics();
    }

    private void initInfo() {
        showGiveUpLable();

        setTitleStr(getResources().getString(R.string.financial_statistics));
        userInfo = WGApplication.getUserInfo();
        vlyUtils = new VolleyUtils(this);

        // Date.getMonth() is zero-based, so adding 1 gives 1 to 12, and a single digit is padded:
        // January gives 0 + 1 = 1, which becomes "01".
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        year = sdf.format(date);
        month = String.valueOf(date.getMonth() + 1);
        if (month.length() < 2) {
            month = "0" + month;
        }

        tvMoth.setText(month + "月详细账单");
        titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titlePopup.addAction("全部");
        titlePopup.addAction("到店");
        titlePopup.addAction("送货");
        // Sets the background alpha back to 1.0 whenever the popup closes, whether or not an item
        // was picked.
        titlePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        // Picking a type restarts paging at page 1 as a refresh, so the reply replaces the current
        // rows instead of appending to them.
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(String item, int position) {
                type = "" + position;
                tv_other.setText(item);
                page = 1;
                listRefrshLoad = 1;
                statistics();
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

    private void statistics() {
        // params is rebuilt from the current fields on every call, so callers must set page, year,
        // month and type first; the reply arrives in success or error as REQUEST0.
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
        // Calendar months run from 0 to 11, so (2013, 1, 1) is February 1, 2013, the earliest date
        // the picker allows; endDate is the current time.
        startDate.set(2013, 1, 1);
        //结束时间
        Calendar endDate = Calendar.getInstance();
        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                // Only the year and month are taken from the picked date; the month string is
                // getMonth() + 1, so March gives "3".
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                year = sdf.format(date);
                month = String.valueOf(date.getMonth() + 1);
                // A new month is a fresh query, so paging restarts as a refresh.
                page = 1;
                listRefrshLoad = 1;
                statistics();
                pvTime.dismiss();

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
        // Tapping the month caption opens the picker; pvTime is assigned just above, so it is set
        // before any tap can arrive.
        tvMoth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvTime.show();
            }
        });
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
                    // data is read before status is checked, so a reply without a data key goes
                    // straight to the JSONException branch.
                    Statistics statistics = gson.fromJson(root.getString("data"), Statistics.class);
                    // A refresh reply clears the old rows first; on status "1", page moves from 1
                    // to 2, so the next load-more asks for page 2.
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
                        // A load-more reply advances page only when it brought at least one row;
                        // after an empty page the same number is requested again and the footer
                        // shows the no-more-data text.
                        if (root.getString("status").equals("1") && statistics.getList() != null && statistics.getList().size() > 0) {
                            page++;
                            fundDetails_List.stopLoadMore("数据加载成功");
                        } else {
                            fundDetails_List.stopLoadMore("没有更多数据");
                        }
                    }
                    // Rows are appended and the header figures rewritten only on status "1"; the
                    // caption then becomes getM() plus the bill suffix, replacing the padded month
                    // set in initInfo.
                    if ("1".equals(root.getString("status"))) {
                        if (statistics.getList() != null) {
                            arrayList.addAll(statistics.getList());
                            orderAdapter.notifyDataSetChanged();
                        }
                        LogUtil.e(statistics.getTotal().toString());
                        tvTotalAmount.setText("¥" + statistics.getTotal().getTotal_amount());
                        tvMonthCount.setText(statistics.getMonth().getMonth_count() + "单");
                        tvMonthAmount.setText("¥" + statistics.getMonth().getMonth_amount());
                        tvTotalUsersCount.setText("共" + statistics.getTotal().getTotal_users()+ "位顾客，完成" + statistics.getTotal().getOrder_count() + "笔订单");
                        tvMoth.setText(statistics.getM() + "详细账单");
                    } else {
                        if (listRefrshLoad == 1) {
                            fundDetails_List.stopRefresh(false);
                        } else {
                            fundDetails_List.stopLoadMore();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparsable text or a missing key still stops the indicator this request
                    // started, chosen by listRefrshLoad.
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
        listRefrshLoad = 2;
        statistics();
    }

    @OnClick(R.id.tv_other)
    public void onClick() {
        titlePopup.show(tv_other);
    }


    @OnClick(R.id.comm_menu)
    public void onViewClicked() {
        Intent mIntent = new Intent(this, Financial_Statistics_all_Activity.class);
        startActivity(mIntent);
    }
}
