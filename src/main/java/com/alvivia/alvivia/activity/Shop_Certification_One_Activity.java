/*
 * Runs the first step of merchant certification. On create it fetches any existing certification
 * from Config.IDENTIFYINFO and prefills shop name, region, address, door number, shop type and the
 * region and location ids. The region picker (request 1) and the address picker (request 18)
 * overwrite those ids and lat/lng with the user's choices. Next validates the form and forwards
 * everything to Shop_Certification_Tow_Activity (request 19). When an existing record has an id,
 * the earlier certification fields are added. When that step returns RESULT_OK, this activity also
 * finishes with RESULT_OK. The province, city, district, lat and lng fields are shared among the
 * server prefill, the picker results and the outgoing intent.
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.IdentifyInfoBean;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.VolleyUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Shop_Certification_One_Activity extends BaseActivity implements RequestCallback {

    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.edit_province)
    TextView edit_province;
    @BindView(R.id.take_out_radio)
    RadioButton take_out_radio;
    @BindView(R.id.shop_group)
    RadioButton shop_group;
    @BindView(R.id.shop_type_group)
    RadioGroup shopTypeGroup;
    @BindView(R.id.edit_shang_name)
    EditText editShangName;
    @BindView(R.id.edit_address)
    TextView editAddress;
    @BindView(R.id.edit_door_number)
    EditText editDoorNumber;
    /**
     * Cached user whose user_id and key authenticate the certification lookup.
     */
    private UserInfo userInfo;
    /**
     * Region id sent to the next step; filled from the server record or from the region picker.
     */
    private String province;
    private String city;
    private String district;
    /**
     * Kept as strings; from the server record or from the address picker's doubles turned into
     * text.
     */
    private String lat;
    private String lng;
    /**
     * Region names are used only to build the "province-city-area" label after picking.
     */
    private String region_name_area;
    private String region_name_city;
    private String region_name_province;
    /**
     * Set only when the lookup returns status "1"; next_fill_message checks its id to decide
     * whether this is a resubmission.
     */
    private IdentifyInfoBean identifyInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchants_certification_one);
        ButterKnife.bind(this);
        initInfo();
        identifyInfo();
    }

    private void initInfo() {
        showBackLable();
        setTitleStr(getResources().getString(R.string.merchants_certification));
        userInfo = WGApplication.getUserInfo();
        // vlyUtils and params are inherited fields; vlyUtils is created here before identifyInfo
        // uses it.
        vlyUtils = new VolleyUtils(this);
    }

    private void identifyInfo() {
        params = new HashMap<String, String>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        showDialog();
        // REQUEST0 tags the reply so success() can route it to the right parsing branch.
        vlyUtils.requestPostParams(Config.IDENTIFYINFO, this, RequestType.REQUEST0, params);
    }

    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        // The progress dialog is dismissed before parsing, so it closes even if the JSON cannot be
        // parsed.
        dismissDialog();
        switch (type) {
            case REQUEST0:
                JSONObject obj;
                try {
                    obj = new JSONObject(response);
                    if ("1".equals(obj.getString("status"))) {
                        // Only the "data" member is mapped onto IdentifyInfoBean through Gson.
                        identifyInfoBean = new Gson().fromJson(obj.getString("data"), IdentifyInfoBean.class);
                        // This shows only the province name; if identify_type is present it is
                        // replaced below by the full label.
                        edit_province.setText(identifyInfoBean.getProvinceName());
                        editShangName.setText(identifyInfoBean.getShang_name());
                        editAddress.setText(identifyInfoBean.getAddress());
                        editDoorNumber.setText(identifyInfoBean.getDoor_number());
                        // Radio state, the full label and the ids are restored only when
                        // identify_type is non-null; otherwise the ids stay as they were.
                        if (identifyInfoBean.getIdentify_type() != null) {
                            // "1" selects take-out; any other non-null value selects the shop
                            // option.
                            if (identifyInfoBean.getIdentify_type().equals("1")) {
                                take_out_radio.setChecked(true);
                                shop_group.setChecked(false);
                            } else {
                                take_out_radio.setChecked(false);
                                shop_group.setChecked(true);
                            }
                            // Builds the label from the names, e.g. province "A", city "B",
                            // district "C" gives "A-B-C".
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append(identifyInfoBean.getProvinceName()).append("-")
                                    .append(identifyInfoBean.getCityName() + "-")
                                    .append(identifyInfoBean.getDistrictName());
                            edit_province.setText(stringBuffer.toString());
                            province = identifyInfoBean.getProvince();
                            city = identifyInfoBean.getCity();
                            district = identifyInfoBean.getDistrict();
                            lat = identifyInfoBean.getLat();
                            lng = identifyInfoBean.getLng();
                        }


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void error(String response) {
        dialog.dismiss();
    }

    @OnClick({R.id.edit_province, R.id.edit_address, R.id.next_Text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_province:
                Intent intent = new Intent(getApplication(), ProvinceActivity.class);
                // Request codes 1, 18 and 19 are matched in onActivityResult to tell the three
                // results apart.
                startActivityForResult(intent, 1);
                break;
            case R.id.edit_address:
                Intent intents = new Intent(getApplication(), AddressPointActivity.class);
                startActivityForResult(intents, 18);
                break;
            case R.id.next_Text:
                next_fill_message();
                break;

        }
    }

    private void next_fill_message() {
        Intent intent = new Intent(getApplication(), Shop_Certification_Tow_Activity.class);
        // The shop type is checked first and returns early; it maps to identify_type "1" for
        // take-out and "2" for shop.
        if (shopTypeGroup.getCheckedRadioButtonId() == R.id.take_out_radio) {
            intent.putExtra("identify_type", "1");
        } else if (shopTypeGroup.getCheckedRadioButtonId() == R.id.shop_group) {
            intent.putExtra("identify_type", "2");
        } else {
            showToast(getResources().getString(R.string.choose_identify));
            return;
        }
        // These checks test only the displayed text, not the ids sent below.
        if ("".equals(editShangName.getText().toString())) {
            showToast(getResources().getString(R.string.shop_null));
        } else if ("".equals(edit_province.getText().toString())) {
            showToast(getResources().getString(R.string.province_null));
        } else if ("".equals(editAddress.getText().toString())) {
            showToast(getResources().getString(R.string.input_shope_address));
        } else if ("".equals(editDoorNumber.getText().toString())) {
            showToast(getResources().getString(R.string.input_address_detail));
        } else {
            intent.putExtra("shang_name", editShangName.getText().toString());
            intent.putExtra("province", province);
            intent.putExtra("city", city);
            intent.putExtra("district", district);
            // Appending "" turns a null lat or lng into the text "null" when no location was
            // loaded or picked.
            intent.putExtra("lat", lat + "");
            intent.putExtra("lng", lng + "");
            intent.putExtra("address", editAddress.getText().toString());
            intent.putExtra("door_number", editDoorNumber.getText().toString());
            // A server record with an id marks this as a repeat certification and forwards its
            // stored details and identify_id.
            if (identifyInfoBean != null && identifyInfoBean.getId() != null) {
                intent.putExtra("again_certification", true);
                intent.putExtra("legal_person", identifyInfoBean.getLegal_person());
                intent.putExtra("identity_number", identifyInfoBean.getIdentity_number());
                intent.putExtra("business_type", identifyInfoBean.getBusiness_type());
                intent.putExtra("identity_front", identifyInfoBean.getIdentity_front());
                intent.putExtra("food_license", identifyInfoBean.getFood_license());
                intent.putExtra("identify_id", identifyInfoBean.getId());
            }
            startActivityForResult(intent, 19);

        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs RESULT_OK, so a cancelled picker leaves the current values untouched.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            province = data.getStringExtra("region_name_province_id");
            city = data.getStringExtra("region_name_city_id");
            district = data.getStringExtra("region_id");
            region_name_area = data.getStringExtra("region_name_area");
            region_name_city = data.getStringExtra("region_name_city");
            region_name_province = data.getStringExtra("region_name_province");
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(region_name_province).append("-").append(region_name_city).append("-").
                    append(region_name_area);
            edit_province.setText(stringBuffer.toString());
        } else if (requestCode == 18 && resultCode == RESULT_OK) {
            editAddress.setText(data.getStringExtra("address"));
            // A missing extra falls back to 0, which becomes "0.0"; e.g. 31.2 becomes "31.2".
            lat = data.getDoubleExtra("lat", 0) + "";
            lng = data.getDoubleExtra("lng", 0) + "";
        } else if (requestCode == 19 && resultCode == RESULT_OK) {
            // Passes the second step's success back to this activity's caller and closes this step
            // too.
            setResult(RESULT_OK);
            finish();
        }
    }
}
