// Stand-in for the Hyphenate chat SDK's chat room manager: this client keeps no chat rooms, so leaving one
// drops its conversation.
package com.hyphenate.chat;

public class EMChatRoomManager {
    private final EMChatManager chatManager;

    EMChatRoomManager(EMChatManager chatManager) {
        this.chatManager = chatManager;
    }

    public void leaveChatRoom(String roomId) {
        chatManager.deleteConversation(roomId, true);
    }
}
