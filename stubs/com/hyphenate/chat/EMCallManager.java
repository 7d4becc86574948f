// Stand-in for the Hyphenate chat SDK's EMCallManager: keeps the last call state that its handler delivers.
package com.hyphenate.chat;

import com.hyphenate.chat.EMCallStateChangeListener.CallError;
import com.hyphenate.chat.EMCallStateChangeListener.CallState;

public class EMCallManager {
    CallState callState;
    CallError callError;

    static void _access$100(EMCallManager manager, CallState state, CallError error) {
        manager.callState = state;
        manager.callError = error;
    }
}
