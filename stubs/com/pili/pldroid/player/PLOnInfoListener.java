// Stand-in for com.pili.pldroid.player.PLOnInfoListener (PLDroidPlayer): player information events (the codes are android.media.MediaPlayer's).
package com.pili.pldroid.player;

import android.media.MediaPlayer;

public interface PLOnInfoListener {
    int MEDIA_INFO_BUFFERING_START = MediaPlayer.MEDIA_INFO_BUFFERING_START;
    int MEDIA_INFO_BUFFERING_END = MediaPlayer.MEDIA_INFO_BUFFERING_END;

    void onInfo(int what, int extra);
}
