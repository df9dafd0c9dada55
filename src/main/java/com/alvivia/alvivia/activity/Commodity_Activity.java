/*
 * An Android screen for adding or editing one goods listing. It has text fields, a goods-type
 * picker in a popup, a cover photo and a grid of carousel images. On creation it asks the server
 * for the type list (REQUEST0). When a "shop_id" extra is present, it also loads the existing
 * goods (REQUEST1) and fills the form. Saving validates the form, then posts fields and image
 * files through OkhttpUtils (REQUEST2), and the screen finishes on success. Child screens return
 * spec, tags and detail text, and photo choice goes through CamearActivity and then the camera,
 * gallery, multi-picker or crop. The field `type` ("1" for the cover, "2" for the carousel)
 * carries the choice across those steps.
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.suke.widget.SwitchButton;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.adapter.Shop_EnvironmentalAdapter;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.DateBean_IMG;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.BitmapUtil;
import com.alvivia.alvivia.utils.FileUtil;
import com.alvivia.alvivia.utils.ImageUtils;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.OkhttpUtils;
import com.alvivia.alvivia.utils.SystemUtil;
import com.alvivia.alvivia.utils.VolleyUtils;
import com.alvivia.alvivia.widget.dialog.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server replies come back through success or error, told apart by the RequestType given when each
 * request was sent.
 */
public class Commodity_Activity extends BaseActivity implements RequestCallback{

