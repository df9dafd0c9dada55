/*
 * Shows the bank list fetched from Config.banks when the screen opens. Tapping a row returns that
 * bank's id and open_bank name as the "bank_id" and "bank_name" extras with RESULT_OK and closes
 * the screen.
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.adapter.BankListAdapter;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.BankListBean;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.VolleyUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**银行卡列表
 */

public class BankList_Activity extends BaseActivity implements RequestCallback{
    @BindView(R.id.common_list)
    ListView commonList;
    /**
     * The same list instance backs bankListAdapter, so list positions match row positions.
     */
    private ArrayList<BankListBean.DataBean> arrayList;
    private BankListAdapter bankListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list);
        ButterKnife.bind(this);
        initInfo();
        initlist();
        // The click listener is set before any data exists; rows appear only once success fills
        // arrayList.
        initClick();
        banks();
    }

    private void initClick() {
        commonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes arrayList directly, which is valid because the adapter displays
                // this same list in order.
                intent.putExtra("bank_id",arrayList.get(position).getId());
                intent.putExtra("bank_name",arrayList.get(position).getOpen_bank());
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    private void initInfo() {
        showGiveUpLable();
        setTitleStr(getResources().getString(R.string.choose_bankcard));

        vlyUtils = new VolleyUtils(this);
        // Rows are separated by a 1-pixel divider using the background_color drawable.
        commonList.setDivider(getResources().getDrawable(R.drawable.background_color));
        commonList.setDividerHeight(1);
    }
    private void initlist() {
        arrayList = new ArrayList<>();
        bankListAdapter = new BankListAdapter(getApplicationContext(), arrayList);
        commonList.setAdapter(bankListAdapter);
    }


    private void banks() {
        // Sent without extra parameters; the reply comes back to success as REQUEST0.
        vlyUtils.requestPostParams(Config.banks,this,RequestType.REQUEST0);
    }

    @Override
    public void success(String result, RequestType type) {
        LogUtil.d(result);
        dismissDialog();
        switch (type){
            case REQUEST0:
                try {
                    JSONObject mJSONObject = new JSONObject(result);
                    // Gson parses the whole reply into BankListBean only when status is "1"; any
                    // other status leaves the list empty.
                    if ("1".equals(mJSONObject.getString("status"))){
                        BankListBean bankListBean = new Gson().fromJson(result, BankListBean.class);
                        if (bankListBean.getData().size() > 0){
                            // The rows are added to whatever the list already holds rather than
                            // replacing it; banks runs once, from onCreate.
                            arrayList.addAll(bankListBean.getData());
                            bankListAdapter.notifyDataSetChanged();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void error(String result) {
        // On a failed request the list simply stays empty.
        dismissDialog();
    }
}
