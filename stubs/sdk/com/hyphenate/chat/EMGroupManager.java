// Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat): the group manager. There are no groups without the IM server.
package com.hyphenate.chat;

public class EMGroupManager {
    EMGroupManager() {
    }

    public void loadAllGroups() {
        // No groups are kept locally.
    }
}
