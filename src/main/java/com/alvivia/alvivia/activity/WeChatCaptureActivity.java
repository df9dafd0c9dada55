/*
 * Camera scanner screen that treats a decoded code as an order number and asks the server for that
 * order's details. The base capture activity drives the camera and passes each result to
 * dealDecode. This class beeps and sends the text as order_id. On a status of "1" it hands the
 * returned data string to Scancode_Destroy_Details_Activity and closes itself; otherwise it shows
 * the server message in an alert. A BlockDialog covers the screen while the request is pending.
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceView;

import com.google.zxing.Result;
import com.google.zxing.client.android.AutoScannerView;
import com.google.zxing.client.android.BaseCaptureActivity;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.VolleyUtils;
import com.alvivia.alvivia.widget.dialog.AlertDialog;
import com.alvivia.alvivia.widget.dialog.BlockDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫一扫功能
 */
public class WeChatCaptureActivity extends BaseCaptureActivity implements RequestCallback {

    private static final String TAG = WeChatCaptureActivity.class.getSimpleName();

    private SurfaceView surfaceView;
    private AutoScannerView autoScannerView;

    private UserInfo userInfo;
    private VolleyUtils vlyUtils;
    private HashMap<String, String> params;

    /**
     * Created in onCreate; the null checks in showDialog and dismissDialog cover any call made
     * before then.
     */
    public BlockDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);

        surfaceView = findViewById(R.id.preview_view);
        autoScannerView = findViewById(R.id.autoscanner_view);

        userInfo = WGApplication.getUserInfo();
        vlyUtils = new VolleyUtils(this);
        dialog = new BlockDialog(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The scanner view gets the base class's camera manager on each resume, after
        // super.onResume has run.
        autoScannerView.setCameraManager(cameraManager);
    }

    @Override
    public SurfaceView getSurfaceView() {
        // Falls back to a fresh lookup while the field is not yet set.
        return surfaceView == null ? findViewById(R.id.preview_view) : surfaceView;
    }

    @Override
    public void dealDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        playBeepSoundAndVibrate(true, false);

        // Codes of exactly 8 characters are ignored after the beep. Any other length, such as a
        // 12-character code, is sent as the order id.
        if (rawResult.getText().toString().length() != 8) {
            checkDetail(rawResult.getText().toString());
        }
    }

    /**
     * 获取订单详情
     */
    private void checkDetail(String order_id) {
        showDialog();
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("order_id", order_id);
        // code is sent empty; the scanned text goes only in order_id.
        params.put("code", "");
        vlyUtils.requestPostParams(Config.checkDetail, this, RequestType.REQUEST0, params);
    }

    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        dismissDialog();
        switch (type) {
            case REQUEST0:
                try {
                    JSONObject root = new JSONObject(response);
                    // On success this screen finishes, so scanning stops. On any other status it
                    // stays open behind the alert.
                    if ("1".equals(root.getString("status"))) {
                        Intent intent = new Intent(getApplicationContext(), Scancode_Destroy_Details_Activity.class);
                        intent.putExtra("data", root.getString("data"));
                        startActivity(intent);
                        finish();
                    } else {
                        AlertDialog alertDialog = new AlertDialog(this).builder().setTitle("提示").setMsg(root.getString("message"));
                        alertDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void error(String response) {
        // A network failure only hides the dialog and shows no message.
        dismissDialog();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
