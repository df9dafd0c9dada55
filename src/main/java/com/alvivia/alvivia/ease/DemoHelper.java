package com.alvivia.alvivia.ease;

import com.hyphenate.chat.EMClient;

/**
 * Chat helper shared by the ease classes: tells whether a chat login is kept.
 */
public class DemoHelper {
    private static DemoHelper instance = null;

    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }
}
