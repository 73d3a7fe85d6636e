// Stand-in for com.googlecode.androidilbc.IlbcPlayer (android-ilbc): plays an audio file through android.media.MediaPlayer and reports when it ends.
package com.googlecode.androidilbc;

import android.media.MediaPlayer;

public class IlbcPlayer {
    private MediaPlayer player;

    /**
     * Stops what is playing and plays the file. The listener hears onComplete when the file has
     * played to its end or could not be played.
     */
    public synchronized void play(String path, final OnPlayCompleteListener listener) {
        stop();
        final MediaPlayer p = new MediaPlayer();
        p.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finished(mp, listener);
            }
        });
        p.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finished(mp, listener);
                return true;
            }
        });
        player = p;
        try {
            p.setDataSource(path);
            p.prepare();
            p.start();
        } catch (Exception e) {
            finished(p, listener);
        }
    }

    private void finished(MediaPlayer mp, OnPlayCompleteListener listener) {
        synchronized (this) {
            if (player != mp) {
                return;
            }
            player = null;
        }
        mp.release();
        if (listener != null) {
            listener.onComplete();
        }
    }

    /** Stops playback without calling the listener. */
    public synchronized void stop() {
        if (player == null) {
            return;
        }
        MediaPlayer p = player;
        player = null;
        try {
            p.stop();
        } catch (IllegalStateException e) {
            // not started
        }
        p.release();
    }

    public interface OnPlayCompleteListener {
        void onComplete();
    }
}
