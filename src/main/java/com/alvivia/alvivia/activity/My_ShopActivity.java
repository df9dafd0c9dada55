/*
 * Shows one merchant's store settings and sends each change back to the server. onCreate loads the
 * store with a REQUEST0 post, and success fills every view and caches the opening date, time and
 * date list for the hours editor. The two switches send a keyword and value pair through editStore
 * as REQUEST1, and success or error undoes a refused or unanswered toggle using the shared type
 * field. Text fields are edited in child activities opened from onClick, whose results arrive in
 * onActivityResult. The head portrait goes through a chooser, then the camera or gallery, then a
 * crop, and is uploaded as a multipart file.
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.suke.widget.SwitchButton;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.StoreInfo;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.FileUtil;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.SystemUtil;
import com.alvivia.alvivia.utils.VolleyUtils;
import com.alvivia.alvivia.widget.RoundImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the RequestCallback for its own posts; success tells the load and the edits apart by
 * RequestType.
 */
public class My_ShopActivity extends BaseActivity implements RequestCallback {

    @BindView(R.id.tv_business)            //营业状态
    TextView           tvBusiness;
    @BindView(R.id.switch_business)
    SwitchButton       switchBusiness;
    @BindView(R.id.img_head_portrait)
    RoundImageView     imgHeadPortrait;   //用户头像
    @BindView(R.id.tv_shang_name)
    TextView           tvShangName;  //商家名称
    @BindView(R.id.tv_main_business)
    TextView           tvMainBusiness;  //主营业务
    @BindView(R.id.switch_shipping_type)
    SwitchButton       switchShippingType;  //商家配送方式switch状态
    @BindView(R.id.tv_shipping_type)
    TextView           tvShippingType;  //商家配送方式
    @BindView(R.id.tv_open_date_open_time)
    TextView           tvOpenDateOpenTime;
    @BindView(R.id.businesstimeLinear)
    LinearLayout       businesstimeLinear;
    @BindView(R.id.tv_province)
    TextView           tvProvince;
    @BindView(R.id.tv_address_door_number)
    TextView           tvAddressDoorNumber;
    @BindView(R.id.tv_tel)
    TextView           tvTel;
    @BindView(R.id.tv_store_img)
    TextView           tvStoreImg;  //商家实景图
    @BindView(R.id.shop_environmentLinear)
    LinearLayout       shopEnvironmentLinear;
    private UserInfo userInfo;
    /**
     * Codes 1 to 3 and 16 are read in onActivityResult next to the inline codes 17 to 20 used in
     * onClick, so every code must stay distinct.
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;     //拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;    //从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;    //裁剪
    private static final int REQUEST_SELECTER = 16;
    /**
     * Passed to SystemUtil.openCamera and used again on the camera result to rebuild the file
     * under external storage, so both uses must name the same file.
     */
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    private File tempFile;
    /**
     * Holds the last cropped photo so that onDestroy can recycle it.
     */
    private Bitmap bitmap;
    /**
     * Shared by both switch listeners: while it is true, a listener call sends nothing. The first
     * listener call from either switch, or a successful load, sets it to false.
     */
    private boolean is_first = true;
    private String open_date;
    private String open_time;
    /**
     * Opening-date list from the load, handed to the hours editor; each load adds to it with
     * addAll.
     */
    private ArrayList<String> arrayList;
    /**
     * Records which switch sent the pending edit: 1 is business, 2 is shipping, 0 none. A failed
     * edit reverts only the switch that sent it.
     */
    private int type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shop);
        ButterKnife.bind(this);
        // initInfo must run first: storeInfo and editStore read userInfo and vlyUtils.
        // Listeners are attached before the load; the load's setChecked calls reach none of them.
        initInfo();
        setClick();
        storeInfo();
    }

    /**
     * The signed-in user's user_id and key are sent with every post this activity makes.
     */
    private void initInfo() {
        showBackLable();
        setTitleStr(getResources().getString(R.string.my_shop));
        userInfo = WGApplication.getUserInfo();
        vlyUtils = new VolleyUtils(this);
        arrayList = new ArrayList<>();
    }

    private void setClick() {
        // Business is sent as "1" (open) or "0" (closed). The label is updated before the server
        // answers, and a failure is undone in success(REQUEST1) or error.
        switchBusiness.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!is_first) {
                    // Set before the request goes out so that success or error knows which switch
                    // to undo.
                    type = 1;
                    if (isChecked) {
                        editStore("business", "1");
                        tvBusiness.setText("营业中");
                    } else {
                        editStore("business", "0");
                        tvBusiness.setText("关闭");
                    }
                }
                is_first = false;
            }
        });
        // Shipping is sent as "2" when checked and "1" when not. The load maps "1" to unchecked
        // and any other value to checked, so the same mapping holds both ways.
        switchShippingType.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!is_first) {
                    type = 2;
                    if (isChecked) {
                        editStore("shipping_type", "2");
                        tvShippingType.setText("商家配送");
                    } else {
                        editStore("shipping_type", "1");
                        tvShippingType.setText("平台配送");
                    }
                }
                is_first = false;
            }
        });
    }

    /**
     * The reply arrives in success as REQUEST0, or in error; both close the dialog opened here.
     */
    private void storeInfo() {
        showDialog();
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        vlyUtils.requestPostParams(Config.storeInfo, this, RequestType.REQUEST0, params);
    }

    /**
     * For head_portrait, value is a local file path and is uploaded as multipart through OkHttp
     * with its own callback, so success and error below never see it. Every other keyword is a
     * form post handled as REQUEST1.
     */
    private void editStore(String keyword, String value) {
        if (keyword.equals("head_portrait")) {
            showDialog();
            File file = new File(value);
            OkHttpUtils
                    .post()
                    .url(Config.editStore)
                    .addParams("user_id", userInfo.getUser_id())
                    .addParams("key", userInfo.getKey())
                    .addParams("keyword", keyword)
                    .addFile("value", file.getName(), file)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("shop_dev", "head onResponse: " + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Only status "1" reports RESULT_OK to the caller. A refusal or an
                                // unparsable reply changes nothing, and the preview already shown
                                // stays.
                                if ("1".equals(jsonObject.getString("status"))) {
                                    if (keyword.equals("head_portrait")) {
                                        setResult(RESULT_OK);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs after the parse whether or not it threw.
                            dismissDialog();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissDialog();
                        }
                    });
        } else {
            showDialog();
            params = new HashMap<>();
            params.put("user_id", userInfo.getUser_id());
            params.put("key", userInfo.getKey());
            params.put("keyword", keyword);
            params.put("value", value);
            vlyUtils.requestPostParams(Config.editStore, this, RequestType.REQUEST1, params, true);
        }
    }

    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        dismissDialog();
        switch (type) {
            case REQUEST0:
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    // Only status "1" fills the views; any other status or a JSON error leaves
                    // them as the layout set them.
                    if ("1".equals(jsonObject.getString("status"))) {
                        String result = jsonObject.getString("data");
                        Gson gson = new Gson();
                        StoreInfo storeInfo = gson.fromJson(result, StoreInfo.class);
                        if ("1".equals(storeInfo.getBusiness())) {
                            tvBusiness.setText("营业中");
                            // setChecked calls no listener (the switches have no effect
                            // animation), so the load sends no edit.
                            switchBusiness.setChecked(true);
                        } else {
                            tvBusiness.setText("关闭");
                            switchBusiness.setChecked(false);
                            is_first = false;
                        }
                        tvTel.setText(storeInfo.getTel());
                        // Both shipping branches set is_first to false, so after a successful load
                        // it is false and the next listener call counts as a user toggle.
                        if ("1".equals(storeInfo.getShipping_type())) {
                            switchShippingType.setChecked(false);
                            tvShippingType.setText("平台配送");
                            is_first = false;
                        } else {
                            tvShippingType.setText("商家配送");
                            switchShippingType.setChecked(true);
                            is_first = false;
                        }
                        Picasso
                                .with(getApplicationContext())
                                .load(Config.append(storeInfo.getHead_portrait()))
                                .placeholder(R.mipmap.icon_head)
                                .error(R.mipmap.icon_head)
                                .into(imgHeadPortrait);
                        // Shown as time followed by the date in parentheses: open_time "A" and
                        // open_date "B" give "A(B)". onActivityResult rebuilds the same format
                        // when the hours editor returns.
                        tvOpenDateOpenTime.setText(storeInfo.getOpen_time() + "(" + storeInfo.getOpen_date
                                () + ")");
                        open_date = storeInfo.getOpen_date();
                        open_time = storeInfo.getOpen_time();
                        tvShangName.setText(storeInfo.getShang_name());
                        // Province, city and district are joined by single spaces; address and
                        // door number on the next line are joined with no separator.
                        tvProvince.setText(storeInfo.getProvince() + " " + storeInfo.getCity() + " " + storeInfo.getDistrict());
                        tvAddressDoorNumber.setText(storeInfo.getAddress() + storeInfo.getDoor_number());
                        tvStoreImg.setText(storeInfo.getStore_img());
                        tvMainBusiness.setText(storeInfo.getMain_business());
                        arrayList.addAll(storeInfo.getOpen_date_arr());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Every edit except the portrait lands here, including main_business and tel. Those
            // leave type as it is, so a refusal while type is 0 reverts nothing and the new text
            // stays.
            case REQUEST1:
                try {
                    JSONObject editReply = new JSONObject(response);
                    // on failure, revert the switch that was just toggled, and its label (setChecked
                    // calls no listener, so no edit is sent)
                    if (!"1".equals(editReply.getString("status"))) {
                        if (this.type == 1) {
                            // Flips the switch back and relabels it from its new state. For
                            // example, a business toggle to on that the server refuses goes back
                            // to off and shows 关闭.
                            switchBusiness.setChecked(switchBusiness.isChecked() ? false : true);
                            tvBusiness.setText(switchBusiness.isChecked() ? "营业中" : "关闭");
                        } else if (this.type == 2) {
                            switchShippingType.setChecked(switchShippingType.isChecked() ? false : true);
                            tvShippingType.setText(switchShippingType.isChecked() ? "商家配送" : "平台配送");
                        }
                    }
                    // Cleared after any parsed reply, refused or not. A reply that is not JSON
                    // skips this line and leaves type set.
                    this.type = 0;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void error(String response) {
        dismissDialog();
        // a switch edit that got no answer is reverted as a refused one is
        if (this.type == 1) {
            switchBusiness.setChecked(switchBusiness.isChecked() ? false : true);
            tvBusiness.setText(switchBusiness.isChecked() ? "营业中" : "关闭");
        } else if (this.type == 2) {
            switchShippingType.setChecked(switchShippingType.isChecked() ? false : true);
            tvShippingType.setText(switchShippingType.isChecked() ? "商家配送" : "平台配送");
        }
        this.type = 0;
    }

    /**
     * Each click opens an editor for a result, and codes 17 to 20 pick the branch in
     * onActivityResult. The hours, business and phone editors get the current values so they start
     * from them.
     */
    @OnClick({R.id.img_head_portrait, R.id.tv_main_business, R.id.businesstimeLinear, R.id.tv_tel, R.id.shop_environmentLinear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_head_portrait:
                // The chooser answers under REQUEST_SELECTER, and its BUNDLE_KEY picks the camera
                // or the gallery.
                startActivityForResult(new Intent(this, CamearActivity.class), REQUEST_SELECTER);
                break;
            case R.id.businesstimeLinear:  //营业星期 营业时间
                Intent intent = new Intent(getApplication(), Business_Hours_Activity.class);
                intent.putStringArrayListExtra("arraylist", arrayList);
                intent.putExtra("open_date", open_date);
                intent.putExtra("open_time", open_time);
                startActivityForResult(intent, 17);  //17 营业时间编辑
                break;
            case R.id.tv_main_business: //主营业务
                Intent intent1 = new Intent(getApplication(), MainBusiness_Activity.class);
                intent1.putExtra("main_business", tvMainBusiness.getText().toString());
                startActivityForResult(intent1, 18);   //18 主营业务编辑
                break;
            case R.id.tv_tel:     //联系方式
                Intent intent2 = new Intent(getApplication(), Tel_Activity.class);
                intent2.putExtra("tel", tvTel.getText().toString());
                startActivityForResult(intent2, 19);  //19联系方式编辑
                break;
            case R.id.shop_environmentLinear:  //商家实景图
                Intent intent3 = new Intent(getApplication(), Shop_EnvironmentalActivity.class);
                startActivityForResult(intent3, 20);  //20商家实景图
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 17) {  //时间编辑
                // Hours are only cached and shown here; no edit is posted from this activity.
                open_date = data.getStringExtra("open_date");
                open_time = data.getStringExtra("open_time");
                tvOpenDateOpenTime.setText(open_time + "(" + open_date + ")");
            } else if (requestCode == 18) {  //主营业务
                // The label changes at once, whatever the server answers.
                editStore("main_business", data.getStringExtra("main_business"));
                tvMainBusiness.setText(data.getStringExtra("main_business"));
            } else if (requestCode == 19) {  //联系方式
                editStore("tel", data.getStringExtra("tel"));
                tvTel.setText(data.getStringExtra("tel"));
            } else if (requestCode == 20) {  //商家实景图
                tvStoreImg.setText(data.getStringExtra("imgs"));
            } else if (requestCode == REQUEST_SELECTER) { //头像
                // A missing BUNDLE_KEY reads as 0, which matches neither case, so nothing opens.
                switch (data.getIntExtra("BUNDLE_KEY", 0)) {
                    case 6:  //拍照
                        SystemUtil.openCamera(this, PHOTO_REQUEST_CAMERA, PHOTO_FILE_NAME);
                        break;
                    case 7:  //从相册中选择
                        SystemUtil.openGallery(this, PHOTO_REQUEST_GALLERY);
                        break;
                }
            } else if (requestCode == PHOTO_REQUEST_GALLERY) {
                if (data != null) {
                    Uri uri = data.getData();
                    SystemUtil.cropImage(this, uri, PHOTO_REQUEST_CUT);
                }
            } else if (requestCode == PHOTO_REQUEST_CAMERA) {
                if (SystemUtil.hasSdcard()) {
                    // Rebuilds the file the camera was asked to write and sends it to the crop;
                    // without an SD card the photo is dropped.
                    tempFile = new File(Environment
                            .getExternalStorageDirectory(), PHOTO_FILE_NAME);
                    Uri uri = Uri.fromFile(tempFile);
                    SystemUtil.cropImage(this, uri, PHOTO_REQUEST_CUT);
                }
            } else if (requestCode == PHOTO_REQUEST_CUT) {
                try {
                    // The crop returns its bitmap in the "data" extra. Any failure reading or
                    // saving it is caught and logged, and the old portrait stays.
                    bitmap = data.getParcelableExtra("data");
                    String path = FileUtil.saveBitmapFile(bitmap);
                    // A null path means the save failed, and then neither the preview nor the
                    // upload happens.
                    if (path != null) {
                        Picasso
                                .with(getApplicationContext())
                                .load(new File(path))
                                .placeholder(R.mipmap.icon_head)
                                .error(R.mipmap.icon_head)
                                .into(imgHeadPortrait);
                        editStore("head_portrait", path);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

}
