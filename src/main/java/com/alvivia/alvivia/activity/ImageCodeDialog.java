/*
 * Shows a dialog in which the user types the code from an image fetched for a mobile number. The
 * image is downloaded through the caller's HttpUtils to a file on external storage, decoded and
 * shown, and tapping it downloads a fresh one. After each download, the client's cookie store is
 * put in the static MyCookie.cookieStore. The confirm button rejects empty input, closes the
 * dialog and hands the trimmed code to the MyClick callback, and cancel just closes the dialog.
 */
package com.alvivia.alvivia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.utils.MyCookie;

import java.io.File;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageCodeDialog extends Dialog{
    MyClick sureClick;
    String mobile;
    Activity activity;
    HttpUtils httpUtils;
    /**
     * getCode casts this HttpUtils' client to DefaultHttpClient, so the instance must wrap that
     * client type or onSuccess throws ClassCastException.
     */
    public ImageCodeDialog(@NonNull Activity activity, String mobile,HttpUtils httpUtils,MyClick sureClick) {
        super(activity, R.style.MyDialog);
        this.sureClick = sureClick;
        this.mobile = mobile;
        this.activity = activity;
        this.httpUtils = httpUtils;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_img_code);
        final EditText tv_content = findViewById(R.id.edt_code);
        final TextView tvCancell = findViewById(R.id.tv_cancell);
        tvCancell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final TextView tvSure = findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input after trimming shows a toast and keeps the dialog open. Otherwise
                // the dialog is dismissed before the callback receives the trimmed code, and with
                // a null callback the dialog simply closes.
                String content = tv_content.getText().toString().trim();
                if(TextUtils.isEmpty(content)){
                    Toast.makeText(activity,"请输入图片上的验证码",Toast.LENGTH_SHORT).show();
                }else{
                    dismiss();
                    if(sureClick!=null){
                        sureClick.onSureClick(tv_content.getText().toString().trim());
                    }
                }
            }
        });
        final ImageView imgCode = findViewById(R.id.img_code);
        getCode(imgCode);
        // Each tap downloads a new code image for the same mobile number.
        imgCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode(imgCode);
            }
        });
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setAttributes(layoutParams);
        getWindow().setWindowAnimations(R.style.DialogAnimotation);
    }

    public void getCode(final ImageView img){
        Log.e("mohao","path = "+ Config.IMGCODE+"?mobile="+mobile);
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile",mobile);
        // Every download targets this same fixed file on external storage, and the file is then
        // decoded for display.
        String path = Environment.getExternalStorageDirectory() + "/weigoushangjia.zip";
        // The mobile number is sent as a query parameter of the image URL.
        String url = Config.IMGCODE+"?mobile="+mobile;
        httpUtils.download(url,path,new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                Log.e("mohao","file path = "+ responseInfo.result.getPath());
                DefaultHttpClient dh = (DefaultHttpClient)httpUtils.getHttpClient();
                CookieStore cs = dh.getCookieStore();
                // The client's cookie store, including any cookies set by the image response, is
                // stored in the static MyCookie.cookieStore, shared with any code that reads that
                // field.
                MyCookie.cookieStore = cs;
                List<Cookie> cookies = cs.getCookies();
                for (int i = 0; i < cookies.size(); i++) {
                    if ("PHPSESSID".equals(cookies.get(i).getName())) {
                        String value = cookies.get(i).getValue();
                        break;
                    }
                }
                // BitmapFactory.decodeFile returns null for a file it cannot decode, and setting a
                // null bitmap leaves the ImageView empty.
                img.setImageBitmap(BitmapFactory.decodeFile(responseInfo.result.getPath()));
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Failure is only logged. The image keeps its previous content and can be tapped
                // to try again.
                Log.e("mohao","HttpException = "+e.toString());
            }
        });
    }

    /**
     * Receives the non-empty, trimmed code the user typed.
     */
    public interface MyClick{
        void onSureClick(String code);
    }
}
