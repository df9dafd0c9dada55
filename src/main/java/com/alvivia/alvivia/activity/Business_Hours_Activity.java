/*
 * Screen for editing a shop's business days and daily opening hours, seeded from the launching
 * intent's "open_date", "open_time" and "arraylist" extras. Tapping the date opens
 * WeeksBusiness_Activity for a result. Tapping the time opens a bottom popup of hour and minute
 * wheels that writes an "HH:mm-HH:mm" range. The confirm button posts both texts with the user's
 * credentials through VolleyUtils, and this class, as the RequestCallback, receives the reply. On
 * success the same texts are returned to the caller as "open_date" and "open_time" before the
 * screen finishes.
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.adapter.NumericWheelAdapter;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.VolleyUtils;
import com.alvivia.alvivia.widget.time.WheelView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Business_Hours_Activity extends BaseActivity implements RequestCallback{


    @BindView(R.id.tv_open_date)
    TextView tvOpenDate;
    @BindView(R.id.tv_open_time)
    TextView tvOpenTime;

    private PopupWindow popupWindow;
    private WheelView star_hour,end_hour,start_mins,end_mins;
    private UserInfo userInfo;
    /**
     * Selected business days passed in under "arraylist" and forwarded unchanged to
     * WeeksBusiness_Activity.
     */
    private ArrayList<String> arrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_hours);
        ButterKnife.bind(this);
        initInfo();
        initPopupWindow();
    }

    private void initInfo(){
        showBackLable();
        setTitleStr(getResources().getString(R.string.shop_business_hours));
        vlyUtils = new VolleyUtils(this);
        userInfo = WGApplication.getUserInfo();
        arrayList = new ArrayList<>();
        // The launching intent must carry the "arraylist" extra, because addAll on a missing extra
        // throws NullPointerException.
        arrayList.addAll(getIntent().getStringArrayListExtra("arraylist"));
        tvOpenDate.setText(getIntent().getStringExtra("open_date"));
        tvOpenTime.setText(getIntent().getStringExtra("open_time"));

    }

    /**
     * Validates, then posts. If either field is empty, it only shows a toast. Otherwise it sends
     * user_id, key, open_date and open_time to Config.Business with the blocking dialog shown, and
     * the reply arrives in success or error tagged REQUEST0.
     */
    private void Business(){
        if(tvOpenDate.getText().toString().equals("")){
            showToast(getString(R.string.input_open_date));
        }else if(tvOpenTime.getText().toString().equals("")){
            showToast(getString(R.string.input_open_time));
        }else {
            params = new HashMap<>();
            params.put("user_id", userInfo.getUser_id());//用户Id
            params.put("key", userInfo.getKey());//用户密钥
            params.put("open_date",tvOpenDate.getText().toString());
            params.put("open_time",tvOpenTime.getText().toString());
            showDialog();
            LogUtil.d(Config.Business);
            vlyUtils.requestPostParams(Config.Business,this,RequestType.REQUEST0,params);
        }
    }

    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        // dismissDialog only queues an 800 ms delayed close; when finish follows, onDestroy closes
        // the dialog and removes that queued message.
        dismissDialog();
        switch (type){
            case REQUEST0:
                try {
                    JSONObject root = new JSONObject(response);
                    String status = root.getString("status");
                    // Only status "1" counts as success: the entered values go back to the caller
                    // with RESULT_OK and the screen closes. Any other status leaves the screen
                    // open with no message, and a reply that is not valid JSON or lacks these keys
                    // is only printed.
                    if ("1".equals(status)) {
                        showToast(root.getString("message"));
                        Intent intent = new Intent();
                        intent.putExtra("open_date",tvOpenDate.getText().toString());
                        intent.putExtra("open_time",tvOpenTime.getText().toString());
                        setResult(RESULT_OK, intent);
                        Business_Hours_Activity.this.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void error(String response) {
        dismissDialog();
    }

    /**
     * Builds the bottom time picker once, from onCreate. It has four cyclic wheels: start and end
     * hours 0–23 and minutes 0–59, each showing three rows and starting at 00. Finish writes the
     * choice into tvOpenTime, and both finish and cancel dismiss the popup, which runs
     * poponDismissListener to undo the dimming.
     */
    private void initPopupWindow() {
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_time, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        TextView tv_finish = contentView.findViewById(R.id.tv_finish);
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        star_hour = contentView.findViewById(R.id.star_hour);//开始小时
        initHour(star_hour);
        start_mins = contentView.findViewById(R.id.start_mins);//开始分
        initMins(start_mins);
        // The adapters built here are the ones the wheels finally show and the ones finish reads
        // text from, so their range and format must match what initHour and initMins set.
        final NumericWheelAdapter hourWheelAdapter = new NumericWheelAdapter(this,0,23, "%02d");
        hourWheelAdapter.setTextSize(22);
        hourWheelAdapter.setTextColor(getResources().getColor(R.color.txt_color_66));
        hourWheelAdapter.setLabel("");
        star_hour.setVisibleItems(3);
        star_hour.setCurrentItem(0);
        star_hour.setCyclic(true);
        star_hour.setViewAdapter(hourWheelAdapter);
        final NumericWheelAdapter minWheelAdapter = new NumericWheelAdapter(this,0, 59, "%02d");
        minWheelAdapter.setTextSize(22);
        minWheelAdapter.setLabel("");
        minWheelAdapter.setTextColor(getResources().getColor(R.color.txt_color_66));
        start_mins.setVisibleItems(3);
        start_mins.setCurrentItem(0);
        start_mins.setCyclic(true);
        start_mins.setViewAdapter(minWheelAdapter);
        end_hour = contentView.findViewById(R.id.end_hour);
        initHour(end_hour);
        end_mins = contentView.findViewById(R.id.end_mins);
        initMins(end_mins);
        final NumericWheelAdapter endhourWheelAdapter = new NumericWheelAdapter(this,0,23, "%02d");
        endhourWheelAdapter.setTextSize(22);
        endhourWheelAdapter.setTextColor(getResources().getColor(R.color.txt_color_66));
        endhourWheelAdapter.setLabel("");
        end_hour.setVisibleItems(3);
        end_hour.setCurrentItem(0);
        end_hour.setCyclic(true);
        end_hour.setViewAdapter(endhourWheelAdapter);
        final NumericWheelAdapter endminWheelAdapter = new NumericWheelAdapter(this,0, 59, "%02d");
        endminWheelAdapter.setTextSize(22);
        endminWheelAdapter.setLabel("");
        endminWheelAdapter.setTextColor(getResources().getColor(R.color.txt_color_66));
        end_mins.setVisibleItems(3);
        end_mins.setCurrentItem(0);
        end_mins.setCyclic(true);
        end_mins.setViewAdapter(endminWheelAdapter);

        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wheel positions map straight to values because the ranges start at 0 and use two
                // digits. For example, start 9/0 and end 18/30 give "09:00-18:30".
                String star_time = hourWheelAdapter.getItemText(star_hour.getCurrentItem())+":"+minWheelAdapter.getItemText(start_mins.getCurrentItem());
                String end_time = endhourWheelAdapter.getItemText(end_hour.getCurrentItem())+":"+endminWheelAdapter.getItemText(end_mins.getCurrentItem());
                tvOpenTime.setText(star_time+"-"+end_time);
                popupWindow.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setTouchable(true);
        // Returning false lets every touch reach the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.maintain_status_translucent));
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // With the popup focusable and given a non-null background, touching outside it or
        // pressing back dismisses it, which triggers poponDismissListener.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new poponDismissListener());
    }

    private void initHour(WheelView whee){
        NumericWheelAdapter hourWheelAdapter = new NumericWheelAdapter(this,0,23, "%02d");
        hourWheelAdapter.setTextSize(22);
        hourWheelAdapter.setTextColor(getResources().getColor(R.color.txt_color_66));
        hourWheelAdapter.setLabel("");
        whee.setVisibleItems(3);
        whee.setCurrentItem(0);
        whee.setCyclic(true);
        whee.setViewAdapter(hourWheelAdapter);
    }

    private void initMins(WheelView whee){
        NumericWheelAdapter minWheelAdapter = new NumericWheelAdapter(this,0, 59, "%02d");
        minWheelAdapter.setTextSize(22);
        minWheelAdapter.setLabel("");
        minWheelAdapter.setTextColor(getResources().getColor(R.color.txt_color_66));
        whee.setVisibleItems(3);
        whee.setCurrentItem(0);
        whee.setCyclic(true);
        whee.setViewAdapter(minWheelAdapter);
    }
    /**
     * Restores full window brightness after any dismissal, undoing the 0.5 dimming set in
     * showPopupWindow.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

    /**
     * Anchors the popup to the bottom of the window that holds view, then dims the activity to
     * half opacity.
     */
    private void showPopupWindow(View view) {
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.5f);
    }

    @OnClick({R.id.sure_Text, R.id.tv_open_date, R.id.tv_open_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure_Text:
                Business();
                break;
            case R.id.tv_open_date:
                Intent intent = new Intent(getApplication(), WeeksBusiness_Activity.class);
                intent.putStringArrayListExtra("arraylist",arrayList);
                // Request code 17 opens the day chooser with the current days, and
                // onActivityResult takes the chosen days back as "date".
                startActivityForResult(intent, 17);
                break;
            case R.id.tv_open_time:
                showPopupWindow(view);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code alone. RESULT_OK sets tvOpenDate from the "date" extra, and
        // any other result leaves the text as it was.
        switch (resultCode){
            case RESULT_OK:
                tvOpenDate.setText(data.getStringExtra("date"));
                break;
        }
    }
}
