/*
 * Answers EaseUI's per-message questions about incoming chat. Notifications and speaker mode are
 * always refused. Sound and vibration follow the user's switches in AppPreferences, read again on
 * every call, so a changed setting applies to the next message.
 */
package com.lorvitor.love.client;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.lorvitor.love.util.AppPreferences;

class ChatSettingsProvider implements EaseUI.EaseSettingsProvider{
    final LoveApplication application;

    ChatSettingsProvider (LoveApplication application) {
        this.application = application;
    }

    @Override
    public boolean isMsgNotifyAllowed (EMMessage message) {
        return false;
    }

    @Override
    public boolean isMsgSoundAllowed (EMMessage message) {
        return AppPreferences.isSoundEnabled();
    }

    @Override
    public boolean isMsgVibrateAllowed (EMMessage message) {
        return AppPreferences.isVibrationEnabled();
    }

    @Override
    public boolean isSpeakerOpened () {
        return false;
    }
}
