/*
 * Shows a review-status page built from the identify_title, identify_desc and is_renzheng intent
 * extras. An is_renzheng of "2" or "3" selects the status images and whether the next button is
 * visible. The next button opens Shop_Certification_One_Activity with request code 17, and when
 * that returns OK this screen also returns OK and closes. Back always returns RESULT_OK, adding
 * the extra show "1" only for status "2".
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivia.alvivia.R;

public class Examine_Activity extends BaseActivity {
    @BindView(R.id.tv_identify_desc)
    TextView tvIdentifyDesc;
    @BindView(R.id.tv_identify_title)
    TextView  tvIdentifyTitle;

    @BindView(R.id.img_is_renzheng)
    ImageView imgIsRenzheng;

    @BindView(R.id.img_examine_background)
    ImageView img_examine_background;
    @BindView(R.id.next_Text)
    TextView  nextText;

    private String is_renzheng;
    private String identify_title;
    private String identify_desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examine);
        ButterKnife.bind(this);
        initInfo();
    }

    private void initInfo() {
        identify_title = getIntent().getStringExtra("identify_title");
        identify_desc = getIntent().getStringExtra("identify_desc");
        is_renzheng = getIntent().getStringExtra("is_renzheng");
        tvIdentifyTitle.setText(identify_title);
        tvIdentifyDesc.setText(identify_desc);

        // Values other than "2" and "3" leave the layout's images and the next button's visibility
        // unchanged.
        if (is_renzheng.equals("2")) {
            imgIsRenzheng.setImageResource(R.mipmap.examine_status1);
            img_examine_background.setImageResource(R.mipmap.examine_one_status1);
            nextText.setVisibility(View.GONE);

        } else if (is_renzheng.equals("3")) {
            imgIsRenzheng.setImageResource(R.mipmap.examine_status2);
            img_examine_background.setImageResource(R.mipmap.examine_one_status2);
            nextText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the certification screen's success up to this screen's caller.
        if (requestCode == 17 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick({R.id.next_Text, R.id.comm_back_lable})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.next_Text:
                // Both branches start the same certification screen with request code 17.
                if (is_renzheng.equals("2")) {
                    intent = new Intent(getApplication(), Shop_Certification_One_Activity.class);
                    startActivityForResult(intent, 17);
                } else {
                    intent = new Intent(getApplication(), Shop_Certification_One_Activity.class);
                    startActivityForResult(intent, 17);
                }

                break;
            case R.id.comm_back_lable:
                // With status "2" the result carries show "1"; every other status returns
                // RESULT_OK without extras.
                if (is_renzheng.equals("2")) {
                    intent = new Intent();
                    intent.putExtra("show", "1");
                    setResult(RESULT_OK, intent);
                    finish();

                } else {
                    setResult(RESULT_OK);
                    finish();
                }

                break;
            default:
                break;
        }


    }
}
