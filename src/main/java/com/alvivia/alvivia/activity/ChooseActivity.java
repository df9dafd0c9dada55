/*
 * Shows a carousel of ad images fetched for the signed-in user, with a page counter, and offers a
 * way into the certification flow. onCreate binds the views, then initInfo finds the banner and
 * posts the ad request, then bannerListeren attaches the page listener, so the banner must be
 * found before the listener is set. When the response reaches success, each ad becomes a banner
 * page and the counter is reset. Side margins and a scaling transformer then let neighbouring
 * pages show. A RESULT_OK from certification is passed to this screen's caller and the screen
 * closes.
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGAViewPager;

import com.squareup.picasso.Picasso;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.DensityUtil;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseActivity extends BaseActivity implements RequestCallback {


    @BindView(R.id.tv_now_page)
    TextView tvNowPage;
    @BindView(R.id.tv_page_all)
    TextView tvPageAll;
    /**
     * Found in initInfo rather than bound by ButterKnife and null until then, so bannerListeren
     * and success rely on initInfo having run first.
     */
    private BGABanner mForegroundBanner;
    /**
     * Screen width from DensityUtil, used in success to size the pager's side margins.
     */
    private int windowWidth;
    private UserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);
        ButterKnife.bind(this);
        initInfo();
        bannerListeren();

    }

    private void bannerListeren() {
        mForegroundBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based while the counter is one-based, so the first page,
                // position 0, shows "1".
                tvNowPage.setText(position + 1 + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initInfo() {


        vlyUtils = new VolleyUtils(this);
        userInfo = WGApplication.getUserInfo();
        //获取屏幕宽度
        windowWidth = DensityUtil.getDensityWidth(this);
        mForegroundBanner = findViewById(R.id.banner_guide_foreground);
        // With child clipping off, the scaled neighbouring pages can be drawn in the margins set
        // in success instead of being cut at the pager's bounds.
        mForegroundBanner.setClipChildren(false);


        identifyAds();

    }

    private void identifyAds() {
        params = new HashMap<>();
        // The request carries the user id and key from the application's stored user info, so that
        // info must be present before this screen opens.
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        // The progress dialog shown here is dismissed in both success and error.
        showDialog();
        LogUtil.d(Config.IDENTIFYADS);
        vlyUtils.requestPostParams(Config.IDENTIFYADS, this, RequestType.REQUEST0, params);
    }

    @Override
    public void success(String result, RequestType rType) {
        LogUtil.d(result);
        dismissDialog();
        switch (rType) {
            case REQUEST0:
                try {
                    JSONObject responseObject = new JSONObject(result);

                    String status = responseObject.getString("status");
                    // Only status "1" builds the banner; any other status leaves it empty and the
                    // counter untouched.
                    if ("1".equals(status)) {
                        JSONObject dataObject = responseObject.getJSONObject("data");
                        JSONArray adsArray = dataObject.getJSONArray("ads");
                        List<View> views = new ArrayList<View>();
                        for (int i = 0; i < adsArray.length(); i++) {
                            // Each ads entry becomes its own page, and Picasso loads the address
                            // built by Config.append asynchronously, so a page can appear blank
                            // until its image arrives.
                            ImageView imageView = new ImageView(getApplicationContext());
                            Picasso.with(getApplicationContext()).load(Config.append(adsArray.getString(i))).into(imageView);
                            views.add(imageView);
                        }
                        mForegroundBanner.setData(views);
                        tvNowPage.setText("1");
                        // The total is shown after a slash, so with 5 ads the labels read "1" and
                        // "/5".
                        tvPageAll.setText("/" + adsArray.length());


                        BGAViewPager viewPager = mForegroundBanner.getViewPager();

// 设置至少三页会显示左右页面的剪影

                        viewPager.setOffscreenPageLimit(3);
                        // Shrinks each page by its distance from the centre; see
                        // ScaleTransformer2.
                        mForegroundBanner.setPageTransformer(new ScaleTransformer2());


// 设置两端页面会显示   这里根据屏幕宽度进行合理的设置
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
                        // A 12% margin on each side narrows the pager: on a 1080-pixel-wide screen
                        // (int)(1080 * 0.12) = 129, leaving a 129-pixel strip for each neighbour.
                        // The cast requires the pager's parent to be a RelativeLayout.
                        params.leftMargin = (int) (windowWidth * 0.12);
                        params.rightMargin = (int) (windowWidth * 0.12);
                        viewPager.setLayoutParams(params);
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, and the banner stays empty.
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void error(String error) {
        dismissDialog();
    }

    @OnClick(R.id.tv_next) //尚未认证
    public void onClick() {
        Intent intent = new Intent(getApplication(), Shop_Certification_One_Activity.class);
        // Request code 17 is the one matched in onActivityResult.
        startActivityForResult(intent, 17);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success this screen passes the result on and closes.
        if (requestCode == 17 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Scales each page around its middle by 20% per page of distance from the centre. The current
     * page (position 0) keeps scale 1, a neighbour at ±1 gets 0.8, and a page at ±0.5 mid-swipe
     * gets 0.9.
     */
    public class ScaleTransformer2 implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setPivotX(page.getWidth() / 2.0f);
            page.setPivotY(page.getHeight() / 2.0f);
            float scale;
            scale = 0.20f * Math.abs(position);

            page.setScaleX(1 - scale);
            page.setScaleY(1 - scale);
        }


    }

}
