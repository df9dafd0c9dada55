/*
 * Masks a card number as three star groups plus its last four characters.
 */
package com.alvivia.alvivia.utils;

public class StringUtil {

    public static String hideBank(String text) {
        // Four or fewer characters come back unchanged; "1234567890" becomes "**** **** ****7890".
        if (text.length() > 4) {
            text = "**** **** ****" + text.substring(text.length() - 4, text.length());
        }
        return text;

    }

}
