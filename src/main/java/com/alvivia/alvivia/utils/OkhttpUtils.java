/*
 * Sends form POST requests through the okhttputils library and routes each reply to a
 * RequestCallback. A reply is first handed raw to callback.success with its RequestType, and only
 * then parsed as JSON: status "-1" opens the login screen and calls WGApplication's exit(), while
 * a transport error shows the no-network toast and passes the exception text to callback.error.
 * The context given to the constructor is used for toasts and for starting the login screen.
 */
package com.alvivia.alvivia.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.activity.Login_Activity;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.PostFormRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OkhttpUtils {
    private Context context;
    private HashMap<String, String> params;
    private WGApplication application;

    public OkhttpUtils(Context context) {
        this.context = context;
        // Requires the application context to be a WGApplication, or the cast fails; its network
        // flag decides which path requestPostParamsImgs takes.
        this.application = (WGApplication)context.getApplicationContext();
    }

    /**
     * Each imglist entry supplies a form field name under "key" and a file path under "value"; the
     * file's own name is sent as the upload filename. is_show_err only matters when the
     * application reports the network as up.
     */
    public void requestPostParamsImgs(String url, RequestCallback callback, final RequestType type, Map<String, String> params, List<HashMap<String, String>> imglist,final boolean is_show_err) {
        Log.e("TAG", "requestPostParamsImgs: "+params.toString() );
        Log.e("TAG", "requestPostParamsImgs: "+imglist.toString() );

        List<PostFormBuilder.FileInput> files = new ArrayList();
        for (int count = 0; count < imglist.size(); count++) {
            File file = new File(imglist.get(count).get("value"));
            files.add(new PostFormBuilder.FileInput(imglist.get(count).get("key"), file.getName(), file));
        }
        // When the application's flag says the network is up, the request goes out directly;
        // otherwise NetUtil is asked, and only if that also says no is the request skipped.
        if(application.isNetworkStatus()==true){
            new PostFormRequest(url, null, params, null, files, 0).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showToast(context, R.string.no_network);
                    callback.error(e.toString());
                }

                @Override
                public void onResponse(final String response, int id) {
                    Log.e("TAG", "response: "+response );

                    try {
                        // success runs before parsing, so the callback sees every reply even when
                        // it is not JSON or lacks a status, in which case the JSONException is
                        // only printed.
                        callback.success(response, type);
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equals("-1")) {
                            Intent intent=new Intent(context,Login_Activity.class);
                            // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity, such
                            // as the application, start this screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            WGApplication.getInstance().exit();
                        }else{
                            if(is_show_err==true){
                                // With is_show_err set, status "0" shows the server's "message"
                                // text as a toast.
                                if (jsonObject.getString("status").equals("0")) {
                                    ToastUtil.showToast(context, jsonObject.getString("message"));
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }else{
            if (NetUtil.isOpenNetwork(context)) {
                // Same request as above, except that a status "0" reply shows no toast here.
                new PostFormRequest(url, null, params, null, files, 0).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast(context, R.string.no_network);
                        callback.error(e.toString());
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        try {
                            callback.success(response, type);
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status").equals("-1")) {
                                Intent intent=new Intent(context,Login_Activity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                WGApplication.getInstance().exit();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                ToastUtil.showToast(context, R.string.no_network);
                // No request is sent; the callback gets the fixed text "431" in place of an
                // exception message.
                callback.error(String.valueOf(431));
            }
        }
    }

    /**
     * Plain form POST with no files and no network check beforehand; replies are handled like the
     * other method except that status "0" never triggers a toast.
     */
    public void requestPostParams(String url, final RequestCallback callback, final RequestType type,final Map<String, String> params) {
        List<PostFormBuilder.FileInput> files = new ArrayList();
        new PostFormRequest(url, null, params,null, files, 0).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(context, R.string.no_network);
                callback.error(e.toString());
            }

            @Override
            public void onResponse(final String response, int id) {
                Log.e("TAG", "editStoreImgs: "+response );

                try {
                    callback.success(response, type);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("-1")) {
                        Intent intent=new Intent(context,Login_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        WGApplication.getInstance().exit();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }
}
