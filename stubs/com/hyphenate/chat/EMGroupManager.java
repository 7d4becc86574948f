// Stand-in for the Hyphenate chat SDK's group manager: this client keeps no groups, so leaving one drops its
// conversation.
package com.hyphenate.chat;

public class EMGroupManager {
    private final EMChatManager chatManager;

    EMGroupManager(EMChatManager chatManager) {
        this.chatManager = chatManager;
    }

    public void leaveGroup(String groupId) {
        chatManager.deleteConversation(groupId, true);
    }
}
