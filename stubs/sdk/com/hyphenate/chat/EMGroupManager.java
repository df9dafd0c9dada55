/* Stand-in for Hyphenate's EMGroupManager: the stand-in has no chat groups. */
package com.hyphenate.chat;

public class EMGroupManager {
    EMGroupManager() {
    }

    /** There are no groups to bring into memory. */
    public void loadAllGroups() {
    }
}
