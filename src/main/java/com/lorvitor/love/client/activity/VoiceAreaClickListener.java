/*
 * Tapping the play button calls toggleVoice on the answer screen with the voice file captured when
 * the answer loaded.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

class VoiceAreaClickListener implements View.OnClickListener {
    final SocietyAnswerCallback parent;
    final String voiceFile;

    VoiceAreaClickListener(SocietyAnswerCallback parent, String voiceFile) {
        this.parent = parent;
        this.voiceFile = voiceFile;
    }

    @Override
    public void onClick(View v) {
        parent.activity.toggleVoice(voiceFile);
    }
}
