// Stand-in for com.pili.pldroid.player.PLOnVideoFrameListener (PLDroidPlayer): decoded video frames (the MediaPlayer-based stand-in delivers none).
package com.pili.pldroid.player;

public interface PLOnVideoFrameListener {
    void onVideoFrameAvailable(byte[] data, int size, int width, int height, int format, long ts);
}
