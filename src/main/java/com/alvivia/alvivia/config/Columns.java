/*
 * Holds app-wide constants and a few mutable statics: server and storage paths, JSON response keys
 * and status values, fill-type codes, payment-way names and a bundle key.
 */
package com.alvivia.alvivia.config;

import android.os.Environment;

public class Columns {
	public static final boolean ISRELEASE_URL = false; // 是否切换到正式地址.
	/**
	 * Not final, so any code can replace the session id at runtime; it starts as an empty string.
	 */
	public static String SESSIONID = "";
	public static final String SUPSESSIONID = "";
	public static String AREA;
	public static String CITY;
	public static final String SEVER_HOST = "http://hzjapi.softyao.com/member/";
	public static final String PACKAGE_NAME = "com.jysoft";
	/**
	 * Computed once when the class loads, from the external storage path plus Android/data/ and
	 * PACKAGE_NAME; each directory constant below appends one subfolder to it.
	 */
	public static final String BASE_DIR_SD = Environment
			.getExternalStorageDirectory().getPath() + "/Android/data/"
			+ PACKAGE_NAME;
	public static final String DOWNLOAD_DIR_SD = BASE_DIR_SD + "/download";
	public static final String IMAMGE_DIR_SD = BASE_DIR_SD + "/image";
	public static final String AUDIO_DIR_SD = BASE_DIR_SD + "/audio";
	public static final String AVATAR_DIR_SD = BASE_DIR_SD + "/avatar";
	public static final String LOGGER_DIR_SD = BASE_DIR_SD + "/log";
	public static String MD5KEY = "md5key";

	public static final boolean DEBUG = true;
	public static int WEICHANTERRCODE = -7;
	/************** 主表设置填充类型 ***********************/
	/** 全部 ***/
	public static final int ALL = 2;
	/** 饱满 ***/
	public static final int FULFIL = 1;
	/** 未饱满 ***/
	public static final int UNFULFIL = 0;

	/**
	 * These two strings are the values of a response's status field (KEY_STATUS) checked by
	 * response handlers, "1" marking success.
	 */
	public final static String RESULT_SUCCESS = "1";
	public final static String RESULT_FALD = "0";
	/** 数据json里的data字段， */
	public final static String KEY_DATA = "data";
	/** 数据json里的status字段， */
	public final static String KEY_STATUS = "status";
	/** 数据json里的message字段， */
	public final static String KEY_MSG = "message";
	/** 传递数据的标识 */
	public final static String BUNDLE_KEY = "BUNDLE_KEY";
	/** 微信支付 */
	public static final String PAY_WAY_WEIXIN = "weixin";
	/** 支付的方式 支付宝 */
	public static final String PAY_WAY_ALIPAY = "alipay";
	/** 当前用户ID **/
	public static final String USER_ID = "userid";
	public static final int RESULT = 0x100F;
}
