/*
 * Lists the cities under the province passed in by the caller and lets the user pick one to
 * continue to district selection. initInfo reads the province name, parent id and region type from
 * the starting intent and sets up an empty adapter. changeCheck then posts those ids, and success
 * turns the returned regions into map rows and refreshes the list. Tapping a row opens
 * AreaActivity with that city's data plus the province's. Whatever AreaActivity returns is
 * forwarded to this screen's caller before the screen closes.
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.AddresBean;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CityActivity extends BaseActivity implements RequestCallback {


    @BindView(R.id.common_list)
    ListView common_ListView;

    /**
     * Each row is a map with the keys region_name, parent_id, region_id and region_type; the
     * adapter and the click listener both read this same list.
     */
    private ArrayList<HashMap<String, String>> arrayList; //所有的条目

    /**
     * Id of the province whose cities are listed; it is sent as parent_id in the request and
     * passed on as region_name_province_id.
     */
    private String parent_id;


    private SimpleAdapter simplead;

    private String region_type;

    private String region_name_province;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list);
        ButterKnife.bind(this);
        initInfo();
        initClickEvent();
        changeCheck();

    }

    private void initInfo() {
        showBackLable();
        setTitle(R.string.ctiy);
        vlyUtils = new VolleyUtils(this);

        region_name_province = getIntent().getStringExtra("region_name_province");
        parent_id = getIntent().getStringExtra("parent_id");
        region_type = getIntent().getStringExtra("region_type");


        arrayList = new ArrayList<>();
        // SimpleAdapter binds only as many keys as there are view ids, so with one id only
        // region_name is shown in m_checkbox. The other three keys serve the click listener.
        simplead = new SimpleAdapter(this, arrayList, R.layout.item_common, new String[]{"region_name", "parent_id", "region_id", "region_type"}, new int[]{R.id.m_checkbox});
        common_ListView.setAdapter(simplead);
    }

    private void initClickEvent() {
        common_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("region_type", arrayList.get(position).get("region_type"));
                // The chosen city's region_id becomes the parent_id for AreaActivity, narrowing
                // the next level to that city.
                intent.putExtra("parent_id", arrayList.get(position).get("region_id"));
                intent.putExtra("region_name_city", arrayList.get(position).get("region_name"));
                intent.putExtra("region_name_province", region_name_province);
                intent.putExtra("region_name_province_id",parent_id);
                intent.setClass(CityActivity.this, AreaActivity.class);
                // Request code 17 is the one checked in onActivityResult.
                startActivityForResult(intent, 17);


            }
        });
    }

    private void changeCheck() {
        params = new HashMap<>();
        params.put("region_type", region_type);
        params.put("parent_id", parent_id);
        showDialog();
        // Uses the shared params map; the answer reaches success as REQUEST0.
        vlyUtils.requestPostParams(Config.CHAGECHECK, this, RequestType.REQUEST0, params);
    }


    @Override
    public void success(String result, RequestType rType) {
        LogUtil.d(result);
        dismissDialog();
        switch (rType) {
            case REQUEST0:
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    // On status "1", rows are appended to whatever the list already holds; the
                    // only request made is the one from onCreate.
                    if ("1".equals(status)) {
                        // Gson parses the same response a second time into AddresBean to read its
                        // data array.
                        AddresBean addresBean = new Gson().fromJson(result, AddresBean.class);
                        for (int i = 0; addresBean.getData().size() > i; i++) {
                            AddresBean.DataBean dataBean = addresBean.getData().get(i);
                            HashMap<String, String> listem = new HashMap<>();
                            listem.put("region_name", dataBean.getRegion_name());
                            listem.put("parent_id", dataBean.getParent_id());
                            listem.put("region_id", dataBean.getRegion_id());
                            listem.put("region_type", dataBean.getRegion_type());
                            arrayList.add(listem);

                        }
                        simplead.notifyDataSetChanged();
                    }


                } catch (JSONException e) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return carrying data from request 17 counts, whatever its result code. It is
        // forwarded under code 17 rather than RESULT_OK, so the caller has to check for 17. If
        // AreaActivity returns no data, this screen stays open.
        if (requestCode == 17 && data != null) {
            setResult(17, data);
            finish();
        }
    }
}
