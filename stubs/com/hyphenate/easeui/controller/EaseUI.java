// Stand-in for EaseUI's EaseUI: starts the chat client and alerts the user to new messages as the app's
// settings provider allows.
package com.hyphenate.easeui.controller;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.SystemClock;
import android.os.Vibrator;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;

public class EaseUI {
    private static final EaseUI instance = new EaseUI();

    private final Notifier notifier = new Notifier();
    private Context context;
    private EaseSettingsProvider settingsProvider;

    public static EaseUI getInstance() {
        return instance;
    }

    /**
     * This stub always returns true, clears any settings provider set before, and initialises the
     * chat client again on every call; EaseUI's own init returns true at once when it has already
     * run, and keeps an existing provider, setting a default one only when none is set.
     */
    public synchronized boolean init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        settingsProvider = null;
        EMClient.getInstance().init(this.context, options);
        return true;
    }

    public void setSettingsProvider(EaseSettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    public Notifier getNotifier() {
        return notifier;
    }

    public interface EaseSettingsProvider {
        boolean isMsgNotifyAllowed(EMMessage message);

        boolean isMsgSoundAllowed(EMMessage message);

        boolean isMsgVibrateAllowed(EMMessage message);

        boolean isSpeakerOpened();
    }

    public class Notifier {
        private long lastAlert;

        /** Vibrates and plays the notification tone, each if allowed, at most once a second. */
        public synchronized void vibrateAndPlayTone(EMMessage message) {
            long now = SystemClock.elapsedRealtime();
            if (context == null || now - lastAlert < 1000) {
                return;
            }
            lastAlert = now;
            EaseSettingsProvider provider = settingsProvider;
            if (provider == null || provider.isMsgVibrateAllowed(message)) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
                }
            }
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            boolean silent = audio != null && audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
            if (!silent && (provider == null || provider.isMsgSoundAllowed(message))) {
                Ringtone tone = RingtoneManager.getRingtone(context,
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                if (tone != null) {
                    tone.play();
                }
            }
        }
    }
}
