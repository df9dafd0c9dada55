/*
 * Message center that loads order and system message summaries from the server and shows chat
 * conversations from the EMClient chat SDK. onCreate sends the summary request and builds the
 * conversation list from all local conversations. It then publishes itself in the static instance,
 * so other code can call refresh through getInstance. Summary replies arrive in success; tapping a
 * conversation opens EaseChatActivity for a result, and returning from it refreshes the list.
 */
package com.alvivia.alvivia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.HUtil;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//我的消息
public class My_Message_activity extends BaseActivity implements RequestCallback{
    @BindView(R.id.tv_order_msg)
    TextView tvOrderMsg;
    @BindView(R.id.tv_system_msg)
    TextView tvSystemMsg;
    @BindView(R.id.message_chat_list)
    EaseConversationList conversationList;
    private UserInfo userInfo;
    /**
     * Static handle so code outside the activity can reach refresh(); it is null until onCreate
     * runs and again once that screen is destroyed.
     */
    private static My_Message_activity instance;
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        ButterKnife.bind(this);
        initInfo();
        message();
        initlist();
        // instance is set only after initlist, so a caller that reaches refresh through
        // getInstance finds conversationList already initialised.
        instance=this;
        context=this;
    }

   public static My_Message_activity getInstance()
    {
          return instance;
    }
    private void initInfo() {
        showBackLable();
        setTitleStr(getResources().getString(R.string.my_message));
        userInfo=WGApplication.getUserInfo();
        vlyUtils=new VolleyUtils(this);
    }
     //信息
    private void message() {
         params=new HashMap<>();
         params.put("user_id",userInfo.getUser_id());
        params.put("key",userInfo.getKey());
         vlyUtils.requestPostParams(Config.MESSAGE, this, RequestType.REQUEST0,params);
    }
     //环信会话列表
    private void initlist() {
        // The values are copied once into a new list, and the click handler below indexes into
        // that same list by position.
        Map<String, EMConversation> conversations= EMClient.getInstance().chatManager().getAllConversations();
        final List<EMConversation> conversationList=new ArrayList<>(conversations.values());
        this.conversationList.init(conversationList);
        this.conversationList.refresh();
        this.conversationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //点击列表中每个选项进入对应的聊天
                Intent intent=new Intent(getApplication(),EaseChatActivity.class);
                // The conversation id is passed to EaseChatActivity as the username extra.
                intent.putExtra("username",conversationList.get(position).conversationId());
                // Started for a result so that onActivityResult refreshes the list when the chat
                // closes; request code 0 is not checked.
                startActivityForResult(intent,0);
            }
        });
    }

    /**
    *刷新方法
    * */
    public void refresh() {
        // Nothing is refreshed unless the activity has been created and HUtil reports it in the
        // foreground, so calls from elsewhere while the screen is hidden have no effect.
        if (instance!=null && conversationList!=null)
        {
            if (HUtil.isForeground(context,My_Message_activity.class))
            {
                conversationList.refresh();
            }
        }
    }
    @Override
    public void success(String success, RequestType requestType) {
        LogUtil.d(success);
        dismissDialog();
        switch (requestType){
            case REQUEST0:
                try {
                    JSONObject jsonObject=new JSONObject(success);
                     // data is read before status is checked, so a reply without a data object
                     // throws and is only printed, whatever its status.
                     JSONObject data=jsonObject.getJSONObject("data");
                    if ("1".equals(jsonObject.getString("status")))
                    {   LogUtil.d(data.getString("order_msg"));
                        // Each TextView shows the raw string from the reply.
                        tvOrderMsg.setText(data.getString("order_msg"));
                        tvSystemMsg.setText(data.getString("system_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void error(String error) {
        dismissDialog();
    }


    @OnClick({R.id.tv_order_msg, R.id.tv_system_msg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_order_msg:
                //订单消息
                startActivity(new Intent(getApplication(), Order_Message_Activity.class));
                break;
            case R.id.tv_system_msg:
                //系统消息
                startActivity(new Intent(getApplication(), System_Message_Activity.class));
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static is cleared only while it still points at this object, so a newer instance
        // created before this one is destroyed keeps its handle.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any request code and result, so returning from a chat always redraws the list.
        super.onActivityResult(requestCode, resultCode, data);
        //刷新会话列表
        conversationList.refresh();
    }

}
