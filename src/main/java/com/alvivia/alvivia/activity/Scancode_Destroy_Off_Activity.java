/*
 * Lists the user's write-off records page by page together with today's count and sum, and starts
 * a new write-off from an eight-character code. codeList posts the page and date. Its reply
 * (REQUEST0) replaces the rows after a refresh or appends them after a load-more, depending on
 * listRefrshLoad, and page advances only on success. Submitting a code calls checkDetail, whose
 * reply (REQUEST1) opens the details screen with the order JSON under request code 17. A returned
 * RESULT_OK clears the list and reloads it from page 1, and tapping a row opens the same screen
 * with only that row's order_id.
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.adapter.ScancodeDestroyAdpter;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.CodeListBean;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.VolleyUtils;
import com.alvivia.alvivia.widget.dialog.AlertDialog;
import com.alvivia.alvivia.widget.listview.XListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Scancode_Destroy_Off_Activity extends BaseActivity implements RequestCallback,XListView.IXListViewListener {

    @BindView(R.id.order_List)
    XListView order_List;
    @BindView(R.id.tv_today_count)
    TextView tvTodayCount;
    @BindView(R.id.tv_today_sum)
    TextView tvTodaySum;
    @BindView(R.id.edit_scancode)
    EditText editScanCode;
    private UserInfo userInfo;
    private ScancodeDestroyAdpter orderAdapter;

    /**
     * Backs the adapter: a refresh clears and refills it, a load-more appends to it, and row
     * clicks index into it.
     */
    private ArrayList<CodeListBean> arrayList;
    private String date="";

    private String order_id="";
    private String code;

    /**
     * Set to 1 by onRefresh and to 2 by onLoadMore; success and error read it to decide which
     * indicator to stop and whether old rows are dropped.
     */
    private int listRefrshLoad=1;//1刷新,2加载

    private String today_count;
    private String today_sum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scancode_destroy);
        ButterKnife.bind(this);
        initInfo();
        initlist();
        setClick();
        // The first page is requested as soon as setup ends, in refresh mode because
        // listRefrshLoad starts at 1.
        codeList();
    }

    private void setClick() {
        order_List.setOnItemClickListener(orderItemClick);
    }

    private void initInfo() {
        showGiveUpLable();
        // The scanner screen is opened without a result request, so it never reaches
        // onActivityResult here.
        setRightImgId(R.mipmap.gray_qr, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplication(),WeChatCaptureActivity.class));
            }
        });
        setTitleStr(getResources().getString(R.string.scancode_destroy));
        userInfo = WGApplication.getUserInfo();
        vlyUtils = new VolleyUtils(this);
    }

    private void initlist() {
        arrayList=new ArrayList<>();
        orderAdapter=new ScancodeDestroyAdpter(getApplicationContext(),arrayList);
        order_List.setAdapter(orderAdapter);
        order_List.setXListViewListener(this);
        // Load-more is enabled from the start and requests whatever page the last successful load
        // left behind.
        order_List.setPullLoadEnable(true);

    }




    /**
     * Requests one page of records for the current page and date; the reply arrives in success as
     * REQUEST0, and the progress dialog is closed there or in error.
     */
    private void codeList(){
        showDialog();
        params =new HashMap<>();
        params.put("user_id",userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("page", String.valueOf(page));
        params.put("date", date);
        vlyUtils.requestPostParams(Config.codeList, Scancode_Destroy_Off_Activity.this, RequestType.REQUEST0, params);
    }

    /**
     * Looks up the order for the entered code; the reply is handled in success as REQUEST1.
     */
    private void checkDetail(){
        showDialog();
        params =new HashMap<>();
        params.put("user_id",userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("order_id",order_id);
        params.put("code",code);
        vlyUtils.requestPostParams(Config.checkDetail, Scancode_Destroy_Off_Activity.this, RequestType.REQUEST1, params);
    }




    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        dismissDialog();
        switch (type){
            case REQUEST0:
                try {
                    JSONObject root=new JSONObject(response);
                    // data.list is read before status is checked. A response without it throws,
                    // the list stays unchanged and the catch stops the indicator as error() does.
                    JSONObject data=root.getJSONObject("data");
                    JSONArray list=data.getJSONArray("list");

                    if (listRefrshLoad==1){
                        // The list is cleared only on status "1", so a failed refresh keeps its
                        // rows.
                        if (root.getString("status").equals("1")){
                            arrayList.clear();
                            orderAdapter.notifyDataSetChanged();
                            order_List.stopRefresh(true);
                            // Example: onRefresh sets page to 1, a successful reply makes it 2,
                            // and the next load-more asks for page 2 and moves to 3 if that page
                            // has rows.
                            page++;
                        }else {
                            order_List.stopRefresh(false);
                        }
                    }else {
                        // A load-more with status "1" but no rows counts as the end of the data
                        // and page does not advance, so the next pull asks for the same page
                        // again.
                        if (root.getString("status").equals("1") && list.length()>0) {
                            page++;
                            order_List.stopLoadMore("数据加载成功");
                        }else {
                            order_List.stopLoadMore("没有更多数据");
                        }

                    }
                    // Rows are appended on status "1" in both modes; after a refresh the list was
                    // cleared just above, so the new page replaces the old rows. Today's totals
                    // are updated on every successful page.
                    if ("1".equals(root.getString("status"))){
                        today_count=data.getString("today_count");
                        today_sum=data.getString("today_sum");
                        tvTodayCount.setText(today_count);
                        tvTodaySum.setText(today_sum);
                        for (int i=0;i<list.length();i++){
                            // Each array entry is read back as JSON text with getString and parsed
                            // by Gson into a CodeListBean.
                            CodeListBean codeListBean=new Gson().fromJson(list.getString(i),CodeListBean.class);
                            arrayList.add(codeListBean);
                        }
                        orderAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    error(response);
                }

                break;
            case REQUEST1:
                try {
                    JSONObject root=new JSONObject(response);
                    // Status "1" passes the raw data JSON as the "data" extra, so the details
                    // screen shows it without fetching; 17 is the request code onActivityResult
                    // checks. Any other status shows the server message in a dialog.
                    if ("1".equals(root.getString("status"))){
                        Intent intent=new Intent(getApplicationContext(), Scancode_Destroy_Details_Activity.class);
                        intent.putExtra("data",root.getString("data"));
                        startActivityForResult(intent,17);
                    }else {
                        new AlertDialog(this).builder().setTitle("提示")
                                .setMsg(root.getString("message")).show();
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
        // Stops whichever indicator the current mode started; the list keeps its rows.
        if (listRefrshLoad==1){
            order_List.stopRefresh(false);
        }else {
            order_List.stopLoadMore("网络错误");
        }
    }


    @Override
    public void onRefresh() {
        listRefrshLoad=1;
        // A refresh restarts from page 1; success drops the old rows only if this request
        // succeeds.
        page=1;
        codeList();
    }

    @Override
    public void onLoadMore() {
        // A load-more keeps the page left by the last successful load.
        listRefrshLoad=2;
        codeList();
    }
    @OnClick({R.id.tv_submit})
    public void onClick() {
        // The code must be exactly eight characters; any other length only shows an error toast
        // and sends nothing.
        if (editScanCode.getText().length()!=8){
            showToast(getResources().getString(R.string.scancode_err));
        }else {
            code=editScanCode.getText().toString();
            checkDetail();
        }

    }

    private AdapterView.OnItemClickListener orderItemClick=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent=new Intent(getApplicationContext(),Scancode_Destroy_Details_Activity.class);
            // The clicked position is reduced by one before it indexes arrayList. This screen
            // starts without a result request, so returning from it does not reload the list.
            intent.putExtra("order_id",arrayList.get(position-1).getOrder_id());
            startActivity(intent);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK clears the list at once and reloads from page 1; request code 17 also
        // switches to refresh mode, so the reply replaces rows and stops the refresh indicator.
        if (resultCode==RESULT_OK){
            if (requestCode==17){
                listRefrshLoad=1;
            }
            page=1;
            arrayList.clear();
            orderAdapter.notifyDataSetChanged();
            codeList();
        }

    }
}
