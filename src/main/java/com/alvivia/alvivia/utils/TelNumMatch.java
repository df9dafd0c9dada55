/*
 * Checks that a string is a complete mainland mobile number.
 */
package com.alvivia.alvivia.utils;

import java.util.regex.Pattern;

public class TelNumMatch {
    // Mainland mobile numbers: 11 digits, "1" then 3-9, e.g. 13812345678.
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isValidPhoneNumber(String number) {
        // A null number throws NullPointerException from matcher().
        return MOBILE.matcher(number).matches();
    }
}
