/*
 * Edits a product's detail as an ordered list of text and image blocks and hands the list back to
 * the caller as JSON text. The blocks live in mArrayList, which GoodsRecyclerAdapter shows with
 * drag support through ItemTouchHelper. They are loaded from the "shop_detail" extra when it is
 * non-empty; otherwise they come from a goodsDetail request when "shop_id" is given. The text
 * button appends an empty type "1" block. The image button opens CamearActivity, whose choice
 * starts the camera or the gallery, and the picked file is uploaded so the returned data becomes a
 * type "2" block. Both title labels serialise the blocks into a "list" extra and finish with
 * RESULT_OK.
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.adapter.GoodsRecyclerAdapter;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.GoodsDetail;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.CamearPathUtil;
import com.alvivia.alvivia.utils.ImageUtils;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.SystemUtil;
import com.alvivia.alvivia.utils.VolleyUtils;
import com.alvivia.alvivia.widget.helper.OnStartDragListener;
import com.alvivia.alvivia.widget.helper.SimpleItemTouchHelperCallback;
import com.alvivia.alvivia.widget.recycler.RecyclerViewDivider;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Goods_Details_Activity extends BaseActivity implements View.OnClickListener, RequestCallback, OnStartDragListener {

    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.radio_txt)
    RadioButton radioTxt;
    /**
     * Request codes: 1 for camera, 2 for gallery and 16 for the CamearActivity chooser. They must
     * stay distinct, because onActivityResult branches on them.
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;
    /**
     * The same name is passed to SystemUtil.openCamera and joined to the external storage
     * directory when the shot is read back, so both uses must match.
     */
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    private static final int PHOTO_REQUEST_GALLERY = 2;

    private UserInfo userInfo;
    private String shop_id;
    private String shop_detail;
    private GoodsRecyclerAdapter adapter;
    private ArrayList<GoodsDetail> mArrayList;

    /**
     * JSON text of the blocks as they stood after the server load in success(); empty until then.
     */
    private String olddata = "";

    private static final int REQUEST_SELECTER = 16;//请求码
    private ItemTouchHelper mItemTouchHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        ButterKnife.bind(this);

        // Order matters: recycleViewInit creates mArrayList and the adapter, which getIntentDate
        // then fills. Calling them the other way round would add to a null list.
        initInfo();
        recycleViewInit();
        getIntentDate();
    }

    private void initInfo() {
        showGiveUpLable();
        setRightStr(getResources().getString(R.string.complete));
        setTitleStr(getResources().getString(R.string.goods_details), false);
        userInfo = WGApplication.getUserInfo();
        vlyUtils = new VolleyUtils(this);
    }

    private void getIntentDate() {
        shop_id = getIntent().getStringExtra("shop_id");
        shop_detail = getIntent().getStringExtra("shop_detail");
        // A non-empty extra is parsed as a JSON array, and Gson turns each element into a
        // GoodsDetail. For an empty extra, blocks are fetched only when shop_id is present;
        // otherwise the list stays empty.
        if (!shop_detail.equals("")) {
            try {
                JSONArray jsonArray = new JSONArray(shop_detail);
                for (int i = 0; i < jsonArray.length(); i++) {
                    GoodsDetail goodsDetail = new Gson().fromJson(jsonArray.getString(i), GoodsDetail.class);
                    mArrayList.add(goodsDetail);
                }
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                // A malformed extra is only printed. Any elements added before the bad one stay in
                // the list, but the adapter is not notified.
                e.printStackTrace();
            }
        } else {
            if (null != shop_id) {
                goodsDetail();
            }
        }
    }


    private void recycleViewInit() {
        mArrayList = new ArrayList<>();
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setItemAnimator(new DefaultItemAnimator());
        // Anonymous adapter subclass that wires each row. Delete removes the position captured at
        // bind time and refreshes the whole list. Text edits write back into the model.
        adapter = new GoodsRecyclerAdapter(this, mArrayList) {
            @Override
            public void convert(final ItemViewHolder holder, final int position) {
                holder.line_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mArrayList.remove(position);
                        notifyDataSetChanged();
                    }
                });
                holder.editContent.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The model index comes from the EditText's tag, cast to Integer, not from
                        // the captured position.
                        mArrayList.get((Integer) holder.editContent.getTag()).setContent(editable.toString());

                    }
                });
            }
        };
        recycleView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(manager);
        //设置分割线
        recycleView.addItemDecoration(new RecyclerViewDivider(
                getApplicationContext(), LinearLayoutManager.VERTICAL));
        // RecyclerView 的尺寸不随适配器内容变化
        recycleView.setHasFixedSize(true);
        //设置适配器间的回调。进行拖动逻辑处理
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        // SimpleItemTouchHelperCallback is given the adapter so it can report moves to it; the
        // helper is then attached to the list.
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recycleView);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Reached through OnStartDragListener, which this activity implements, to start dragging
        // the given row.
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * 产品详情
     */
    private void goodsDetail() {
        // Posts user_id, key and shop_id; the reply comes back to success() tagged REQUEST0.
        showDialog();
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("shop_id", shop_id);

        vlyUtils.requestPostParams(Config.goodsDetail, Goods_Details_Activity.this, RequestType.REQUEST0, params);
    }

    /**
     * 上传图片
     *
     * @param uri
     */
    private void uploadPic(String uri) {
        showDialog();
        // The picked image is loaded with ImageUtils.getImage and saved by saveCroppedImage under
        // a name made by prefixing "alvivia_" to the path. That saved file is what gets uploaded
        // as the "img" part.
        File fiel = new File(ImageUtils.saveCroppedImage(ImageUtils.getImage(uri), "alvivia_" + uri));
        OkHttpUtils.post().url(Config.uploadPic).addParams("user_id", userInfo.getUser_id())
                .addParams("key", userInfo.getKey())
                .addFile("img", fiel.getName(), fiel)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        dismissDialog();
                        LogUtil.e(response);
                        try {
                            JSONObject root = new JSONObject(response);
                            // On status "1", the "data" string becomes a new type "2" block
                            // appended at the end, and the list scrolls to it. Other statuses end
                            // silently.
                            if ("1".equals(root.getString("status"))) {
                                GoodsDetail goodsDetail = new GoodsDetail("2", root.getString("data"));
                                mArrayList.add(goodsDetail);
                                adapter.notifyDataSetChanged();
                                recycleView.scrollToPosition(mArrayList.size() - 1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissDialog();
                        // Network errors show a toast asking the user to retry.
                        showToast("网络异常，请重试");
                    }
                });

    }

    @Override
    public void success(String response, RequestType requestType) {
        LogUtil.d(response);
        dismissDialog();
        switch (requestType) {
            case REQUEST0:
                try {

                    JSONObject root = new JSONObject(response);
                    // "data" is read before the status check, so a reply without a data array
                    // throws and is only printed.
                    JSONArray jsonArray = root.getJSONArray("data");
                    if ("1".equals(root.getString("status"))) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            GoodsDetail goodsDetail = new Gson().fromJson(jsonArray.getString(i), GoodsDetail.class);
                            mArrayList.add(goodsDetail);
                        }
                        JSONObject tmpObj;
                        JSONArray jsonArray1 = new JSONArray();
                        // After appending, every block in the list is serialised as a content/type
                        // object, including any that were there before, and the result is stored
                        // in olddata.
                        int count = mArrayList.size();
                        for (int i = 0; i < count; i++) {
                            tmpObj = new JSONObject();
                            try {
                                // getContent().toString() needs non-null content for each block.
                                tmpObj.put("content", mArrayList.get(i).getContent().toString());
                                tmpObj.put("type", mArrayList.get(i).getType());
                                jsonArray1.put(tmpObj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        olddata = jsonArray1.toString();
                        adapter.notifyDataSetChanged();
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
    public void error(String msg) {
        dismissDialog();
    }

    @Override
    @OnClick({R.id.radio_txt, R.id.radio_img, R.id.comm_right_lable, R.id.comm_back_lable})
    public void onClick(View view) {
        // The intent, array and count are prepared up front for all four views, though only the
        // two title labels use them.
        Intent intent = new Intent();
        JSONObject tmpObj;
        JSONArray jsonArray = new JSONArray();
        int count = mArrayList.size();
        switch (view.getId()) {
            case R.id.radio_txt:
                // Text blocks start empty and are filled through the row's TextWatcher.
                GoodsDetail goodsDetail = new GoodsDetail("1", "");
                mArrayList.add(goodsDetail);
                adapter.notifyDataSetChanged();
                recycleView.scrollToPosition(mArrayList.size() - 1);
                break;
            case R.id.radio_img:
                // CamearActivity reports which source was chosen through the "BUNDLE_KEY" extra.
                startActivityForResult(new Intent(this, CamearActivity.class), REQUEST_SELECTER);
                break;
            case R.id.comm_right_lable:
                // Complete: blocks are serialised in list order. The first empty block shows a
                // toast and returns, which leaves the screen open with nothing returned.
                for (int i = 0; i < count; i++) {
                    tmpObj = new JSONObject();
                    try {
                        if (mArrayList.get(i).getContent().toString().equals("")) {
                            showToast("文本不能为空");
                            return;
                        }
                        tmpObj.put("content", mArrayList.get(i).getContent().toString());
                        tmpObj.put("type", mArrayList.get(i).getType());
                        jsonArray.put(tmpObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The "list" extra holds the JSON array text; for example, one text block "Hi"
                // gives [{"content":"Hi","type":"1"}].
                intent.putExtra("list", TextUtils.isEmpty(jsonArray.toString()) ? "1" : jsonArray.toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.comm_back_lable:
                // Back: empty blocks are dropped instead of blocking. The rest are still returned
                // with RESULT_OK, so leaving this way also hands back the list.
                for (int i = 0; i < count; i++) {
                    tmpObj = new JSONObject();
                    try {
                        if (!mArrayList.get(i).getContent().toString().equals("")) {

                            tmpObj.put("content", mArrayList.get(i).getContent().toString());
                            tmpObj.put("type", mArrayList.get(i).getType());
                            jsonArray.put(tmpObj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                intent.putExtra("list", TextUtils.isEmpty(jsonArray.toString()) ? "1" : jsonArray.toString());

                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 结果码为成功时
        if (resultCode == RESULT_OK) {
            // Only RESULT_OK results are handled; a cancelled chooser, camera or gallery does
            // nothing.
            if (requestCode == REQUEST_SELECTER) {
                // 6 starts the camera with PHOTO_FILE_NAME and 7 opens the gallery. Any other
                // value, including the default 0 when the extra is missing, is ignored.
                switch (data.getIntExtra("BUNDLE_KEY", 0)) {
                    case 6:
                        SystemUtil.openCamera(this, PHOTO_REQUEST_CAMERA, PHOTO_FILE_NAME);
                        break;
                    case 7:
                        SystemUtil.openGallery(this, PHOTO_REQUEST_GALLERY);
                        break;
                }

            } else if (requestCode == PHOTO_REQUEST_GALLERY) {
                // Gallery: CamearPathUtil turns the returned Uri into a file path before upload.
                if (data != null) {
                    // 得到图片的全路径
                    Uri uri = data.getData();
                    uploadPic(CamearPathUtil.getPath(getApplicationContext(), uri));
                }
            } else if (requestCode == PHOTO_REQUEST_CAMERA) {
                // Camera: the photo is read from the external storage root only when SystemUtil
                // reports an SD card; otherwise nothing is uploaded.
                if (SystemUtil.hasSdcard()) {

                    // 取得SD卡中拍照图片的路径
                    String cropPath = Environment.getExternalStorageDirectory() + "/" + PHOTO_FILE_NAME;
                    LogUtil.e(cropPath);
                    uploadPic(cropPath);
                }
            }

        }
        // The superclass call runs for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
