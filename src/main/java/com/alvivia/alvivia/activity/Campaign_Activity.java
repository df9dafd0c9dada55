/*
 * Shows and saves a store-wide spend-and-save promotion: a start date, an end date and up to three
 * rules, each a minimum spend paired with an amount cut. onCreate binds the views, reads the user
 * and request helper, builds the two date pickers, attaches input watchers and then requests the
 * current settings. Replies arrive in success, tagged REQUEST0 for loading and REQUEST1 for
 * saving. The load reply fills the date labels and rule fields. Tapping the right-hand title label
 * validates the form, joins the rules into one string and posts it with both dates.
 */
package com.alvivia.alvivia.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.Full_Cut;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.VolleyUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动管理
 */
public class Campaign_Activity extends BaseActivity implements RequestCallback {
    /**
     * Three rule rows: each ..Start field holds a minimum spend (filled from getMin_money) and the
     * matching ..End field the amount cut (from getCut_money). The unsuffixed pair, suffix 1 and
     * suffix 2 map in order to config entries 0, 1 and 2 of the load reply.
     */
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.edit_full_cut_start)
    EditText editFullCutStart;
    @BindView(R.id.edit_full_cut_end)
    EditText editFullCutEnd;
    @BindView(R.id.edit_full_cut_start1)
    EditText editFullCutStart1;
    @BindView(R.id.edit_full_cut_end1)
    EditText editFullCutEnd1;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.edit_full_cut_start2)
    EditText editFullCutStart2;
    @BindView(R.id.edit_full_cut_end2)
    EditText editFullCutEnd2;

    /**
     * pvTime picks the start date and pvTime1 the end date. Both are built once in timeInit and
     * shown from onClick.
     */
    private TimePickerView pvTime, pvTime1;
    private UserInfo userInfo;
    /**
     * Rule string from the last save attempt, in the "min,cut|min,cut" form built by setFullCut.
     */
    private String full_cut;
    /**
     * Set to today in timeInit and overwritten by each start-date selection. The same Calendar
     * object is handed to pvTime1 as the lower bound of its range.
     */
    private Calendar endStarDate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compaign);
        // Binding must precede initInfo, timeInit and setEventClick, since all of them touch the
        // bound views.
        ButterKnife.bind(this);
        initInfo();
        timeInit();
        setEventClick();
        // Runs last because it needs userInfo and vlyUtils from initInfo. Its reply also writes
        // into views that must already be bound.
        fullCut();
    }

    private void initInfo() {
        showGiveUpLable();
        setRightStr(getResources().getString(R.string.save));
        setTitleStr(getResources().getString(R.string.compaign));
        // Read once here. fullCut and setFullCut both take user_id and key from it.
        userInfo = WGApplication.getUserInfo();
        vlyUtils = new VolleyUtils(this);

    }

    /**
     * Gives all six rule fields the same two behaviours: the cursor is kept at the end, and
     * leading zeros are rejected.
     */
    private void setEventClick() {
        /**
         * 全场满减设置获取焦点，输入框置光标于最后一位
         *            添加输入框监听限制输入
         */
        editFullCutStart.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Moves the cursor to the end of the text just before every edit, including edits
                // made by setText.
                editFullCutStart.setSelection(editFullCutStart.getText().length());

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text of two or more characters that starts with "0" but not "0." is wiped.
                // For example "05" is cleared, while "0.5" and a lone "0" are kept. Because
                // setText("") fires this watcher again with length 0, that second pass stops at
                // the length check.
                String tmp = editFullCutStart.getText().toString();
                if (tmp.length() > 1) {
                    if (tmp.substring(0, 1).equals("0")) {
                        if (!tmp.substring(0, 2).equals("0.")) {
                            editFullCutStart.setText("");
                            return;
                        }
                    }
                }
            }
        });
        // Same cursor and leading-zero handling, for the first row's cut amount.
        editFullCutEnd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                editFullCutEnd.setSelection(editFullCutEnd.getText().length());

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String tmp = editFullCutEnd.getText().toString();
                if (tmp.length() > 1) {
                    if (tmp.substring(0, 1).equals("0")) {
                        if (!tmp.substring(0, 2).equals("0.")) {
                            editFullCutEnd.setText("");
                            return;
                        }
                    }
                }
            }
        });
        // Same handling for the second row's minimum spend.
        editFullCutStart1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                editFullCutStart1.setSelection(editFullCutStart1.getText().length());

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String tmp = editFullCutStart1.getText().toString();
                if (tmp.length() > 1) {
                    if (tmp.substring(0, 1).equals("0")) {
                        if (!tmp.substring(0, 2).equals("0.")) {
                            editFullCutStart1.setText("");
                            return;
                        }
                    }
                }
            }
        });
        // Same handling for the second row's cut amount.
        editFullCutEnd1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                editFullCutEnd1.setSelection(editFullCutEnd1.getText().length());

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String tmp = editFullCutEnd1.getText().toString();
                if (tmp.length() > 1) {
                    if (tmp.substring(0, 1).equals("0")) {
                        if (!tmp.substring(0, 2).equals("0.")) {
                            editFullCutEnd1.setText("");
                            return;
                        }
                    }
                }
            }
        });
        // Same handling for the third row's minimum spend.
        editFullCutStart2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                editFullCutStart2.setSelection(editFullCutStart2.getText().length());

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String tmp = editFullCutStart2.getText().toString();
                if (tmp.length() > 1) {
                    if (tmp.substring(0, 1).equals("0")) {
                        if (!tmp.substring(0, 2).equals("0.")) {
                            editFullCutStart2.setText("");
                            return;
                        }
                    }
                }
            }
        });
        // Same handling for the third row's cut amount.
        editFullCutEnd2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                editFullCutEnd2.setSelection(editFullCutEnd2.getText().length());

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String tmp = editFullCutEnd2.getText().toString();
                if (tmp.length() > 1) {
                    if (tmp.substring(0, 1).equals("0")) {
                        if (!tmp.substring(0, 2).equals("0.")) {
                            editFullCutEnd2.setText("");
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts only the user's id and key. The reply, tagged REQUEST0, is unpacked in success into
     * the dates and rule rows.
     */
    private void fullCut() {
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        vlyUtils.requestPostParams(Config.FullCut, this, RequestType.REQUEST0, params);

    }

    /**
     * 全场满减设置
     */
    private void setFullCut() {
        // Checks run in order and the first failure shows a toast and returns without sending:
        // start date, end date, end not before start, then at least one complete rule.
        StringBuffer fullCutStr = new StringBuffer();
        //开始时间
        if (tvStartDate.getText().toString().equals("")) {
            showToast(getResources().getString(R.string.star_time));
            return;
        }
        //结束时间
        if (tvEndDate.getText().toString().equals("")) {
            showToast(getResources().getString(R.string.choose_over_time));
            return;
        }
        // Both dates read yyyy-MM-dd, so comparing the strings compares the dates.
        if (tvEndDate.getText().toString().compareTo(tvStartDate.getText().toString()) < 0) {
            showToast("结束时间不能早于开始时间");
            return;
        }
        //满减规则
        if (!editFullCutStart.getText().toString().equals("") && !editFullCutEnd.getText().toString().equals("")) {
            fullCutStr.append(editFullCutStart.getText().toString()).append(",").append(editFullCutEnd.getText().toString());
        }
        if (!editFullCutStart1.getText().toString().equals("") && !editFullCutEnd1.getText().toString().equals("")) {
            // A "|" goes in only when an earlier row was already appended. For example, with the
            // first row empty, a second row of 200/30 and a third of 300/50, the result is
            // "200,30|300,50".
            if (fullCutStr.toString().toString().equals("")) {
                fullCutStr.append(editFullCutStart1.getText().toString()).append(",").append(editFullCutEnd1.getText().toString());
            } else {
                fullCutStr.append("|").append(editFullCutStart1.getText().toString()).append(",").append(editFullCutEnd1.getText().toString());
            }
        }
        if (!editFullCutStart2.getText().toString().equals("") && !editFullCutEnd2.getText().toString().equals("")) {
            if (fullCutStr.toString().toString().equals("")) {
                fullCutStr.append(editFullCutStart2.getText().toString()).append(",").append(editFullCutEnd2.getText().toString());
            } else {
                fullCutStr.append("|").append(editFullCutStart2.getText().toString()).append(",").append(editFullCutEnd2.getText().toString());
            }
        }
        // Reached only when no row had both fields filled.
        if (fullCutStr.toString().equals("")) {
            showToast(getResources().getString(R.string.full_cut_rule_one_least));
            return;
        }
        full_cut = fullCutStr.toString();
        // Paired with dismissDialog in success and in error.
        showDialog();
        LogUtil.d(Config.setFullCut);
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("full_cut", full_cut);
        params.put("start_date", tvStartDate.getText().toString());
        params.put("end_date", tvEndDate.getText().toString());
        // Tagged REQUEST1 so that success treats the reply as a save result.
        vlyUtils.requestPostParams(Config.setFullCut, this, RequestType.REQUEST1, params);
    }

    private void timeInit() {
        //控制时间范围
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        //选择开始时间
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so month index 1 is February: both pickers range from
        // the first of February 2013 to three years from today.
        startDate.set(2013, 1, 1);
        Calendar endDate = Calendar.getInstance();
        // Upper bound of both ranges, three years after the moment the screen opens.
        endDate.add(Calendar.YEAR, 3);
        // Starts as today, so before any start date is chosen the end picker's lower bound is
        // today.
        endStarDate = Calendar.getInstance();

        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tvStartDate.setText(getTime(date));
                // Records the chosen start on the same Calendar object that pvTime1 received as
                // its range start.
                endStarDate.setTime(date);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(18)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setTitleColor(getResources().getColor(R.color.widget_bg_on))
                .setSubmitColor(getResources().getColor(R.color.widget_bg_on))
                .setCancelColor(getResources().getColor(R.color.widget_bg_on))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setBgColor(getResources().getColor(R.color.white))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .isDialog(false)
                .build();


        //选择结束时间
        pvTime1 = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Writes the end date in the same yyyy-MM-dd form as the start. setFullCut's
                // string comparison depends on this.
                tvEndDate.setText(getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(18)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setTitleColor(getResources().getColor(R.color.widget_bg_on))
                .setSubmitColor(getResources().getColor(R.color.widget_bg_on))
                .setCancelColor(getResources().getColor(R.color.widget_bg_on))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setBgColor(getResources().getColor(R.color.white))
                .setDate(selectedDate)
                .setRangDate(endStarDate, endDate)
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .isDialog(false)
                .build();
    }

    @Override
    public void success(String str, RequestType requestType) {
        LogUtil.d(str);
        dismissDialog();
        switch (requestType) {
            case REQUEST0://活动管理信息展示
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    String status = jsonObject.getString("status");
                    if ("1".equals(status)) {
                        Gson gson = new Gson();
                        Full_Cut full_cut = gson.fromJson(str, Full_Cut.class);
                        // Dates from the server go straight into the labels. They are later
                        // compared and sent back exactly as received.
                        tvStartDate.setText(full_cut.getData().getStart_date());
                        tvEndDate.setText(full_cut.getData().getEnd_date());
                        // Fills up to three rows from the config list in order. Entries beyond the
                        // third are ignored. With fewer entries, the later rows keep whatever they
                        // held.
                        if (full_cut.getData().getConfig() != null) {
                            if (full_cut.getData().getConfig().size() > 0) {
                                editFullCutStart.setText(full_cut.getData().getConfig().get(0).getMin_money());
                                editFullCutEnd.setText(full_cut.getData().getConfig().get(0).getCut_money());
                            }
                            if (full_cut.getData().getConfig().size() > 1) {
                                editFullCutStart1.setText(full_cut.getData().getConfig().get(1).getMin_money());
                                editFullCutEnd1.setText(full_cut.getData().getConfig().get(1).getCut_money());
                            }
                            if (full_cut.getData().getConfig().size() > 2) {
                                editFullCutStart2.setText(full_cut.getData().getConfig().get(2).getMin_money());
                                editFullCutEnd2.setText(full_cut.getData().getConfig().get(2).getCut_money());
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST1://全场满减设置
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // The server message is shown for every save reply.
                    showToast(jsonObject.getString("message"));
                    String status = jsonObject.getString("status");
                    if ("1".equals(status)) {
                        showToast(jsonObject.getString("message"));
                        // Only status "1" returns RESULT_OK to the caller and closes the screen.
                        // Any other status leaves the form open for another attempt.
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void error(String err) {
        dismissDialog();
    }

    @OnClick({R.id.tv_start_date, R.id.tv_end_date, R.id.comm_right_lable})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_start_date:
                pvTime.show();
                break;
            case R.id.tv_end_date:
                // The end picker opens only after the start label has text, whether it came from
                // the start picker or from the load reply.
                if (tvStartDate.getText().toString().equals("")) {
                    showToast("请选择开始时间！");
                } else {
                    pvTime1.show();
                }
                break;
            case R.id.comm_right_lable:
                // The right-hand title label was set to the save text in initInfo, so tapping it
                // submits the form.
                setFullCut();
                break;
        }
    }

    /**
     * A new formatter is built on each call. Its yyyy-MM-dd output is the format that the string
     * comparison in setFullCut and the start_date/end_date parameters rely on.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
