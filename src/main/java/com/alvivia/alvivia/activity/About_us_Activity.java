/*
 * Shows a web page from a configured address in a WebView with JavaScript and DOM storage on, and
 * with an app cache kept in the app's cache directory. Links clicked in the page load in the same
 * view. The on-screen back icon and the device Back key step back through the page history before
 * the screen closes. The class also takes part in the shared request-callback scheme, where both
 * success and error close the dialog through dismissDialog.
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
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class About_us_Activity extends BaseActivity
  implements RequestCallback
{

  @BindView(R.id.web_common)
  WebView web;

  @BindView(R.id.comm_back_lable)
  ImageView back;

  /**
   * Binding has to follow setContentView, because ButterKnife looks up web and back in the
   * inflated layout and initInfo then uses them.
   */
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about_us);
    ButterKnife.bind(this);
    initInfo();
  }

  private void initInfo()
  {
    setTitleStr(getResources().getString(R.string.about_us));
    vlyUtils = new VolleyUtils(this);
    back.setVisibility(View.VISIBLE);
    setTitleStr("");
    WebSettings webSettings = web.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setDomStorageEnabled(true);
    String appCachePath = getCacheDir().getAbsolutePath();
    webSettings.setAppCacheEnabled(true);
    webSettings.setAllowFileAccess(true);
    webSettings.setAllowContentAccess(true);

    webSettings.setAppCachePath(appCachePath);
    webSettings.setNeedInitialFocus(false);
    webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
    webSettings.setDefaultTextEncodingName("utf-8");
    // The listeners are attached before the first load, so navigation inside the page is handled
    // from the start.
    setClick();
    web.setWebViewClient(new MyWebViewClinet());
    web.loadUrl(Config.ABOUTUS);
  }

  /**
   * Posts to the version address as REQUEST0, and its reply arrives in success.
   */
  private void version() {
    vlyUtils.requestPostParams(Config.version, this, RequestType.REQUEST0);
  }

  public void success(String response, RequestType type)
  {
    LogUtil.d(response);
    dismissDialog();
    // Only REQUEST0 has a branch here; any other type just logs the reply and closes the dialog.
    switch (type)
    {
      case REQUEST0:
        try
        {
          JSONObject root = new JSONObject(response);
          root.getJSONArray("data");
          "1".equals(root.getString("status"));
        }
        catch (JSONException exception)
        {
          // A malformed reply, or one without a data array or a status, throws JSONException and
          // is printed here instead of crashing the screen.
          exception.printStackTrace();
        }
    }
  }

  public void error(String response)
  {
    dismissDialog();
  }

  private void setClick() {
    // Go back in the page history, or close the screen on the first page
    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        WebBackForwardList history = web.copyBackForwardList();
        // Index 0 is the first page loaded, so there is nothing left to go back to.
        int index = history.getCurrentIndex();
        if (index > 0) {
          web.goBack();
        } else {
          finish();
        }
      }
    });
    // Returning true consumes the key. When the view cannot go back, false is returned, so the
    // Activity's own Back handling closes the screen.
    web.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean isGoBack = false;
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (keyCode == KeyEvent.KEYCODE_BACK)
                && web.canGoBack()) {
          WebBackForwardList history = web.copyBackForwardList();
          int index = history.getCurrentIndex();
          if (index > 0) {
            web.goBack();
          } else {
            finish();
          }

          isGoBack = true;
        }
        return isGoBack;
      }
    });
  }


  /**
   * Loading each clicked URL in this view and returning true keeps navigation inside the WebView
   * instead of passing links to another app.
   */
  public class MyWebViewClinet extends WebViewClient {
    @SuppressLint("NewApi")
    public boolean shouldOverrideUrlLoading(WebView view,
                                            String url) {
      view.loadUrl(url);
      return true;
    }
  }
}
