/*
 * Tapping the voice area calls toggleVoice on the answer screen with the voice file captured when
 * the answer loaded.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

class VoicePlayClickListener implements View.OnClickListener {
    final SocietyAnswerCallback parent;
    final String voiceFile;

    VoicePlayClickListener(SocietyAnswerCallback parent, String voiceFile) {
        this.parent = parent;
        this.voiceFile = voiceFile;
    }

    @Override
    public void onClick(View v) {
        parent.activity.toggleVoice(voiceFile);
    }
}
