/*
 * Shows the account balance and a paged list of fund records, loaded through VolleyUtils into an
 * XListView. Pull-to-refresh sets listRefrshLoad to 1 and page to 1, load-more sets listRefrshLoad
 * to 2, and both call fundDetails. success clears the list on a refresh, appends the parsed
 * records, and advances page only after a successful page. Each successful reply also fills
 * pay_password and balance for the withdraw button, and any RESULT_OK coming back triggers a fresh
 * first-page load.
 */
package com.alvivia.alvivia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.adapter.MyCapitalAdpter;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.FundDetails;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.VolleyUtils;
import com.alvivia.alvivia.widget.listview.XListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

//我的账户
public class My_Account_Activity extends BaseActivity implements RequestCallback,XListView.IXListViewListener{
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.fundDetails_List)
    XListView fundDetails_List;
    private UserInfo userInfo;
    private ArrayList<FundDetails.DataBean.ListBean> arrayList;
    private MyCapitalAdpter myCapitalAdpter;
    /**
     * 1 marks the pending request as a refresh and 2 as a load-more; success and error read it to
     * decide whether to stop the header or the footer.
     */
    private int listRefrshLoad=1;
    /**
     * Null until a successful reply sets it; the withdraw button does nothing while it is null.
     */
    private String pay_password;
    private String balance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        ButterKnife.bind(this);
        initInfo();
        initlist();
        // The first load runs with listRefrshLoad at 1, so its reply is handled like a refresh.
        fundDetails();
    }

    private void initInfo() {
        vlyUtils=new VolleyUtils(this);
        userInfo=WGApplication.getUserInfo();
    }
    private void initlist() {
        arrayList=new ArrayList<>();
        // arrayList is only changed in place with clear and addAll, never replaced, and each
        // change is followed by notifyDataSetChanged.
        myCapitalAdpter=new MyCapitalAdpter(getApplicationContext(),arrayList);
        fundDetails_List.setAdapter(myCapitalAdpter);
        fundDetails_List.setXListViewListener(this);
        fundDetails_List.setPullLoadEnable(true);
        myCapitalAdpter.notifyDataSetChanged();
    }
  //资金记录
    private void fundDetails() {
        params=new HashMap<>();
        params.put("user_id",userInfo.getUser_id());
        params.put("key",userInfo.getKey());
        // page is sent as it stands, so callers set it first: onRefresh resets it to 1, and
        // onLoadMore leaves it at the value the last success advanced it to.
        params.put("page",String.valueOf(page));
        vlyUtils.requestPostParams(Config.fundDetails, this, RequestType.REQUEST0,params);
    }
    @Override
    public void success(String success, RequestType requestType) {
        LogUtil.d(success);
        dismissDialog();
        switch (requestType){
            case REQUEST0:
                try {
                    JSONObject jsonObject =new JSONObject(success);
                     // The same reply is also mapped by Gson; getData() is only read when status
                     // is "1".
                     FundDetails fundDetails=new Gson().fromJson(success, FundDetails.class);
                    // On a refresh the old rows are cleared before the new ones are appended
                    // below, and a successful page advances page from 1 to 2 so the next load-more
                    // asks for page 2.
                    if (listRefrshLoad==1)
                    {  arrayList.clear();
                        myCapitalAdpter.notifyDataSetChanged();
                        if (jsonObject.getString("status").equals("1"))
                        {   fundDetails_List.stopRefresh(true);
                            page++;
                        }
                        else
                        {    fundDetails_List.stopRefresh(false);
                        }
                    }
                    else
                    { if (jsonObject.getString("status").equals("1"))
                    { if (fundDetails.getData().getList().size()>0)
                    {  page++;
                        // Load-more advances page only when the page had rows; e.g. if page 3
                        // returns no rows, page stays at 3 and the next pull asks for page 3
                        // again.
                        fundDetails_List.stopLoadMore("数据加载成功");
                    }
                    else
                    {
                        fundDetails_List.stopLoadMore("没有更多数据");
                    }
                    }
                    else{
                    fundDetails_List.stopLoadMore("没有更多数据");
                    }
                     }
                    // This append covers both modes. On a refresh the list was emptied just above,
                    // so afterwards it holds exactly the new page.
                    if ("1".equals(jsonObject.getString("status")))
                    {   tvBalance.setText(fundDetails.getData().getBalance());
                        arrayList.addAll(fundDetails.getData().getList());
                        myCapitalAdpter.notifyDataSetChanged();
                        pay_password=fundDetails.getData().getPay_password();
                        balance=fundDetails.getData().getBalance();
                    }
                    else
                    {
                        if (listRefrshLoad==1)
                        {   fundDetails_List.stopRefresh(false);
                        }
                        else
                        { fundDetails_List.stopLoadMore(); }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON error leaves the list as it was but still stops the header or footer,
                    // so the list does not stay in its loading state.
                    if (listRefrshLoad==1)
                    {   fundDetails_List.stopRefresh(false);
                    }
                    else
                    { fundDetails_List.stopLoadMore(); }
                }
                break;
        }
    }
    @Override
    public void error(String error) {
        dismissDialog();
        // Network failures stop the matching indicator without changing page, so a retry asks for
        // the same page.
        if (listRefrshLoad==1)
        {   fundDetails_List.stopRefresh(false); }
        else
        { fundDetails_List.stopLoadMore("网络错误");}
    }
    //刷新
    @Override
    public void onRefresh() {
        // Both values are reset before the request, so the reply clears the list and counting
        // restarts from page 1.
        listRefrshLoad=1;
        page=1;
        fundDetails();
    }
    //加载
    @Override
    public void onLoadMore() {
        // page is not touched here; it already points at the next page after each successful load.
        listRefrshLoad=2;
        fundDetails();
    }

    @OnClick({R.id.withdrawalsText,R.id.comm_right_lable,R.id.capital_detail_Text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.withdrawalsText:
                //提现
            Intent mIntent = new Intent(getApplication(), WithDrawals_Activity.class);
            // pay_password and balance come from the last successful reply, so a tap before one
            // has arrived is ignored. Request code 17 is not checked in onActivityResult.
            if (pay_password != null) {
                mIntent.putExtra("pay_password", pay_password);
                mIntent.putExtra("balance",balance);
                startActivityForResult(mIntent, 17);
            }
              break;
            case R.id.comm_right_lable:
                //绑定银行卡
            startActivity(new Intent(getApplication(), Bind_BandCard_Activity.class));
                break;
            case R.id.capital_detail_Text:
                startActivity(new Intent(getApplication(), Capital_Details_Activity.class));
                break;

        }
    }
   @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request code, reloads page 1 as a refresh, so the balance
        // and records are fetched again.
        if (resultCode==Activity.RESULT_OK)
        {
            listRefrshLoad=1;
            page=1;
            fundDetails();

        }
    }
}
