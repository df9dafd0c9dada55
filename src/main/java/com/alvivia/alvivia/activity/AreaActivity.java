/*
 * Lists the areas under an already chosen city, fetched from the server, and returns the picked
 * area together with the city and province chosen earlier. onCreate reads the parent region and
 * names from the intent, sets up the list and its click handler, then posts region_type and
 * parent_id to the region lookup. success turns each returned entry into a map row for the
 * SimpleAdapter. A tap copies that row's ids and name into the received intent and finishes with
 * result code 17.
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

/**
 * 选择区
 */
public class AreaActivity extends BaseActivity implements RequestCallback {

    @BindView(R.id.common_list)
    ListView common_ListView;

    private SimpleAdapter simplead;
    /**
     * Rows keyed region_name, parent_id, region_id and region_type; a row's index equals its list
     * position, which the click handler relies on.
     */
    private ArrayList<HashMap<String, String>> arrayList;
    private String parent_id;
    private String region_type;
    private String region_name_city;
    private String region_name_province;
    private String region_name_province_id;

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
        setTitle(R.string.area);
        vlyUtils = new VolleyUtils(this);
        // These extras describe the earlier choices: parent_id is the chosen city's id and is
        // passed back as region_name_city_id.
        parent_id = getIntent().getStringExtra("parent_id");
        region_type = getIntent().getStringExtra("region_type");
        region_name_city = getIntent().getStringExtra("region_name_city");
        region_name_province = getIntent().getStringExtra("region_name_province");
        region_name_province_id = getIntent().getStringExtra("region_name_province_id");
        arrayList = new ArrayList<>();
        // SimpleAdapter pairs keys with view ids by index, so with one id only region_name is
        // shown, in the item's checkbox; the other keys are carried only for the click handler.
        simplead = new SimpleAdapter(this, arrayList, R.layout.item_common, new String[]{
                "region_name", "parent_id", "region_id", "region_type"}, new int[]{R.id.m_checkbox});
        common_ListView.setAdapter(simplead);
    }

    private void changeCheck() {
        params = new HashMap<>();
        params.put("region_type", region_type);
        params.put("parent_id", parent_id);
        // The dialog shown here is hidden in both success and error.
        showDialog();
        vlyUtils.requestPostParams(Config.CHAGECHECK, this, RequestType.REQUEST0, params);
    }

    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        dismissDialog();
        switch (type) {
            case REQUEST0:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Rows are added only for status "1"; any other status leaves the list empty
                    // with no message. Gson then parses the same response again into AddresBean
                    // for the row data.
                    if ("1".equals(jsonObject.getString("status"))) {
                        AddresBean addresBean = new Gson().fromJson(response, AddresBean.class);
                        for (int i = 0; addresBean.getData().size() > i; i++) {
                            AddresBean.DataBean dataBean = addresBean.getData().get(i);
                            HashMap<String, String> listem = new HashMap<>();
                            listem.put("region_name", dataBean.getRegion_name());
                            listem.put("parent_id", dataBean.getParent_id());
                            listem.put("region_id", dataBean.getRegion_id());
                            listem.put("region_type", dataBean.getRegion_type());
                            // Rows are appended rather than replaced; changeCheck runs only from
                            // onCreate, so the list is filled once per screen.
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
    public void error(String response) {
        dismissDialog();
    }

    private void initClickEvent() {
        common_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reusing the launching intent keeps the extras the caller passed and overwrites
                // region_type with the tapped area's type.
                Intent intent = getIntent();
                intent.putExtra("region_type", arrayList.get(position).get("region_type"));
                intent.putExtra("region_id", arrayList.get(position).get("region_id"));
                intent.putExtra("region_name_area", arrayList.get(position).get("region_name"));
                intent.putExtra("region_name_city", region_name_city);
                intent.putExtra("region_name_city_id", parent_id);
                intent.putExtra("region_name_province", region_name_province);
                intent.putExtra("region_name_province_id", region_name_province_id);
                // The result code is 17 rather than RESULT_OK, so the caller has to check for 17
                // to read these extras.
                setResult(17, intent);
                finish();
            }
        });
    }
}
