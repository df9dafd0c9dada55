/*
 * Turns a RequestObject into a GET-style URL: the base, the method name, then the map's entries as
 * URL-encoded key=value pairs joined by &.
 */
package com.alvivia.alvivia.parser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

public class RequestBuilder {

    public static String build(RequestObject obj, String head){
        StringBuffer buffer = new StringBuffer();
        if(obj.map != null){
            if(obj.format != null){
                // Writes format into the caller's own map, so it stays there for later builds;
                // with a null map, format is dropped as well.
                obj.map.put("format", obj.format);
            }
            // HashMap order is unspecified, so the parameter order may vary between calls. Keys
            // and values are percent-encoded as UTF-8.
            for(Iterator it = obj.map.keySet().iterator(); it.hasNext(); ){
                buffer.append("&");
                String key = (String)it.next();
                // Appending "" turns a null value into the text "null" instead of failing.
                String value = obj.map.get(key) + "";
                try {
                    buffer.append(URLEncoder.encode(key, "UTF-8"));
                    buffer.append("=");
                    buffer.append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        String param = buffer.toString();
        // Each pair is prefixed with &, so the first one is stripped: a map of {a=1} gives "a=1",
        // and an empty map leaves nothing after the "?".
        if(param != null && param.startsWith("&")){
            param = param.substring(1);
        }
        return head + obj.method + "?" + param;
    }
    
    public static String build(RequestObject obj){
     	return build(obj, "http://api.example/member/");
    }

    public static class RequestObject{
        public String appkey;
        public String method;
        public String format;
        public HashMap<String, Object> map = new HashMap<>();
    }
}
