/*
 * Screen for picking weekly business days. It lists the day names passed in the "arraylist" extra
 * as unchecked rows. Saving returns the checked days as a comma-separated string under "date" with
 * RESULT_OK. The adapter receives the same list of maps that the save handler reads, so any
 * "check" values it changes are what gets returned.
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivia.alvivia.R;
import com.alvivia.alvivia.adapter.CheckBoxAdapter;
import com.alvivia.alvivia.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 周营业日
 */

public class WeeksBusiness_Activity extends BaseActivity {
    @BindView(R.id.common_list)
    ListView commonList;
    private CheckBoxAdapter orderAdapter;
    private ArrayList<HashMap<String, String>> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list);
        ButterKnife.bind(this);
        initInfo();
        initlist();
    }

    private void initInfo() {
        showBackLable();
        setRightStr(getResources().getString(R.string.save));
        setTitleStr("周营业日");
    }

    private void initlist() {
        arrayList = new ArrayList<>();
        // The extra must be present. Each entry becomes a map with "day" and with "check" set to
        // "0", so every day starts unchecked regardless of any earlier choice.
        ArrayList<String> arraylist = getIntent().getStringArrayListExtra("arraylist");
        for (int i = 0; i < arraylist.size(); i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("day", arraylist.get(i));
            map.put("check", "0");
            arrayList.add(map);
        }
        orderAdapter = new CheckBoxAdapter(getApplicationContext(), arrayList);
        commonList.setAdapter(orderAdapter);
        orderAdapter.notifyDataSetChanged();

    }

    @OnClick(R.id.comm_right_lable)
    public void onClick() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < arrayList.size(); i++) {
            LogUtil.e(arrayList.get(i).get("check"));
            // A comma goes before every checked day except the first. With days A, B and C, and
            // only B and C checked, the result is "B,C"; with none checked it is an empty string.
            if (stringBuffer.toString().equals("") && arrayList.get(i).get("check").equals("1")) {
                stringBuffer.append(arrayList.get(i).get("day"));
            } else if (arrayList.get(i).get("check").equals("1")) {
                stringBuffer.append(",").append(arrayList.get(i).get("day"));
            }
        }
        Intent intent = new Intent();
        intent.putExtra("date", stringBuffer.toString());
        setResult(RESULT_OK, intent);
        finish();
    }
}
