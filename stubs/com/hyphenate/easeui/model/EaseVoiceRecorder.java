// Stand-in for EaseUI's EaseVoiceRecorder: records the microphone with MediaRecorder into an AMR file in the
// app's files, and sends the sound level (0 to 13) to the given handler ten times a second while recording.
package com.hyphenate.easeui.model;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

public class EaseVoiceRecorder {
    /** What stopRecoding answers when the recorder failed. */
    private static final int FAILED = 401;

    private final Handler levelHandler;
    private final Handler poller = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private File file;
    private long startTime;

    private final Runnable pollLevel = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            int level;
            try {
                level = recorder.getMaxAmplitude() * 13 / 0x7FFF;
            } catch (RuntimeException e) {
                level = 0;
            }
            levelHandler.sendEmptyMessage(Math.max(0, Math.min(13, level)));
            poller.postDelayed(this, 100);
        }
    };

    public EaseVoiceRecorder(Handler levelHandler) {
        this.levelHandler = levelHandler;
    }

    /** Starts recording into a new file and returns its path, or null if the recorder could not start. */
    public String startRecording(Context context) {
        discardRecording();
        File dir = new File(context.getFilesDir(), "voice");
        dir.mkdirs();
        file = new File(dir, "voice_" + System.currentTimeMillis() + ".amr");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            file.delete();
            file = null;
            return null;
        }
        startTime = SystemClock.elapsedRealtime();
        poller.post(pollLevel);
        return file.getAbsolutePath();
    }

    /** Stops and returns the length in whole seconds: 0 if shorter than a second (the file is dropped), 401 on failure. */
    public int stopRecoding() {
        if (recorder == null) {
            return 0;
        }
        poller.removeCallbacks(pollLevel);
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            seconds = FAILED;
        }
        recorder.release();
        recorder = null;
        if (seconds < 1 || seconds == FAILED) {
            file.delete();
        }
        return seconds;
    }

    /** Drops a recording in progress and its file; a finished recording is left alone. */
    public void discardRecording() {
        poller.removeCallbacks(pollLevel);
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
        }
        recorder.release();
        recorder = null;
        file.delete();
        file = null;
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }

    public boolean isRecording() {
        return recorder != null;
    }
}
