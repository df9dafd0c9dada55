/*
 * Lets the user pick a province from a list fetched from the server, then hands off to
 * CityActivity. Each returned region becomes a map row shown through a SimpleAdapter. Tapping a
 * row starts CityActivity for a result, passing the region's id as the next parent. When that
 * screen returns data, this activity passes it straight back to its own caller and closes, so the
 * selection flows back through both screens.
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

public class ProvinceActivity extends BaseActivity implements  RequestCallback {
    @BindView(R.id.common_list)
    ListView common_ListView;
    /**
     * Each row maps region_name, parent_id, region_id and region_type to the server's string
     * values. The same list backs the adapter.
     */
    private ArrayList<HashMap<String, String>> arrayList;
    private SimpleAdapter simplead;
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
        setTitle(R.string.choose_address);
        vlyUtils = new VolleyUtils(ProvinceActivity.this);
        arrayList = new ArrayList<>();
        // SimpleAdapter pairs from-keys with view ids by position. Only one id is given, so only
        // region_name is displayed; the other keys are just carried in the row.
        simplead = new SimpleAdapter(ProvinceActivity.this, arrayList, R.layout.item_common, new String[]{"region_name","parent_id","region_id","region_type"}, new int[]{
                R.id.m_checkbox,});
        common_ListView.setAdapter(simplead);
    }
    private void initClickEvent() {
        common_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                intent.putExtra("region_type",arrayList.get(position).get("region_type"));
                // The tapped region's own id is sent as parent_id, so the next screen can ask for
                // that region's children.
                intent.putExtra("parent_id",arrayList.get(position).get("region_id"));
                intent.putExtra("region_name_province",arrayList.get(position).get("region_name"));
                intent.setClass(ProvinceActivity.this,CityActivity.class);
                // Request code 17 is the one onActivityResult checks before forwarding the result.
                startActivityForResult(intent,17);


            }
        });
    }
    private void changeCheck() {
        showDialog();
        LogUtil.d(Config.CHAGECHECK);
        // The region request is sent with no parameters. The reply comes back to success as
        // REQUEST0.
        vlyUtils.requestPostParams(Config.CHAGECHECK, this, RequestType.REQUEST0);
    }
    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        dismissDialog();
        switch (type) {
            case REQUEST0:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("1".equals(jsonObject.getString("status"))) {
                        AddresBean addresBean = new Gson().fromJson(response,AddresBean.class);
                        // Rows are only appended, never cleared, so each successful reply adds to
                        // whatever the list already holds.
                        for (int countmProvince=0;addresBean.getData().size()>countmProvince;countmProvince++){
                            AddresBean.DataBean dataBean =addresBean.getData().get(countmProvince);
                            HashMap<String,String> listem=new HashMap<>();
                            listem.put("region_name",dataBean.getRegion_name());
                            listem.put("parent_id",dataBean.getParent_id());
                            listem.put("region_id",dataBean.getRegion_id());
                            listem.put("region_type",dataBean.getRegion_type());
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

    @Override public void error(String response) {
        // On failure only the dialog is closed. The list stays as it was, empty on first load.
        dismissDialog();
    }
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any reply to request 17 that carries data is forwarded with RESULT_OK, whatever result
        // code CityActivity set. Returning without data leaves this screen open.
        if (requestCode==17) {
            if (data != null) {
                setResult(RESULT_OK,data);
                finish();
            }
        }

    }

}
