/*
 * Shows the detail of one message. onCreate reads the message id from the "id" extra and posts it,
 * with the user's id and key, to the message-detail endpoint. The success callback fills the time,
 * title and content views from the reply's data object.
 */
package com.alvivia.alvivia.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.VolleyUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailsActivity extends BaseActivity implements RequestCallback{
    @BindView(R.id.tv_add_time)
    TextView tvAddTime;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;

    private String id;

    private UserInfo userInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        ButterKnife.bind(this);
        initInfo();
        messageDetail();

    }

    private void initInfo(){
        showBackLable();
        setTitleStr(getResources().getString(R.string.message_details));
        userInfo = WGApplication.getUserInfo();
        vlyUtils = new VolleyUtils(this);
        // id is null when the extra is absent, and is put into the request as msg_id unchanged.
        id = getIntent().getStringExtra("id");
    }

    private void messageDetail(){
        params = new HashMap<String,String>();
        params.put("user_id",userInfo.getUser_id());
        params.put("key",userInfo.getKey());
        params.put("msg_id",id);
        vlyUtils.requestPostParams(Config.messageDetail,this,RequestType.REQUEST0,params);
    }

    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        dismissDialog();
        switch (type){
            case REQUEST0:
                try {
                    JSONObject object = new JSONObject(response);
                    // data is read before status is checked, so a reply without a data object
                    // throws JSONException and the views stay unchanged. A status other than "1"
                    // also leaves them untouched.
                    JSONObject data = object.getJSONObject("data");
                    if("1".equals(object.getString("status"))) {
                        tvAddTime.setText(data.getString("add_time"));
                        tvTitle.setText(data.getString("title"));
                        tvContent.setText(data.getString("content"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void error(String response) {
        // A failed request only dismisses the dialog, and the three text views keep whatever they
        // already show.
        dismissDialog();
    }
}