    /**
     * Built in initInfo and handed to Shop_EnvironmentalAdapter in initGradView, so it must exist
     * before the grid adapter is created.
     */
    Handler handler;

    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.img_GradView)
    GridView img_GradView;
    @BindView(R.id.maintainImg)
    ImageView maintainImg;

    @BindView(R.id.txt_alltype)
    TextView txt_alltype;

    @BindView(R.id.edit_title)
    EditText editTitle;
    @BindView(R.id.edit_prices)
    EditText editPrices;
    @BindView(R.id.edit_market_price)
    EditText editMarketPrice;
    @BindView(R.id.edit_nums)
    EditText editNums;

    @BindView(R.id.line_num)
    LinearLayout lineNum;
    @BindView(R.id.line_lunch)
    LinearLayout lineLunch;
    @BindView(R.id.edit_lunch_box)
    EditText editLunchBox;
    @BindView(R.id.swithcBtn_is_nums)
    SwitchButton swithcBtnIsNums;
    @BindView(R.id.lunch_botton)
    SwitchButton lunchBotton;

    @BindView(R.id.lunchLinea)
    LinearLayout lunchLinea;
    @BindView(R.id.view)
    View view;

    /**
     * Request code for CamearActivity, whose result names camera or gallery in the "BUNDLE_KEY"
     * extra.
     */
    private static final int REQUEST_SELECTER = 0x10;
    private static final int PHOTO_REQUEST_CAMERA = 1;      // 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;       // 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;          // 结果
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";

    /**
     * Set just before CamearActivity opens: "1" when the cover image was tapped, "2" when the grid
     * asked for a carousel photo. onActivityResult reads it to route the picked photo.
     */
    private String type;

    private UserInfo userInfo;
    private OkhttpUtils okHttpClient;
    /**
     * Server ids of carousel images removed in this session, joined with commas, such as "12,15".
     * They are sent as "delPicIds" on save.
     */
    private StringBuffer delPicIds = new StringBuffer();

    private PopupWindow popupWindow;
    private ListView list;
    private ArrayList<HashMap<String, String>> arrayTypeList;
    private SimpleAdapter simplead;

    /**
     * These three strings hold the text that the detail, spec and tag screens return in their
     * "list" extra, and saveGoods posts them unchanged.
     */
    private String shop_detail="";
    private String shop_id="";
    /**
     * Stays "" until a type is known. saveGoods treats "" as no type chosen.
     */
    private String type_id="";
    private String spec="";
    private String tags="";

    private Bitmap bitmap;
    /**
     * Cropped cover image written to a file. It stays null until a crop succeeds, and saveGoods
     * uploads it under the key "img".
     */
    private File tempFile;

    private int width;
    /**
     * Carousel entries shown in the grid. An entry with neither img nor url is empty and sits only
     * at the end. Code that changes the list keeps one such entry while fewer than 3 entries
     * exist.
     */
    private ArrayList<DateBean_IMG> arrayList;
    private Shop_EnvironmentalAdapter shop_environmentalAdapter;
    /**
     * Request code for the multi-photo picker started by choosePhotos.
     */
    public int IMGSACTIVITY_REQUEST = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity);
        ButterKnife.bind(this);

        scrollView.fullScroll(ScrollView.FOCUS_UP);

        // Order matters here. initInfo creates the handler that initGradView gives to the adapter,
        // and initPopupWindow creates arrayTypeList and simplead before allType's reply fills
        // them. The REQUEST1 reply started inside initInfo uses arrayList, which initGradView
        // creates.
        initInfo();
        setClick();
        initPopupWindow();
        initGradView();
        allType();

        // Runs after setClick, so the listener fires and hides the stock-count row: stock defaults
        // to unlimited.
        swithcBtnIsNums.setChecked(true);
    }

    private void initInfo() {

        // Messages from the grid adapter. arg1 is 17 to delete the entry at index arg2, or 18 to
        // add a carousel photo.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.arg1) {
                    case 17:
                        // Only entries that came from the server have an id. Their ids are queued
                        // so the server can delete them, while local-only images are just dropped.
                        if(arrayList.get(msg.arg2).getId()!=null){
                            if(delPicIds.toString().equals("")){
                                delPicIds.append(arrayList.get(msg.arg2).getId());
                            }else{
                                delPicIds.append(",").append(arrayList.get(msg.arg2).getId());
                            }
                        }
                        arrayList.remove(msg.arg2);
                        shop_environmentalAdapter.notifyDataSetChanged();
                        // Restores the trailing empty entry. For example, [a, b, c] minus b gives
                        // [a, c], whose last entry has an image, so an empty entry is appended to
                        // make [a, c, empty].
                        if(arrayList.size()<3){
                            if(arrayList.get(arrayList.size()-1).getImg() != null || arrayList.get(arrayList.size()-1).getUrl() != null ){
                                DateBean_IMG dateBean = new DateBean_IMG();
                                arrayList.add(arrayList.size(),dateBean);
                            }
                        }
                        shop_environmentalAdapter.notifyDataSetChanged();
                        img_GradView.invalidate();
                        break;
                    // Marks the flow as carousel, so the camera or gallery result lands in the
                    // grid instead of on the cover.
                    case 18:
                        type = "2";
                        startActivityForResult(new Intent(getApplicationContext(), CamearActivity.class),REQUEST_SELECTER);
                        break;
                    default:
                        break;
                }
                // Returning false marks the message as not fully handled by this callback.
                return false;
            }
        });

        showBackLable();
        setRightStr(getResources().getString(R.string.save));
        setTitleStr(getResources().getString(R.string.add_commodity));

        userInfo = WGApplication.getUserInfo();
        vlyUtils = new VolleyUtils(this);
        okHttpClient = new OkhttpUtils(getApplicationContext());

        // Identify type "2" hides the lunch-box section. saveGoods also sends lunch fields only
        // for type "1".
        if(userInfo.getIdentify_type().equals("2")){
            lunchLinea.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }

        // A null shop_id means adding new goods. A value switches the title to edit mode and loads
        // the goods, and it later skips the cover-photo requirement and adds a confirm dialog on
        // save.
        shop_id = getIntent().getStringExtra("shop_id");
        if(shop_id!=null){
            setTitleStr(getResources().getString(R.string.edit_commodity));
            goodsInfo();
        }

        type_id = getIntent().getStringExtra("type_id");
        // A type passed by the caller is shown at once. Without one, type_id is set to "" so that
        // saveGoods's equals check cannot hit null.
        if(type_id==null){
            type_id="";
        }else{
            txt_alltype.setText(getIntent().getStringExtra("type"));
        }

    }

    /**
     * 初始化popupwindow 的listview
     */
    @SuppressWarnings("deprecation")
    private void initPopupWindow() {
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_common_list, null);
        // The popup takes the full width and half the display height.
        int height = getWindowManager().getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, height / 2, true);

        View title = contentView.findViewById(R.id.common_list_layout);
        list = contentView.findViewById(R.id.common_list);

        arrayTypeList = new ArrayList<HashMap<String, String>>();
        // The "to" array holds one view id, so only "type_name" is shown in each row. The "id"
        // value stays in the map for the click handler.
        simplead = new SimpleAdapter(Commodity_Activity.this, arrayTypeList, R.layout.item_common, new String[]{"type_name", "id"},
                new int[]{R.id.m_checkbox});
        list.setAdapter(simplead);
        title.setVisibility(View.GONE);

        list.setOnItemClickListener(itemClickListener);

        list.setDivider(getResources().getDrawable(R.drawable.background_color));
        list.setDividerHeight(1);

        // 设置弹出窗体可点击
        popupWindow.setTouchable(true);
        // Returning false lets every touch reach the popup's own handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.maintain_status_translucent));
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.setFocusable(true);
        // Replaces the drawable set a few lines above, so the popup ends up with an empty
        // BitmapDrawable background.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The background is dimmed to 0.5 when the popup opens in onClick, and this listener
        // restores it when the popup closes.
        popupWindow.setOnDismissListener(new poponDismissListener());
    }

    private void initGradView() {
        width = getResources().getDisplayMetrics().widthPixels;
        // The grid shows one row of three columns. For a 1080px-wide screen, each column is 360px
        // and the grid is 340px tall.
        img_GradView.setColumnWidth(width / 3);

        ViewGroup.LayoutParams params2 = img_GradView.getLayoutParams();
        params2.height = width / 3-20;
        img_GradView.setLayoutParams(params2);

        arrayList = new ArrayList<DateBean_IMG>();
        // The list starts with one empty entry, which is the only entry when nothing is chosen.
        DateBean_IMG dateBean = new DateBean_IMG();
        arrayList.add(dateBean);
        shop_environmentalAdapter = new Shop_EnvironmentalAdapter(getApplicationContext(), arrayList, handler);
        img_GradView.setAdapter(shop_environmentalAdapter);
    }

    /**
     * 设置点击事件
     */
    private void setClick() {

        // The lunch-box price row is shown only while the switch is on.
        lunchBotton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if(isChecked){
                    lineLunch.setVisibility(View.VISIBLE);
                }else{
                    lineLunch.setVisibility(View.GONE);
                }
            }
        });

        // This switch works the other way: on means unlimited stock, so the stock-count row is
        // hidden, and off shows it.
        swithcBtnIsNums.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if(isChecked){
                    lineNum.setVisibility(View.GONE);
                }else{
                    lineNum.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void goodsInfo() {
        // Loads the existing goods. The reply is handled as REQUEST1 in success.
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("shop_id",shop_id);
        vlyUtils.requestPostParams(Config.goodsInfo, this, RequestType.REQUEST1, params);
    }

    private void saveGoods() {
        // params is rebuilt on each save. Each failed check shows a toast and returns before any
        // request is sent.
        params = new HashMap<>();

        if(type_id.equals("")){
            showToast(getResources().getString(R.string.choose_txt_alltype));
            return;
        }

        final ArrayList<HashMap<String, String>> arrayImgsList = new ArrayList<HashMap<String, String>>();
        // Only entries with a local img path are uploaded, and keys count just those. For [server
        // url, local, local], the result is img_1 and img_2, and server images are left as they
        // are.
        for (int i = 0; arrayList.size() > i; i++) {
            if (arrayList.get(i).getImg() != null) {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("key", "img_" + (arrayImgsList.size() + 1));
                hashMap.put("value", arrayList.get(i).getImg());
                arrayImgsList.add(hashMap);
            }
        }

        // A new cover is uploaded whenever one was cropped. When adding goods, a cover is
        // required. When editing, the server's cover stays if none is picked.
        if (tempFile != null) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("key", "img");
            hashMap.put("value", tempFile.getPath());
            arrayImgsList.add(hashMap);
        }else{
            if(shop_id==null){
                showToast(getResources().getString(R.string.up_cover_photo));
                return;
            }
        }

        if(editTitle.getText().toString().equals("")){
            showToast(getResources().getString(R.string.input_shop_name));
            return;
        }
        // A lone decimal point (".") counts as nothing entered, here and in the two checks below.
        if(editPrices.getText().toString().matches("\\.?")){
            showToast(getResources().getString(R.string.input_price));
            return;
        }
        // Any value that parses to zero or less is refused, for example "0" or "0.00".
        if(Float.valueOf(editPrices.getText().toString())<=0f){
            showToast("商品价格必须大于0");
            return;
        }
        if(editMarketPrice.getText().toString().matches("\\.?")){
            showToast(getResources().getString(R.string.input_market_price));
            return;
        }
        if(Float.valueOf(editMarketPrice.getText().toString())<=0f){
            showToast("市场价格必须大于0");
            return;
        }

        // Only identify type "1" sends lunch fields. Switched on, a positive box fee is required.
        // Switched off, both fields are sent as "0".
        if(userInfo.getIdentify_type().equals("1")){
            if(lunchBotton.isChecked()){
                params.put("lunch_botton","1");
                if(editLunchBox.getText().toString().matches("\\.?")){
                    showToast("请输入餐盒费");
                    return;
                }
                if(Float.valueOf(editLunchBox.getText().toString())<=0f){
                    showToast("餐盒必须大于0");
                    return;
                }
                params.put("lunch_box",editLunchBox.getText().toString());
            }else{
                params.put("lunch_box","0");
                params.put("lunch_botton","0");
            }
        }


        // Unlimited stock sends is_nums "1" with nums "0". Limited stock sends is_nums "2" and
        // needs a stock count.
        if(swithcBtnIsNums.isChecked()){
            params.put("nums","0");
            params.put("is_nums","1");//1无限
        }else{
            params.put("is_nums","2");//2有限
            if(editNums.getText().toString().equals("")){
                showToast("请输入库存");
                return ;
            }else{
                params.put("nums",editNums.getText().toString());
            }
        }

        if(arrayList.size()<1){
            showToast("请至少添加一张商品轮播图");
            return;
        }else{
            // New images go in at the front and the empty entry stays at the end, so an empty
            // first entry means the carousel has no images.
            if(arrayList.get(0).getImg() == null && arrayList.get(0).getUrl() == null){
                showToast("请至少添加一张商品轮播图");
                return;
            }
        }

        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());

        params.put("type_id", type_id);
        params.put("title", editTitle.getText().toString());

        params.put("prices", editPrices.getText().toString());

        params.put("market_price", editMarketPrice.getText().toString());
        params.put("spec", spec);
        params.put("tags", tags);
        params.put("shop_detail", shop_detail);

        // Sent even when empty, as "".
        params.put("delPicIds", delPicIds.toString());
        // Edits go to the same endpoint with shop_id added. Only edits ask for confirmation before
        // the upload.
        if(shop_id!=null){
            params.put("shop_id",shop_id);
            new AlertDialog(this).builder()
                    .setTitle("提示")
                    .setMsg("您确定保存当前修改的商品信息？")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                showDialog();
                            okHttpClient.requestPostParamsImgs(Config.saveGoods, Commodity_Activity.this, RequestType.REQUEST2, params, arrayImgsList, true);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {}
            }).show();

        }else{
                showDialog();
            okHttpClient.requestPostParamsImgs(Config.saveGoods, Commodity_Activity.this, RequestType.REQUEST2, params, arrayImgsList, true);
        }

    }

    public void choosePhotos() {
        PhotoPickerIntent intent = new PhotoPickerIntent(Commodity_Activity.this);
        // The count allows enough picks to fill three images. [empty] gives 3, [a, empty] gives 2,
        // and [a, b, empty] gives 1.
        intent.setPhotoCount(4 - arrayList.size());
        intent.setShowCamera(true);
        startActivityForResult(intent, IMGSACTIVITY_REQUEST);
    }

    @OnClick({R.id.txt_alltype,R.id.maintainImg,R.id.tv_spec,R.id.tv_goodsTags,R.id.tv_uploadPic,R.id.comm_right_lable})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.comm_right_lable:
                saveGoods();
                break;
            case R.id.txt_alltype:
                // The popup opens at the bottom of the screen while the page behind it is dimmed
                // to half opacity.
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                backgroundAlpha(0.5f);
                break;

            case R.id.maintainImg:
                // Marks the flow as cover, so the result goes through cropping into maintainImg.
                type = "1";
                startActivityForResult(new Intent(getApplicationContext(), CamearActivity.class),REQUEST_SELECTER);
                break;
            case R.id.tv_spec:
                intent = new Intent(getApplication(),Specifications_Goods_Activity.class);
                if(shop_id!=null){
                    intent.putExtra("shop_id",shop_id);
                }
                intent.putExtra("spec",spec);
                // Request codes 17, 18 and 19 match the branches in onActivityResult that store
                // each screen's "list" result.
                startActivityForResult(intent, 18);
                break;
            case R.id.tv_goodsTags:
                intent = new Intent(getApplication(),Attribute_Tag_Activity.class);
                if(shop_id!=null){
                    intent.putExtra("shop_id",shop_id);
                }
                intent.putExtra("tags",tags);
                startActivityForResult(intent, 19);
                break;
            case R.id.tv_uploadPic:
                intent = new Intent(getApplication(),Goods_Details_Activity.class);
                if(shop_id!=null){
                    intent.putExtra("shop_id",shop_id);
                }
                intent.putExtra("shop_detail",shop_detail);
                startActivityForResult(intent, 17);
                break;
        }

    }

    private void allType() {
        // The loading dialog shown here is dismissed by success or error.
        showDialog();
        LogUtil.d(Config.allType);
        params = new HashMap<String, String>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        vlyUtils.requestPostParams(Config.allType, Commodity_Activity.this, RequestType.REQUEST0, params);
    }

    @Override
    public void success(final String response, RequestType type) {
        // The loading dialog is dismissed for every request type before the reply is parsed.
        LogUtil.d(response);
        dismissDialog();
        switch (type) {
            case REQUEST0:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // "data" is read before "status" is checked, so a reply without a data array
                    // is caught as a JSONException, and the list is not touched.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    if ("1".equals(jsonObject.getString("status"))) {
                        for (int i = 0; jsonArray.length() > i; i++) {
                            JSONObject itemJo = jsonArray.getJSONObject(i);
                            LogUtil.e(itemJo.toString());
                            HashMap<String, String> stringStringHashMap = new HashMap<String, String>();
                            stringStringHashMap.put("id", itemJo.getString("id"));
                            stringStringHashMap.put("type_name", itemJo.getString("type_name"));
                            arrayTypeList.add(stringStringHashMap);
                        }
                        simplead.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST1:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.getJSONObject("data");
                    if ("1".equals(jsonObject.getString("status"))) {
                        // The id and type from the server replace those taken from the intent, so
                        // a later save uses the loaded goods.
                        shop_id = data.getString("id");
                        type_id = data.getString("type_id");
                        Picasso.with(getApplicationContext()).load(Config.append(data.getString("img_url"))).placeholder(R.mipmap.add_img).error(R.mipmap.add_img).into(maintainImg);
                        editPrices.setText(data.getString("prices"));
                        editNums.setText(data.getString("nums"));
                        editMarketPrice.setText(data.getString("market_price"));
                        editTitle.setText(data.getString("title"));
                        editLunchBox.setText(data.getString("lunch_box"));

                        txt_alltype.setText(data.getString("type_name"));

                        // setChecked fires the listeners from setClick, so the lunch and stock
                        // rows show or hide to match the loaded values.
                        if(data.getString("lunch_botton").equals("1")){
                            lunchBotton.setChecked(true);
                        }else{
                            lunchBotton.setChecked(false);
                        }

                        if(data.getString("is_nums").equals("1")){
                            swithcBtnIsNums.setChecked(true);
                        }else{
                            swithcBtnIsNums.setChecked(false);
                        }

                        JSONArray pictures = data.getJSONArray("pictures");
                        if(pictures.length()>0){
                            // Drops the trailing empty entry before the server pictures are added,
                            // so it does not end up between them.
                            arrayList.remove(arrayList.size()-1);
                        }
                        for(int i=0;i<pictures.length();i++){
                            Gson gson = new Gson();
                            DateBean_IMG dateBean_img = gson.fromJson(pictures.getString(i), DateBean_IMG.class);
                            // Each picture goes to the front, so the grid shows them in reverse.
                            // [p1, p2] becomes [p2, p1] and then [p2, p1, empty], while three
                            // pictures leave no empty entry.
                            arrayList.add(0,dateBean_img);
                        }

                        if(arrayList.size()<3){
                            if(arrayList.get(arrayList.size()-1).getImg() != null || arrayList.get(arrayList.size()-1).getUrl() != null ){
                                DateBean_IMG dateBean = new DateBean_IMG();
                                arrayList.add(arrayList.size(),dateBean);
                            }
                        }
                        shop_environmentalAdapter.notifyDataSetChanged();
                        img_GradView.invalidate();
                        LogUtil.e("mohao", "get size = "+arrayList.size());
                        for(int i =0; i<arrayList.size(); i++){
                            LogUtil.e("mohao", "get img = "+arrayList.get(i).getImg());
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST2:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    showToast(jsonObject.getString("message"));
                    if ("1".equals(jsonObject.getString("status"))) {
                        // RESULT_OK tells the calling screen that the goods were saved.
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void error(String response) {
        // Only the loading dialog is closed. The form keeps its state so that the user can try
        // again.
        dismissDialog();
    }

    /**
     * 添加点击后产生的事件
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list rows are built from arrayTypeList, so position indexes it directly.
            txt_alltype.setText(arrayTypeList.get(position).get("type_name"));
            type_id = arrayTypeList.get(position).get("id");
            popupWindow.dismiss();
        }
    };

    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Undoes the 0.5 dimming applied when the popup opened.
            backgroundAlpha(1f);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens change nothing.
        if(resultCode == RESULT_OK){
            if (requestCode == 17) {
                shop_detail = data.getStringExtra("list");
                LogUtil.e(shop_detail);
            }else if(requestCode == 18){
                spec = data.getStringExtra("list");
                LogUtil.e(spec);
            }else if(requestCode == 19){
                tags = data.getStringExtra("list");
                LogUtil.e(tags);
            }else if (requestCode == REQUEST_SELECTER){ // 选择调用相机、相册
                // In the CamearActivity result, 6 means camera and 7 means gallery, and any other
                // value is ignored.
                switch (data.getIntExtra("BUNDLE_KEY", 0)){
                    case 6:
                        SystemUtil.openCamera(Commodity_Activity.this, PHOTO_REQUEST_CAMERA, PHOTO_FILE_NAME);
                        break;
                    case 7:
                        // A cover takes one gallery image and crops it. A carousel uses the
                        // multi-picker.
                        if(type.equals("1")){
                            SystemUtil.openGallery(this,PHOTO_REQUEST_GALLERY);
                        }else{
                            choosePhotos();
                        }
                        break;
                }
            }else if(requestCode==PHOTO_REQUEST_CAMERA){ // 打开相机
                    if (SystemUtil.hasSdcard()) {
                        // The camera writes to PHOTO_FILE_NAME in external storage. The cover
                        // photo goes through cropping. A carousel photo is compressed, stored as a
                        // "wg_" copy, and put at the front of the list in place of the
                        // placeholder. The shot is a local file: the cover's upload file stays.
                        File tempFile = new File(Environment.getExternalStorageDirectory(),PHOTO_FILE_NAME);
                        try {
                            if(type.equals("1")){
                                Uri uri = Uri.fromFile(tempFile);
                                SystemUtil.cropImage(this, uri, PHOTO_REQUEST_CUT);
                            }else{
                                arrayList.remove(arrayList.size()-1);
                                if(tempFile.getAbsolutePath()!=null){
                                    DateBean_IMG dateBean_img = new DateBean_IMG();
                                    dateBean_img.setImg(ImageUtils.saveCroppedImage(ImageUtils.getImage(tempFile.getAbsolutePath()),"wg_"+tempFile.getAbsolutePath()));
                                    arrayList.add(0,dateBean_img);
                                    if(arrayList.size()<3){
                                        if(arrayList.get(arrayList.size()-1).getImg() != null || arrayList.get(arrayList.size()-1).getUrl() != null ){
                                            DateBean_IMG dateBean = new DateBean_IMG();
                                            arrayList.add(arrayList.size(),dateBean);
                                        }
                                    }
                                    shop_environmentalAdapter.notifyDataSetChanged();
                                    img_GradView.invalidate();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

            }else if(requestCode==PHOTO_REQUEST_GALLERY){
                if (data != null){
                    Uri uri = data.getData();
                    // A gallery image for the cover goes through cropping. The crop result sets
                    // tempFile.
                    SystemUtil.cropImage(this,uri,PHOTO_REQUEST_CUT);
                }
            } else if(requestCode==IMGSACTIVITY_REQUEST){
                if(data!=null){
                    // Drops the trailing empty entry. Each picked photo is then compressed, saved
                    // as a "wg_" copy and put at the front.
                    arrayList.remove(arrayList.size()-1);
                    for(int i=0;i<data.getStringArrayListExtra("SELECTED_PHOTOS").size();i++){
                        DateBean_IMG dateBean_img = new DateBean_IMG();
                        //经过裁剪代码将图片压缩上传
                        String imgPath = data.getStringArrayListExtra("SELECTED_PHOTOS").get(i);
                        dateBean_img.setImg(ImageUtils.saveCroppedImage(ImageUtils.getImage(imgPath),"wg_"+imgPath));
                        arrayList.add(0,dateBean_img);
                    }
                }

                // Runs even when the picker returned no data, so the empty entry is restored where
                // needed.
                if(arrayList.size()<3){
                    if(arrayList.get(arrayList.size()-1).getImg() != null || arrayList.get(arrayList.size()-1).getUrl() != null ){
                        DateBean_IMG dateBean = new DateBean_IMG();
                        arrayList.add(arrayList.size(),dateBean);
                    }
                }
                shop_environmentalAdapter.notifyDataSetChanged();
                img_GradView.invalidate();
            }else if(requestCode == PHOTO_REQUEST_CUT) {   // 取得裁剪后的图片
                try {
                    // The crop screen returns the image as a Bitmap in the "data" extra. It is
                    // compressed, written to a file and shown on the cover.
                    bitmap = data.getParcelableExtra("data");
                    bitmap = BitmapUtil.compressImage(bitmap);// 压缩
                    String fileurl = FileUtil.saveBitmapFile(bitmap);
                    // Setting tempFile is what makes saveGoods upload a new cover.
                    tempFile = new File(fileurl);
                    if (fileurl!=null) {
                        maintainImg.setImageBitmap(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
