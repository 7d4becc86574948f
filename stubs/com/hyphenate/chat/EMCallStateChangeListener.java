// Stand-in for the Hyphenate chat SDK's EMCallStateChangeListener: the call state and error types.
package com.hyphenate.chat;

public interface EMCallStateChangeListener {
    enum CallState {}

    enum CallError {}
}
