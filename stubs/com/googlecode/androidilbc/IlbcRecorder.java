// Stand-in for com.googlecode.androidilbc.IlbcRecorder (android-ilbc): records the microphone to the save path through android.media.MediaRecorder (AMR-NB, not iLBC).
package com.googlecode.androidilbc;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.IOException;

public class IlbcRecorder {
    private static final float MAX_RECORDER_AMPLITUDE = 32767f;

    private MediaRecorder recorder;
    private String savePath;
    private OnRecordCompleteListener listener;
    private long startTime;
    private long duration;

    public void setSavePath(String path) {
        savePath = path;
    }

    public void setOnRecordCompleteListener(OnRecordCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Starts recording into the save path. Throws IllegalStateException when the microphone or
     * the file cannot be opened.
     */
    public synchronized void startRecord() {
        if (recorder != null) {
            return;
        }
        duration = 0;
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            r.setOutputFile(savePath);
            r.prepare();
            r.start();
        } catch (IOException | RuntimeException e) {
            r.release();
            throw new IllegalStateException("cannot record to " + savePath, e);
        }
        recorder = r;
        startTime = SystemClock.elapsedRealtime();
    }

    /** Stops recording, keeps the duration and tells the listener the recording is complete. */
    public void stopRecord() {
        synchronized (this) {
            if (recorder == null) {
                return;
            }
            duration = SystemClock.elapsedRealtime() - startTime;
            MediaRecorder r = recorder;
            recorder = null;
            try {
                r.stop();
            } catch (RuntimeException e) {
                // nothing was recorded: the file holds no audio
                duration = 0;
            } finally {
                r.release();
            }
        }
        if (listener != null) {
            listener.complete();
        }
    }

    /** Length of the current or last recording, in milliseconds. */
    public synchronized long getRecordDuration() {
        if (recorder != null) {
            return SystemClock.elapsedRealtime() - startTime;
        }
        return duration;
    }

    /** Loudness since the last call, from 0 to 100; 0 when not recording. */
    public synchronized float getRecordAmplitude() {
        if (recorder == null) {
            return 0;
        }
        try {
            return recorder.getMaxAmplitude() * 100f / MAX_RECORDER_AMPLITUDE;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public interface OnRecordCompleteListener {
        void complete();
    }
}
