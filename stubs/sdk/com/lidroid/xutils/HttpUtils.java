/* Stand-in for xUtils 2's HttpUtils: real HTTP on Apache HttpClient 4.5 through one DefaultHttpClient
   (its cookie store keeps the session), calls run one at a time on a worker thread and call back on
   the main thread. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private final DefaultHttpClient httpClient = new DefaultHttpClient();
    private final HttpContext httpContext = new BasicHttpContext();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public HttpClient getHttpClient() {
        return httpClient;
    }

    /** Later calls use this cookie store (null: the client's own). */
    public HttpUtils configCookieStore(CookieStore cookieStore) {
        httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
        return this;
    }

    /** A form post of params; the result is the body text. */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        HttpRequest request = new HttpRequest(method, url);
        request.setEntity(params.getEntity());
        run(request, null, callBack);
    }

    /** A GET whose body is saved to target; the result is that file. */
    public void download(String url, String target, RequestCallBack<File> callBack) {
        run(new HttpGet(url), new File(target), callBack);
    }

    @SuppressWarnings("unchecked")
    private <T> void run(final HttpUriRequest request, final File target, final RequestCallBack<T> callBack) {
        worker.execute(() -> {
            try {
                HttpResponse response = httpClient.execute(request, httpContext);
                StatusLine status = response.getStatusLine();
                if (status.getStatusCode() >= 300) {
                    EntityUtils.consume(response.getEntity());
                    throw new HttpException(status.getStatusCode() + " " + status.getReasonPhrase());
                }
                Object result;
                if (target == null) {
                    result = EntityUtils.toString(response.getEntity(), "UTF-8");
                } else {
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        response.getEntity().writeTo(out);
                    }
                    result = target;
                }
                final ResponseInfo<T> info = new ResponseInfo<>((T) result);
                main.post(() -> callBack.onSuccess(info));
            } catch (final Exception e) {
                main.post(() -> callBack.onFailure(e instanceof HttpException ? (HttpException) e : new HttpException(e), e.getMessage()));
            }
        });
    }
}
