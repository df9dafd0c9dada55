/* Stand-in for Hyphenate's EMChatManager: each user's conversations live in memory for the process;
   loadAllConversations() brings the signed-in user's ones into view. */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> byUser = new HashMap<>();
    private Map<String, EMConversation> loaded = new LinkedHashMap<>();

    EMChatManager() {
    }

    public void loadAllConversations() {
        String user = EMClient.getInstance().currentUser;
        loaded = byUser.get(user);
        if (loaded == null) {
            loaded = new LinkedHashMap<>();
            byUser.put(user, loaded);
        }
    }

    void unload() {
        loaded = new LinkedHashMap<>();
    }

    public Map<String, EMConversation> getAllConversations() {
        return loaded;
    }

    /** The conversation with this user, created when there is none yet. */
    public EMConversation getConversation(String id) {
        EMConversation conversation = loaded.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id);
            loaded.put(id, conversation);
        }
        return conversation;
    }
}
