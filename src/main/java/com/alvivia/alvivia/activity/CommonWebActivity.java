/*
 * Shows a web page whose address comes from the "url" intent extra, with the title bar following
 * the page's title. initInfo sets up the WebView, installs the two nested clients and starts
 * loading with the dialog shown. The view client dismisses that dialog when a page finishes or a
 * link is followed, and the chrome client copies each received title into the title bar. setClick
 * makes both the on-screen back icon and the hardware back key step back through the web history
 * before closing the screen.
 */
package com.alvivia.alvivia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.alvivia.alvivia.R;

public class CommonWebActivity extends BaseActivity {

    private WebView web;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        initInfo();
        setClick();
    }

    private void initInfo() {
        web = findViewById(R.id.web_common);
        back = findViewById(R.id.comm_back_lable);

        back.setVisibility(View.VISIBLE);
        // The title stays blank until onReceivedTitle supplies the page's title.
        setTitleStr("");

        WebSettings webSet = web.getSettings();
        webSet.setJavaScriptEnabled(true);//设置启用javascript

        //启用HTML5 数据存储
        webSet.setDomStorageEnabled(true);
        //缓存
        String appCachePath = getCacheDir().getAbsolutePath();
        webSet.setAppCacheEnabled(true);
        //允许文件访问
        webSet.setAllowFileAccess(true);
//        允许内容访问
        webSet.setAllowContentAccess(true);
        // The app cache, enabled above, is stored under the app's own cache directory.
        webSet.setAppCachePath(appCachePath);
        webSet.setNeedInitialFocus(false);
        webSet.setDefaultZoom(WebSettings.ZoomDensity.FAR); //缩放至屏幕的大小
        webSet.setDefaultTextEncodingName("utf-8");

        web.setWebChromeClient(new MyWebChromeClient());
        web.setWebViewClient(new MyWebViewClinet());
        web.loadUrl(getIntent().getStringExtra("url"));

        // The dialog is shown after loading starts and is dismissed by the view client.
        showDialog();
    }

    private void setClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final WebBackForwardList backForwardList = web.copyBackForwardList();
                int index = backForwardList.getCurrentIndex();
                // Index 0 is the first page, so back closes the screen. For example, after
                // following two links the index is 2: two taps go back and the third finishes.
                if (index > 0)
                    web.goBack();
                else
                    finish();
            }
        });
        web.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a BACK key-down with history available is handled; otherwise false is
                // returned so the activity's normal back handling runs.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
                    final WebBackForwardList backForwardList = web.copyBackForwardList();
                    int index = backForwardList.getCurrentIndex();
                    if (index > 0)
                        web.goBack();
                    else
                        finish();
                    // Consumes the key so the activity does not also close.
                    return true;
                } else
                    return false;

            }
        });

    }


    public class MyWebViewClinet extends WebViewClient {

        @Override
        @SuppressLint("NewApi")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            dismissDialog();
            // Every link is loaded in this same WebView, and returning true stops the system from
            // handing it elsewhere.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissDialog();
        }

    }

    public class MyWebChromeClient extends WebChromeClient {


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // Each page's title replaces the one from the previous page.
            setTitleStr(title);


        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    }

}
