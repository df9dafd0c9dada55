/* Stand-in for zhy okhttputils' PostFormRequest: a url-encoded form when there are no files,
   multipart/form-data (okhttp MultipartBody, each file under its key) when there are. */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormRequest {
    private final Request request;
    private final int id;

    public PostFormRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers,
                           List<PostFormBuilder.FileInput> files, int id) {
        // The body is built once in this constructor and never wrapped for upload progress,
        // whereas the library builds it when the call is made and counts the bytes written.
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) multipart.addFormDataPart(e.getKey(), e.getValue());
            for (PostFormBuilder.FileInput f : files) {
                String type = URLConnection.getFileNameMap().getContentTypeFor(f.filename);
                multipart.addFormDataPart(f.key, f.filename,
                        RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), f.file));
            }
            body = multipart.build();
        }
        Request.Builder builder = new Request.Builder().url(url).tag(tag).post(body);
        if (headers != null) builder.headers(Headers.of(headers));
        request = builder.build();
        this.id = id;
    }

    public RequestCall build() {
        return new RequestCall(request, id);
    }
}
