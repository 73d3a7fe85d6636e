// Stand-in for com.pili.pldroid.player.IMediaController (PLDroidPlayer): the on-screen controller a PLVideoView hands itself to.
package com.pili.pldroid.player;

import android.view.View;

public interface IMediaController {
    void setMediaPlayer(MediaPlayerControl player);

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void show();

    void show(int timeout);

    void hide();

    boolean isShowing();

    /** What a controller may ask of the player it drives. */
    interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long position);

        boolean isPlaying();

        int getBufferPercentage();
    }
}
