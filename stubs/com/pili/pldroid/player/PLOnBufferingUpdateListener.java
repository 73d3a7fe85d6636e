// Stand-in for com.pili.pldroid.player.PLOnBufferingUpdateListener (PLDroidPlayer): buffered percentage of the stream.
package com.pili.pldroid.player;

public interface PLOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}
