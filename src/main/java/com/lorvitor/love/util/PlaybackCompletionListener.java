/*
 * When a MediaPlayer finishes, hands the Message supplied at construction to
 * MessageUtils.stopVoicePlayback.
 */
package com.lorvitor.love.util;

import android.media.MediaPlayer;
import android.os.Message;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener { final Message message;
    PlaybackCompletionListener(Message message)  { this.message = message;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        MessageUtils.stopVoicePlayback(message);
    }
}
