/*
 * Holds one static cookie store shared across the process; it starts null.
 */
package com.alvivia.alvivia.utils;

import org.apache.http.client.CookieStore;

public class MyCookie {

    public static CookieStore cookieStore=null;

    public MyCookie(){

    }
}
