/* Stand-in for Hyphenate's EMConversation: a chat with one user and the texts sent in it. */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String id;
    private final List<String> messages = new ArrayList<>();

    EMConversation(String id) {
        this.id = id;
    }

    public String conversationId() {
        return id;
    }

    public List<String> getAllMessages() {
        return messages;
    }
}
