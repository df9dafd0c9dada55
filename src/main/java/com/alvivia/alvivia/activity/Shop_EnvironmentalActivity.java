/*
 * Lets the user view and edit a shop's environment photos, up to twelve, in a three-column grid.
 * On creation it loads the existing images from the server into arrayList, which the adapter
 * renders. While fewer than twelve entries exist, arrayList normally ends with an empty
 * DateBean_IMG that serves as the add tile. The adapter posts messages to handler either to delete
 * an entry or to open a source chooser; the chooser leads to the camera-then-crop path or to the
 * multi-photo picker, and both put new local images where the add tile was. Saving uploads the
 * local images plus the ids of deleted server images, then returns the image count to the caller.
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.adapter.Shop_EnvironmentalAdapter;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.DateBean_IMG;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.FileUtil;
import com.alvivia.alvivia.utils.ImageUtils;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.SystemUtil;
import com.alvivia.alvivia.utils.VolleyUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.PostFormRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店环境
 */
public class Shop_EnvironmentalActivity extends BaseActivity implements RequestCallback {
    @BindView(R.id.activity_shopGradView)
    GridView activityShopGradView;

    /**
     * Cropped image returned by the crop step, kept only long enough to be written to a file by
     * FileUtil.
     */
    private Bitmap bitmap;

    /**
     * Points at PHOTO_FILE_NAME in external storage, the same name handed to the camera, so the
     * crop step reads the photo the camera just wrote.
     */
    private File tempFile;

    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on them, so the codes
     * it tests must stay distinct.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_CAMERA = 1;
    private static final int PHOTO_REQUEST_CUT = 3;
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    private static final int REQUEST_SELECTER = 16;

