/*
 * Records microphone audio to a timestamped AMR file, which is then either kept or discarded.
 * startRecording discards any clip still in progress, sets up a MediaRecorder, then starts a
 * background thread that samples loudness and elapsed time for the handler. The thread runs until
 * recording stops or a new recorder replaces the one it started with. stopRecoding and
 * discardRecording both release the recorder, and setting it to null also ends the sampling
 * thread.
 */
package com.hyphenate.easeui.model;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice clip (AMR) into the app's files. While recording, the handler gets a message
 * every 100 ms: what is the loudness (0..13), arg1 the whole seconds recorded so far.
 */
public class EaseVoiceRecorder {
    private static final String EXTENSION = ".amr";

    private final Handler handler;
    private volatile MediaRecorder recorder;
    private boolean isRecording;
    private long startTime;
    private File file;
    private String voiceFileName;

    public EaseVoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /**
     * Starts a new clip and returns its path; null when recording could not start.
     */
    public String startRecording(Context context) {
        // Stops and deletes a clip still in progress; a clip already kept by stopRecoding
        // survives, since its recorder is already null.
        discardRecording();
        File dir = context.getExternalFilesDir("voice");
        // Falls back to internal storage when external storage is unavailable.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "voice");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        voiceFileName = "voice" + System.currentTimeMillis() + EXTENSION;
        file = new File(dir, voiceFileName);
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // Drops the half-set-up recorder so later calls see no recording; getVoiceFilePath
            // then returns null.
            release();
            file = null;
            return null;
        }
        isRecording = true;
        startTime = SystemClock.elapsedRealtime();
        // Captured so the thread can tell when a later start has replaced its recorder;
        // isRecording alone would be true again for the new clip and keep the old loop posting.
        final MediaRecorder started = recorder;
        new Thread(() -> {
            while (isRecording) {
                MediaRecorder current = recorder;
                if (current != started) {
                    break;
                }
                Message msg = new Message();
                try {
                    // Scales the peak amplitude since the last call (0..32767) to 0..13, e.g.
                    // 16384 * 13 / 32767 = 6.
                    msg.what = current.getMaxAmplitude() * 13 / 0x7FFF;
                } catch (RuntimeException e) {
                    msg.what = 0;
                }
                // Whole seconds, truncated: 2500 ms gives 2.
                msg.arg1 = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
                handler.sendMessage(msg);
                SystemClock.sleep(100);
            }
        }).start();
        return file.getAbsolutePath();
    }

    /**
     * Stops and deletes the clip being recorded.
     */
    public void discardRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
            }
            release();
            if (file != null && file.exists() && !file.isDirectory()) {
                file.delete();
            }
        }
        isRecording = false;
    }

    /**
     * Stops and keeps the clip; returns its length in seconds, or a negative value when nothing
     * usable was recorded.
     */
    public int stopRecoding() {
        if (recorder == null) {
            return 0;
        }
        // Cleared before stop so the sampling thread ends its loop.
        isRecording = false;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop throws when no valid audio was captured, for example when called right after
            // start.
            release();
            return -1;
        }
        release();
        if (file == null || !file.exists() || !file.isFile() || file.length() == 0) {
            return -1;
        }
        // Counted from start to now and truncated, so 1900 ms returns 1 and a clip under a second
        // returns 0.
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    public boolean isRecording() {
        return isRecording;
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }

    public String getVoiceFileName() {
        return voiceFileName;
    }
}
