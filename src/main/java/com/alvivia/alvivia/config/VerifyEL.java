/*
 * Regex patterns for checking phone number and password input formats.
 */
package com.alvivia.alvivia.config;

public class VerifyEL {

	/** 手机号格式验证 */
	public static final String TEL = "1[0-9][0-9]{9}";

	/** 密码格式验证 */
	public static final String PASSWORD = "[A-Za-z0-9_]{6,20}";
}
