/*
 * Stores small pieces of app state in the private SharedPreferences file "WG": a cached user-info
 * string and a cached main-page string, each with its own saved flag, plus first-launch and
 * go-to-certification booleans. Every method opens the same file by name, so each value written by
 * a setter is read back by its paired getter.
 */
package com.alvivia.alvivia.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * ClassName: DataSharedPreferences
 */
public class DataSharedPreferences {

	/**
	 * 用户的信息存储
	 * 
	 * @return void
	 */
	public static void saveUserMessage(Context ctx, String message, boolean issave) {
		SharedPreferences sp = ctx.getSharedPreferences("WG",
				ctx.MODE_PRIVATE);
		Editor editor = sp.edit();
		// The flag and the string use different keys, "user_message" and "usermessage"; getisSave
		// and getUserMessage read them separately.
		editor.putBoolean("user_message", issave);
		editor.putString("usermessage", message);
		// commit writes synchronously before returning, so a getter called right after sees the
		// new values.
		editor.commit();
	}

	/**
	 * 获取存储状态
	 * 
	 * @return boolean
	 */
	public static boolean getisSave(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"WG", context.MODE_PRIVATE);
		// Defaults to false, so nothing counts as saved until saveUserMessage has run.
		return sp.getBoolean("user_message", false);
	}

	/**
	 * 获取用户信息
	 * 
	 * @return String
	 */
	public static String getUserMessage(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"WG", context.MODE_PRIVATE);
		return sp.getString("usermessage", "");
	}

	/**
	 * isFirstLogin：首次启动.
	 */
	public static boolean isFirstLogin(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"WG", Context.MODE_PRIVATE);
		// Defaults to true and stays true until setFirstLogin stores false; no method here sets it
		// back.
		return sp.getBoolean("isFirstLogin", true);
	}

	/**
	 * setFirstLogin: 更换登陆状态.
	 */
	public static void setFirstLogin(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"WG", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("isFirstLogin", false);
		editor.commit();
	}

	/************* 主页的存储方法 *******************/
	/**
	 * 主页的信息存储
	 * 
	 * @return void
	 */
	public static void saveMain(Context ctx, String message, boolean issave) {
		SharedPreferences sp = ctx.getSharedPreferences(
				"WG", ctx.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("main_message_issave", issave);
		editor.putString("main_message", message);
		editor.commit();
	}

	/**
	 * 获取主页存储状态
	 * 
	 * @return boolean
	 */
	public static boolean getIsMainSave(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"WG", context.MODE_PRIVATE);
		// Main-page data uses its own pair of keys, separate from the user-message pair.
		return sp.getBoolean("main_message_issave", false);
	}

	/**
	 * 获取主页存储数据
	 * 
	 * @return String
	 */
	public static String getMainMessage(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"WG", context.MODE_PRIVATE);
		return sp.getString("main_message", "");
	}

	/**
	 * 保存是否去认证
	 * 
	 * @param context
	 * @param islook
	 */
	public static void setLook(Context context, boolean islook) {
		SharedPreferences sp = context.getSharedPreferences(
				"WG", context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("is_renzheng", islook);
		editor.commit();
	}

	/**
	 * 获取是否去认证
	 * 
	 * @param context
	 * @return boolean
	 */
	public static boolean isLook(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"WG", context.MODE_PRIVATE);
		return sp.getBoolean("is_renzheng", false);
	}
}
