/* Stand-in for xUtils 2's RequestParams: form fields, sent url-encoded in UTF-8. */
package com.lidroid.xutils.http;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Repeated names are kept; each getEntity call encodes the list anew.
 */
public class RequestParams {
    private final List<NameValuePair> bodyParams = new ArrayList<>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    public HttpEntity getEntity() {
        return new UrlEncodedFormEntity(bodyParams, Consts.UTF_8);
    }
}
