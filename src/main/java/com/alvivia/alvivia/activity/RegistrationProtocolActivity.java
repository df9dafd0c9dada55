/*
 * Shows the merchant registration agreement in a WebView loaded from Config.agreement. The WebView
 * gets JavaScript, DOM storage, an app cache in the cache directory, and file and content access.
 * Every link opens inside the same view. Both the on-screen back label and the hardware back key
 * step back through the WebView's history first, and only close the activity when there is no
 * earlier page.
 */
package com.alvivia.alvivia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvivia.alvivia.R;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.utils.VolleyUtils;

public class RegistrationProtocolActivity extends BaseActivity {
    @BindView(R.id.comm_back_lable)
    ImageView back;
    @BindView(R.id.web_common)
    WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        initInfo();

    }

    private void initInfo() {
        setTitleStr("唯购商家注册协议");
        vlyUtils = new VolleyUtils(this);
        back.setVisibility(View.VISIBLE);
        WebSettings webSet = web.getSettings();
        // These settings apply to every page loaded in this view, including pages reached through
        // links.
        webSet.setJavaScriptEnabled(true);
        webSet.setDomStorageEnabled(true);
        String appCachePath = getCacheDir().getAbsolutePath();
        webSet.setAppCacheEnabled(true);
        webSet.setAllowFileAccess(true);
        webSet.setAllowContentAccess(true);
        webSet.setAppCachePath(appCachePath);
        webSet.setNeedInitialFocus(false);
        webSet.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSet.setDefaultTextEncodingName("utf-8");
        setClick();
        // Installed before loadUrl, so the first page and every later link are handled by this
        // client.
        web.setWebViewClient(new MyWebViewClinet());
        web.loadUrl(Config.agreement);

    }

    private void setClick() {
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The history index is 0 on the first page, so that case closes the screen instead
                // of going back.
                WebBackForwardList backForwardList = web.copyBackForwardList();
                int currentIndex = backForwardList.getCurrentIndex();
                if (currentIndex > 0) {
                    web.goBack();
                } else {
                    finish();
                }

            }
        });
        web.setOnKeyListener(new android.view.View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false lets the key fall through to the activity's normal handling.
                boolean processed = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            // When there is no history the key is not consumed, and the activity
                            // handles back as usual.
                            if (web.canGoBack()) {
                                WebBackForwardList webBackForwardList = web.copyBackForwardList();
                                int index = webBackForwardList.getCurrentIndex();
                                if (index > 0) {
                                    web.goBack(); // goBack()表示返回WebView的上一页面
                                } else {
                                    finish();
                                }
                                processed = true;
                            }
                            break;
                    }
                }
                return processed;
            }
        });

    }

    public class MyWebViewClinet extends WebViewClient {

        @Override
        @SuppressLint("NewApi")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each requested URL is loaded in this same view and true is returned to report it as
            // handled, so links never leave the activity.
            view.loadUrl(url);
            return true;

        }

    }
}
