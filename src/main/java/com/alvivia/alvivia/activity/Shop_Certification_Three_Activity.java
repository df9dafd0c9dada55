/*
 * Third step of merchant certification. It collects the legal person's name, an 18-character
 * identity number and two cropped photos, the identity card front and the food license. These are
 * posted to Config.addIdentify together with the location and business details that arrive as
 * intent extras. Each photo comes through a chain of activity results: a picker screen chooses
 * camera or gallery, that source hands its image to a crop step, and the crop result is saved to a
 * file whose path goes into fileUrl1 or fileUrl2 according to type. uploadImage validates the
 * input, asks for confirmation, then sends one of four request shapes depending on which new files
 * exist and whether this is a re-certification. A server status of "1" sets RESULT_OK and closes
 * the screen, which the second step uses as its signal to close as well.
 */
package com.alvivia.alvivia.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.DensityUtil;
import com.alvivia.alvivia.utils.FileUtil;
import com.alvivia.alvivia.utils.PermissionUtil;
import com.alvivia.alvivia.utils.SystemUtil;
import com.alvivia.alvivia.widget.dialog.AlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Shop_Certification_Three_Activity extends BaseActivity{

    @BindView(R.id.edit_legal_person)
    EditText editLegalPerson;
    @BindView(R.id.edit_identity_number)
    EditText editIdentityNumber;
    @BindView(R.id.img_identity_front)
    ImageView imgIdentityFront;
    @BindView(R.id.img_food_license)
    ImageView imgFoodLicense;

    /**
     * Passed to SystemUtil.openCamera, and the camera-result branch rebuilds the photo path under
     * this same name at the external storage root, so both uses must keep this one constant.
     */
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    //请求相机
    private static final int PHOTO_REQUEST_CAMERA = 1;
    //请求相册
    private static final int PHOTO_REQUEST_GALLERY = 2;
    //请求裁剪
    private static final int PHOTO_REQUEST_CUT = 3;

    /**
     * Points at the camera photo only between the camera result and the crop request; nothing
     * reads it afterwards.
     */
    private File tempFile;
    private UserInfo userInfo;

    /**
     * Empty means no new identity photo was cropped on this screen; uploadImage treats empty as
     * missing, except on re-certification where the stored server image is kept.
     */
    private String fileUrl1 = "";
    private String fileUrl2 = "";
    /**
     * Built from the matching path inside uploadImage. A null value at submit time means no new
     * photo, which selects a request without that file part. Once set, it stays set for later
     * submits.
     */
    private File file1;
    private File file2;

    /**
     * Values handed in by the previous step and sent back to the server unchanged.
     */
    private String shang_name;
    private String province;
    private String city;
    private String district;
    private String lat;
    private String lng;
    private String address;
    private String door_number;
    private String identify_type;
    private String business_type;
    private String identify_id;
    /**
     * True when editing an existing certification; it relaxes the photo checks and makes
     * identify_id part of the request.
     */
    private boolean again_certification;

    private String img;
    /**
     * Last cropped image, shown in whichever preview matched type and recycled in onDestroy.
     */
    private Bitmap bitmap;
    private int type;  //1 身份证 2营业执照
    /**
     * Request code for the camera/gallery picker screen, kept apart from the three photo request
     * codes above.
     */
    private static final int REQUEST_SELECTER = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchants_certification_three);
        ButterKnife.bind(this);

        initInfo();

    }
    /**
     * Sizes the previews, reads the forwarded extras and, on re-certification, pre-fills the form
     * from the stored record.
     */
    private void initInfo() {
        showBackLable();
        setTitleStr(getResources().getString(R.string.merchants_certification));

        userInfo = WGApplication.getUserInfo();

        // Gives both previews a 4:3 box from the width that DensityUtil.getDensityWidth returns.
        // For example, 1080 gives a width of 360 and a height of 270.
        ViewGroup.LayoutParams lp = imgIdentityFront.getLayoutParams();
        lp.height = DensityUtil.getDensityWidth(this) / 4;
        lp.width = DensityUtil.getDensityWidth(this) / 3;
        imgIdentityFront.setLayoutParams(lp);
        lp = imgFoodLicense.getLayoutParams();
        lp.height = DensityUtil.getDensityWidth(this) / 4;
        lp.width = DensityUtil.getDensityWidth(this) / 3;
        imgFoodLicense.setLayoutParams(lp);

        // Missing extras come back as null and are later passed straight into addParams.
        shang_name = getIntent().getStringExtra("shang_name");
        province = getIntent().getStringExtra("province");
        city = getIntent().getStringExtra("city");
        district = getIntent().getStringExtra("district");
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        address = getIntent().getStringExtra("address");
        door_number = getIntent().getStringExtra("door_number");
        identify_type = getIntent().getStringExtra("identify_type");
        business_type = getIntent().getStringExtra("business_type");
        again_certification = getIntent().getBooleanExtra("again_certification",false);

        // Existing images load from paths turned into full URLs by Config.append, so the user sees
        // them without re-uploading; fileUrl1 and fileUrl2 stay empty until a photo is replaced.
        if(again_certification){
            identify_id = getIntent().getStringExtra("identify_id");
            Picasso.with(getApplicationContext()).load(Config.append(getIntent().getStringExtra("identity_front"))).into(imgIdentityFront);
            Picasso.with(getApplicationContext()).load(Config.append(getIntent().getStringExtra("food_license"))).into(imgFoodLicense);
            editLegalPerson.setText(getIntent().getStringExtra("legal_person"));
            editIdentityNumber.setText(getIntent().getStringExtra("identity_number"));

        }
    }

    /**
     * Each photo button records its slot in type before opening the picker, because the crop
     * result arrives much later and only type says which preview and path it belongs to.
     */
    @OnClick({R.id.tv_identity_front,R.id.tv_food_license, R.id.completeText})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_identity_front:
                type = 1;
                startActivityForResult(new Intent(this, CamearActivity.class),REQUEST_SELECTER);
                break;
            case R.id.tv_food_license:
                type = 2;
                startActivityForResult(new Intent(this, CamearActivity.class),REQUEST_SELECTER);
                break;
            // Submit runs validation first, and the request is sent only after the confirmation
            // dialog.
            case R.id.completeText:
                uploadImage();
                break;
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled picker, camera, gallery or crop leaves the current
     * photo and path untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SELECTER) {
                // Camera and storage permissions are checked again on every picker result, so a
                // permission revoked since the last photo is caught before a source opens.
                List<String> permisson = new ArrayList<>();
                permisson.add(Manifest.permission.CAMERA);
                permisson.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permisson.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                List<String> needer = PermissionUtil.checkPermisson(this, permisson);
                // Picker value 6 opens the camera and 7 opens the gallery; any other value does
                // nothing.
                switch (data.getIntExtra("BUNDLE_KEY", 0)) {
                    case 6:
                        // If any permission is missing, only the request with code 101 is made and
                        // the source is not opened on this pass.
                        if (needer.size() > 0) {
                            PermissionUtil.requestPerms(this, 101, needer);
                        } else {
                            SystemUtil.openCamera(this, PHOTO_REQUEST_CAMERA, PHOTO_FILE_NAME); //打开相机
                        }
                        break;
                    case 7:
                        if (needer.size() > 0) {
                            PermissionUtil.requestPerms(this, 101, needer);
                        } else {
                            SystemUtil.openGallery(this, PHOTO_REQUEST_GALLERY); //打开相册
                        }
                        break;
                }

            } else if (requestCode == PHOTO_REQUEST_GALLERY) {

                // The picked gallery image goes to the rectangular crop, whose result arrives
                // under PHOTO_REQUEST_CUT.
                if (data != null) {
                    Uri newUri = data.getData();
                    SystemUtil.cropImageRectangle(this, newUri, PHOTO_REQUEST_CUT); //裁剪图片
                }

            } else if (requestCode == PHOTO_REQUEST_CAMERA) {

                // Without external storage, nothing is cropped and the camera photo is dropped.
                if (SystemUtil.hasSdcard()) {
                    tempFile = new File(
                            Environment.getExternalStorageDirectory(),
                            PHOTO_FILE_NAME);
                    Uri newUri = Uri.fromFile(tempFile);
                    SystemUtil.cropImage(this, newUri, PHOTO_REQUEST_CUT); //裁剪图片
                }

            } else if (requestCode == PHOTO_REQUEST_CUT) {
                // The cropped bitmap is read from the "data" extra and written to a file. A null
                // path from saveBitmapFile leaves both slots unchanged. Any exception, such as a
                // missing result intent, is printed and the previous photo kept.
                try {
                    // 保存裁切后照片
                    bitmap = data.getParcelableExtra("data");
                    String url = FileUtil.saveBitmapFile(bitmap);
                    if (url != null) {
                        img = "";
                        // Only type 1 fills the identity slot; any other value, including the
                        // initial 0, fills the food-license slot.
                        if (type == 1) {
                            fileUrl1 = url;
                            imgIdentityFront.setImageBitmap(bitmap);
                        } else {
                            fileUrl2 = url;
                            imgFoodLicense.setImageBitmap(bitmap);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Called for every request code, after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Checks run in a fixed order and stop at the first failure with a toast: identity photo,
     * legal person, empty identity number, identity number length, food license photo. Only when
     * all pass is the confirmation dialog shown.
     */
    public void uploadImage(){
        // A new identity photo is required only on first certification; re-certification may keep
        // the stored one.
        if(fileUrl1.equals("") && !again_certification){
            showToast(getResources().getString(R.string.dentity_frontImg));
        }else{

            // file1 is assigned here, before the text checks, so a failed submit still leaves it
            // set for the next attempt.
            if(!fileUrl1.equals(""))
                file1 = new File(fileUrl1);

            if(editLegalPerson.getText().toString().equals("")) {
                showToast(getResources().getString(R.string.legalPerson));
            }else if(editIdentityNumber.getText().toString().length() == 0) {
                showToast(getResources().getString(R.string.empytIdentityNumber));
            }else if(editIdentityNumber.getText().toString().length() != 18) {
                showToast(getResources().getString(R.string.IdentityNumber));
            }else if(fileUrl2.equals("") && !again_certification){
                showToast(getResources().getString(R.string.icenseImg));
            }else{

                if(!fileUrl2.equals(""))
                 file2 = new File(fileUrl2);

                // Nothing is sent until the user confirms; the negative button just closes the
                // dialog.
                new AlertDialog(this).builder().setTitle(
                        "提示").setMsg("确定提交当前信息？").setPositiveButton(
                        "确定", new View.OnClickListener() {
                            public void onClick(View v) {
                                // Re-certification with only the food license replaced:
                                // identify_id is sent and only the food_license file part is
                                // attached.
                                if(file1 == null &&  file2 !=  null && again_certification){
                                    showDialog();
                                    OkHttpUtils.post()
                                            .url(Config.addIdentify)
                                            .addParams("user_id", userInfo.getUser_id())
                                            .addParams("key",userInfo.getKey())
                                            .addParams("shang_name",shang_name)
                                            .addParams("province",province)
                                            .addParams("city",city)
                                            .addParams("district",district)
                                            .addParams("lat",lat)
                                            .addParams("lng",lng)
                                            .addParams("address",address)
                                            .addParams("door_number",door_number)
                                            .addParams("identify_type",identify_type)
                                            .addParams("business_type",business_type)
                                            .addParams("legal_person",editLegalPerson.getText().toString())
                                            .addParams("identity_number",editIdentityNumber.getText().toString())
                                            .addParams("identify_id",identify_id)
                                            .addFile("food_license",file2.getName(),file2)
                                            .build()
                                            .execute(new StringCallback()
                                            {
                                                // A network failure hides the progress dialog and says
                                                // so. The screen stays open.
                                                @Override
                                                public void onError(Call call, Exception e, int id)
                                                {
                                                  dismissDialog();
                                                  showToast("网络异常，请重试");
                                                }

                                                @Override
                                                public void onResponse(String response, int id)
                                                {
                                                    // The progress dialog is hidden before parsing, so
                                                    // it closes even when the body is not valid JSON.
                                                    dismissDialog();
                                                    Log.e("TAG", "onResponse: "+response );
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(response);
                                                        // The server message is shown for success and
                                                        // failure alike; only status "1" marks success.
                                                        showToast(jsonObject.getString("message"));
                                                        if("1".equals(jsonObject.getString("status"))){
                                                            // RESULT_OK lets the second step close itself as
                                                            // well; any other status leaves the form open for
                                                            // correction.
                                                            setResult(RESULT_OK);
                                                            finish();
                                                        }
                                                    } catch (JSONException e) {
                                                        // A malformed response only prints the stack trace;
                                                        // the screen stays open with no message shown.
                                                        e.printStackTrace();
                                                    }

                                                }
                                            });

                                }else if(file2 == null && file1 != null && again_certification){
                                    showDialog();
                                    OkHttpUtils.post()
                                            .url(Config.addIdentify)
                                            .addParams("user_id", userInfo.getUser_id())
                                            .addParams("key",userInfo.getKey())
                                            .addParams("shang_name",shang_name)
                                            .addParams("province",province)
                                            .addParams("city",city)
                                            .addParams("district",district)
                                            .addParams("lat",lat)
                                            .addParams("lng",lng)
                                            .addParams("address",address)
                                            .addParams("door_number",door_number)
                                            .addParams("identify_type",identify_type)
                                            .addParams("business_type",business_type)
                                            .addParams("legal_person",editLegalPerson.getText().toString())
                                            .addParams("identity_number",editIdentityNumber.getText().toString())
                                            .addParams("identify_id",identify_id)
                                            .addFile("identity_front",file1.getName(),file1)
                                            .build()
                                            .execute(new StringCallback()
                                            {
                                                @Override
                                                public void onError(Call call, Exception e, int id)
                                                {
                                                    dismissDialog();
                                                    showToast("网络异常，请重试");
                                                }

                                                @Override
                                                public void onResponse(String response, int id)
                                                {
                                                    dismissDialog();
                                                    Log.e("TAG", "onResponse: "+response );
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(response);
                                                        showToast(jsonObject.getString("message"));
                                                        if("1".equals(jsonObject.getString("status"))){
                                                            setResult(RESULT_OK);
                                                            finish();
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            });

                                }else if(file1 == null && file2 == null && again_certification) {
                                    showDialog();
                                    OkHttpUtils.post()
                                            .url(Config.addIdentify)
                                            .addParams("user_id", userInfo.getUser_id())
                                            .addParams("key", userInfo.getKey())
                                            .addParams("shang_name", shang_name)
                                            .addParams("province", province)
                                            .addParams("city", city)
                                            .addParams("district", district)
                                            .addParams("lat", lat)
                                            .addParams("lng", lng)
                                            .addParams("address", address)
                                            .addParams("door_number", door_number)
                                            .addParams("identify_type", identify_type)
                                            .addParams("identify_id",identify_id)
                                            .addParams("business_type", business_type)
                                            .addParams("legal_person", editLegalPerson.getText().toString())
                                            .addParams("identity_number", editIdentityNumber.getText().toString())
                                            .build()
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onError(Call call, Exception e, int id) {
                                                  dismissDialog();
                                                  showToast("网络异常，请重试");
                                                }

                                                @Override
                                                public void onResponse(String response, int id) {
                                                    dismissDialog();
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(response);
                                                        showToast(jsonObject.getString("message"));
                                                        if ("1".equals(jsonObject.getString("status"))) {
                                                            setResult(RESULT_OK);
                                                            finish();
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            });
                                }else{

                                    // Reached on first certification, where validation guarantees
                                    // both files are set, and on re-certification with both images
                                    // replaced. Both files are attached; identify_id is sent empty
                                    // on first certification.
                                    showDialog();
                                    OkHttpUtils.post()
                                            .url(Config.addIdentify)
                                            .addParams("user_id", userInfo.getUser_id())
                                            .addParams("key",userInfo.getKey())
                                            .addParams("shang_name",shang_name)
                                            .addParams("province",province)
                                            .addParams("city",city)
                                            .addParams("district",district)
                                            .addParams("lat",lat)
                                            .addParams("lng",lng)
                                            .addParams("address",address)
                                            .addParams("door_number",door_number)
                                            .addParams("identify_type",identify_type)
                                            .addParams("business_type",business_type)
                                            .addParams("legal_person",editLegalPerson.getText().toString())
                                            .addParams("identity_number",editIdentityNumber.getText().toString())
                                            .addParams("identify_id",again_certification ? identify_id : "")
                                            .addFile("identity_front",file1.getName(),file1)
                                            .addFile("food_license",file2.getName(),file2)
                                            .build()
                                            .execute(new StringCallback()
                                            {
                                                @Override
                                                public void onError(Call call, Exception e, int id)
                                                {
                                                  dismissDialog();
                                                  showToast("网络异常，请重试");
                                                }

                                                @Override
                                                public void onResponse(String response, int id)
                                                {
                                                    dismissDialog();
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(response);
                                                        showToast(jsonObject.getString("message"));
                                                        if("1".equals(jsonObject.getString("status"))){
                                                            setResult(RESULT_OK);
                                                            finish();
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            });
                                }
                            }
                        }).setNegativeButton("取消",
                        new View.OnClickListener() {
                            // Cancel closes the dialog without sending anything.
                            public void onClick(View v) {
                            }
                        }).show();
            }
        }
    }

    /**
     * Frees the pixel memory of the last cropped bitmap when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