    /**
     * Grid model in display order; when it holds fewer than twelve entries, its last element is
     * normally an empty DateBean_IMG (no img, no url) acting as the add tile.
     */
    private ArrayList<DateBean_IMG> arrayList;
    private Shop_EnvironmentalAdapter shop_environmentalAdapter;
    private int width;
    private UserInfo userInfo;
    /**
     * Request code for the photo picker started by choosePhotos.
     */
    public int IMGSACTIVITY_REQUEST = 10001;
    private int REQEUS_ACTIVITY_2 = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_environmental);
        ButterKnife.bind(this);
        // Order matters: initList hands arrayList from initInfo to the adapter, and storeImgs
        // needs userInfo and vlyUtils set by initInfo.
        initInfo();
        initList();
        storeImgs();
    }

    private void initInfo() {
        showBackLable();
        setTitleStr(getResources().getString(R.string.shop_environment));
        setRightStr(getResources().getString(R.string.save));
        arrayList = new ArrayList<>();
        vlyUtils = new VolleyUtils(this);
        userInfo = WGApplication.getUserInfo();
    }

    private void initList() {
        width = getResources().getDisplayMetrics().widthPixels;
        // Three columns at a third of the screen width, e.g. a 1080 px wide screen gives 360 px
        // columns.
        activityShopGradView.setColumnWidth(width / 3);
        // handler is passed so the adapter can ask for deletes (arg1 17) and for the source
        // chooser (arg1 18).
        shop_environmentalAdapter = new Shop_EnvironmentalAdapter(getApplicationContext(), arrayList, handler);
        activityShopGradView.setAdapter(shop_environmentalAdapter);
    }

    /**
     * Fetches the current images; the reply reaches success as REQUEST0, which fills arrayList.
     */
    private void storeImgs() {
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        showDialog();
        LogUtil.d(Config.storeImgs);
        vlyUtils.requestPostParams(Config.storeImgs, Shop_EnvironmentalActivity.this, RequestType.REQUEST0, params, true);
    }

    /**
     * Uploads the local images in paths as one multipart form post, together with ids, the
     * comma-separated ids of server images deleted on this screen.
     */
    private void editStoreImgs(List<String> paths) {
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("ids", ids.toString());

        List<PostFormBuilder.FileInput> fileInputs = new ArrayList<>();

        for (int i = 0; i < paths.size(); i++) {
            // Each path goes through ImageUtils.getImage and saveCroppedImage, and the file at the
            // returned path is what gets uploaded.
            File file = new File(ImageUtils.saveCroppedImage(ImageUtils.getImage(paths.get(i)), "wg_" + paths.get(i)));

            // Form fields are numbered by list position: img_0, img_1 and so on.
            PostFormBuilder.FileInput fileInput = new PostFormBuilder.FileInput("img_" + i, file.getName(), file);
            fileInputs.add(fileInput);
        }
        showDialog();
        new PostFormRequest(Config.editStoreImgs, null, params, null, fileInputs, 0)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("TAG", "editStoreImgs: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // Only status "1" closes the screen; any other status leaves it open,
                            // with the dialog dismissed below.
                            if ("1".equals(jsonObject.getString("status"))) {
                                showToast(jsonObject.getString("message"));
                                Intent intent = new Intent();
                                // The count sent back excludes the add tile: 4 server images plus
                                // 2 new ones plus the empty tile make 7 entries, so "imgs" is "6";
                                // with 12 real images and no tile it is "12".
                                if (arrayList.get(arrayList.size() - 1).getImg() == null && arrayList.get(arrayList.size() - 1).getUrl() == null) {
                                    intent.putExtra("imgs", "" + (arrayList.size() - 1));
                                } else {
                                    intent.putExtra("imgs", "" + arrayList.size());
                                }
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissDialog();
                    }
                });
    }


    /**
     * Save button: only entries with a local img path are uploaded; the empty add tile and entries
     * without img are skipped.
     */
    @OnClick(R.id.comm_right_lable)
    public void onClick() {
        List<String> imglist = new ArrayList<>();
        for (int i = 0; arrayList.size() > i; i++) {
            if (arrayList.get(i).getImg() != null) {
                imglist.add(arrayList.get(i).getImg());
            }
        }
        editStoreImgs(imglist);
    }

    public void choosePhotos() {
        PhotoPickerIntent intent = new PhotoPickerIntent(Shop_EnvironmentalActivity.this);
        // Keeps the total at twelve: with 5 images plus the add tile, size is 6, and 13 - 6 allows
        // 7 more.
        intent.setPhotoCount(13 - arrayList.size());
        intent.setShowCamera(true);
        startActivityForResult(intent, IMGSACTIVITY_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SELECTER) {
                // BUNDLE_KEY comes back from CamearActivity: 6 starts the camera, 7 opens the
                // picker, and any other value does nothing.
                switch (data.getIntExtra("BUNDLE_KEY", 0)) {
                    //打开相机
                    case 6:
                        SystemUtil.openCamera(Shop_EnvironmentalActivity.this, PHOTO_REQUEST_CAMERA, PHOTO_FILE_NAME);
                        break;
                    //从图库中选取
                    case 7:
                        choosePhotos();
                        break;
                }
            } else if (requestCode == IMGSACTIVITY_REQUEST) {
                if (data != null) {
                    // Drops the last entry, the add tile, before appending so picked photos take
                    // its place; with a single entry, index 0 and the last index are the same.
                    if (arrayList.size() < 2) {
                        arrayList.remove(0);
                    } else {
                        arrayList.remove(arrayList.size() - 1);
                    }
                    for (int i = 0; i < data.getStringArrayListExtra("SELECTED_PHOTOS").size(); i++) {
                        DateBean_IMG dateBean_img = new DateBean_IMG();
                        dateBean_img.setImg(data.getStringArrayListExtra("SELECTED_PHOTOS").get(i));
                        // Appends at the end; the adapter is refreshed after each addition.
                        arrayList.add(arrayList.size(), dateBean_img);
                        shop_environmentalAdapter.notifyDataSetChanged();
                        activityShopGradView.invalidate();
                    }
                }
                // Restores the add tile at the end while there is room for more images.
                if (arrayList.size() < 12) {
                    DateBean_IMG dateBean_img1 = new DateBean_IMG();
                    arrayList.add(arrayList.size(), dateBean_img1);
                }

            } else if (requestCode == PHOTO_REQUEST_CAMERA) {
                //调用相机拍摄
                if (SystemUtil.hasSdcard()) {
                    // Rebuilds the path the camera was told to write to and sends it to the crop
                    // screen; without an SD card the photo is ignored.
                    tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                    SystemUtil.cropImage(Shop_EnvironmentalActivity.this, Uri.fromFile(tempFile), PHOTO_REQUEST_CUT);
                }
            } else if (requestCode == PHOTO_REQUEST_CUT) {
                try {
                    // The crop screen returns the bitmap itself in the "data" extra; FileUtil
                    // writes it and yields its path, or null, which shows the retry toast.
                    bitmap = data.getParcelableExtra("data");
                    String url = FileUtil.saveBitmapFile(bitmap);
                    if (url != null) {
                        if (arrayList.size() < 2) {
                            arrayList.remove(0);
                        } else {
                            arrayList.remove(arrayList.size() - 1);
                        }

                        DateBean_IMG dateBean_img = new DateBean_IMG();
                        dateBean_img.setImg(url);
                        arrayList.add(arrayList.size(), dateBean_img);
                        shop_environmentalAdapter.notifyDataSetChanged();
                        activityShopGradView.invalidate();
                        // Adds a new add tile only if there is room and the last entry is a real
                        // image, so no empty tile is appended after another.
                        if (arrayList.size() < 12) {
                            if (arrayList.get(arrayList.size() - 1).getImg() != null) {
                                DateBean_IMG dateBean_img1 = new DateBean_IMG();
                                arrayList.add(arrayList.size(), dateBean_img1);
                            }
                        }
                    } else {
                        showToast("图片保存失败，请重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("图片保存失败，请重试");
                }
            }
        }
    }

    /**
     * Comma-separated ids of deleted server images, e.g. deleting ids 5 then 9 gives "5,9"; sent
     * as the "ids" parameter on save.
     */
    private StringBuffer ids = new StringBuffer();

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // arg1 selects the action; arg2 is the grid position of the entry to delete.
            switch (msg.arg1) {
                case 17:
                    // Only entries carrying a server id are recorded; deleting a local image just
                    // drops it from the list.
                    if (arrayList.get(msg.arg2).getId() != null) {
                        if (ids.toString().equals("")) {
                            ids.append(arrayList.get(msg.arg2).getId());
                        } else {
                            ids.append(",").append(arrayList.get(msg.arg2).getId());
                        }
                    }
                    arrayList.remove(msg.arg2);
                    shop_environmentalAdapter.notifyDataSetChanged();
                    // Deleting from a full list of 12 real images leaves 11 whose last entry has
                    // img or url, so an add tile is appended again.
                    if (arrayList.size() < 12 && (arrayList.get(arrayList.size() - 1).getImg() != null || arrayList.get(arrayList.size() - 1).getUrl() != null)) {
                        DateBean_IMG dateBean_img = new DateBean_IMG();
                        arrayList.add(arrayList.size(), dateBean_img);
                    }
                    shop_environmentalAdapter.notifyDataSetChanged();
                    break;
                case 18:
                    // Opens the source chooser; its choice comes back to onActivityResult under
                    // REQUEST_SELECTER.
                    startActivityForResult(new Intent(getApplicationContext(), CamearActivity.class), REQUEST_SELECTER);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    @Override
    public void success(String result, RequestType type) {
        LogUtil.d(result);
        dismissDialog();
        switch (type) {
            case REQUEST0:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.getString("status"))) {
                        // Each element of "data" is mapped by Gson onto a DateBean_IMG and
                        // appended; the add tile follows only when fewer than 12 were loaded.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            DateBean_IMG dateBean_img = new Gson().fromJson(jsonArray.getString(i), DateBean_IMG.class);
                            arrayList.add(dateBean_img);
                        }
                        if (arrayList.size() < 12) {
                            DateBean_IMG dateBean_img = new DateBean_IMG();
                            arrayList.add(dateBean_img);
                        }
                        shop_environmentalAdapter.notifyDataSetChanged();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void error(String result) {
        // On failure only the dialog is dismissed; the grid keeps whatever it already shows.
        dismissDialog();
    }
}
