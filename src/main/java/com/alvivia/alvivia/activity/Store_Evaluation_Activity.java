/*
 * Shows a store's rating summary. On creation it posts the signed-in user's id and key to the
 * store comment endpoint. The success callback parses the reply into a StoreComment and fills two
 * star bars, an overall average, today's count, good and bad figures, and a bar plus a number for
 * each of the five star levels. initInfo must run before storeComment because the request reads
 * userInfo and vlyUtils, which initInfo sets. A tap on the detail view opens the full comment
 * list.
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.progressbar.BGAProgressBar;

import com.google.gson.Gson;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.StoreComment;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.VolleyUtils;
import com.alvivia.alvivia.widget.RatingBar;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Store_Evaluation_Activity extends BaseActivity implements RequestCallback {


    @BindView(R.id.store_score_Rat)
    RatingBar storeScoreRat;
    @BindView(R.id.food_score_Rat)
    RatingBar foodScoreRat;
    @BindView(R.id.tv_total_avg)
    TextView tv_total_avg;
    @BindView(R.id.today_countprogress)
    BGAProgressBar todayCountprogress;
    @BindView(R.id.today_goodprogress)
    BGAProgressBar todayGoodprogress;
    @BindView(R.id.today_badprogress)
    BGAProgressBar todayBadprogress;
    @BindView(R.id.one_progress)
    BGAProgressBar oneProgress;
    @BindView(R.id.tow_progress)
    BGAProgressBar towProgress;
    @BindView(R.id.three_progress)
    BGAProgressBar threeProgress;
    @BindView(R.id.four_progress)
    BGAProgressBar fourProgress;
    @BindView(R.id.five_progress)
    BGAProgressBar fiveProgress;

    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.tv_three)
    TextView tvThree;
    @BindView(R.id.tv_four)
    TextView tvFour;
    @BindView(R.id.tv_five)
    TextView tvFive;

    @BindView(R.id.tv_today_count)
    TextView tvTodayCount;
    @BindView(R.id.tv_today_good)
    TextView tvTodayGood;
    @BindView(R.id.tv_today_bad)
    TextView tvTodayBad;

    /**
     * Taken from WGApplication in initInfo; its id and key are the only request parameters.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_evaluation);
        // Binding follows setContentView so the annotated ids resolve in the inflated layout, and
        // precedes the request so every view field is set before a reply is handled.
        ButterKnife.bind(this);
        initInfo();
        storeComment();
    }

    private void initInfo() {
        showGiveUpLable();
        setTitleStr("店铺评价");
        userInfo = WGApplication.getUserInfo();
        vlyUtils = new VolleyUtils(this);

    }

    private void storeComment() {
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        // REQUEST0 tags the reply so success routes it to its single case; vlyUtils and params are
        // fields this class assigns but does not declare.
        vlyUtils.requestPostParams(Config.storeComment, this, RequestType.REQUEST0, params);
    }


    @OnClick(R.id.view_detailedText)
    public void onClick() {
        // Opens the full comment list with no extras, using the application as the context.
        startActivity(new Intent(getApplication(), All_Comments_Activity.class));
    }

    @Override
    public void success(String json, RequestType requestType) {
        LogUtil.d(json);
        // The dialog is dismissed on every reply, whatever its status.
        dismissDialog();
        switch (requestType) {
            case REQUEST0:
                try {
                    JSONObject object = new JSONObject(json);
                    // Any status other than the string "1" leaves the views untouched. A reply
                    // lacking status or data throws JSONException, which is only printed.
                    if ("1".equals(object.getString("status"))) {
                        StoreComment storeComment= new Gson().fromJson(object.getString("data"),StoreComment.class);
                        //店铺评分
                        storeScoreRat.setStar(storeComment.getStore_score());
                        //菜品评分
                        foodScoreRat.setStar(storeComment.getFood_score());
                        //总体平均：
                        tv_total_avg.setText(storeComment.getTotal_avg()+"");
                        //今日
                        todayCountprogress.setProgress(storeComment.getToday_count());
                        // Today's bars get no max here, so each fills against whatever max it
                        // already has.
                        todayBadprogress.setProgress(storeComment.getToday_bad());
                        todayGoodprogress.setProgress(storeComment.getToday_good());
                        //今日总大数字
                        tvTodayCount.setText(storeComment.getToday_count()+"");
                        //今日好评小数字
                        tvTodayGood.setText(storeComment.getToday_good()+"");
                        //今日差评小数字
                        tvTodayBad.setText(storeComment.getToday_bad() + "");
                        //总计
                       int total = storeComment.getOne()+storeComment.getTwo()+storeComment.getThree()+storeComment.getFive()+storeComment.getFour();
                       //总计作为各星级进度条的最大值
                        oneProgress.setMax(total);
                        // All five star bars share the sum of the five counts as their max, so
                        // each shows its level's share of all ratings. With counts 1, 2, 3, 4 and
                        // 10 the total is 20, and the five-star bar fills half.
                        towProgress.setMax(total);
                        threeProgress.setMax(total);
                        fourProgress.setMax(total);
                        fiveProgress.setMax(total);

                        // Progress is set only after every max is set, so each count is measured
                        // against the total.
                        oneProgress.setProgress(storeComment.getOne());
                        towProgress.setProgress(storeComment.getTwo());
                        threeProgress.setProgress(storeComment.getThree());
                        fourProgress.setProgress(storeComment.getFour());
                        fiveProgress.setProgress(storeComment.getFive());

                        // Appending "" turns each int count into text; passing a bare int to
                        // setText would make it look up a string resource id.
                        tvOne.setText(storeComment.getOne() + "");
                        tvTwo.setText(storeComment.getTwo()+"");
                        tvThree.setText(storeComment.getThree()+"");
                        tvFour.setText(storeComment.getFour()+"");
                        tvFive.setText(storeComment.getFive() + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void error(String msg) {
        // Only the dialog is dismissed: no message is shown, no retry is made, and the views keep
        // their layout defaults.
        dismissDialog();

    }

}
