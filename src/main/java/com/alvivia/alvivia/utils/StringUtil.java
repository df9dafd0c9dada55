package com.alvivia.alvivia.utils;

public class StringUtil {

    /**
     * "6222021234567890" becomes "**** **** ****7890". Four or fewer characters come back
     * unchanged.
     */
    public static String hideBank(String text) {
        String temp = text;
        if (temp.length() > 4) {
            temp = "**** **** ****" + temp.substring(temp.length() - 4, temp.length());
        }
        return temp;

    }

}
