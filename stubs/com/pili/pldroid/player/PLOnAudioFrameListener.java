// Stand-in for com.pili.pldroid.player.PLOnAudioFrameListener (PLDroidPlayer): decoded audio frames (the MediaPlayer-based stand-in delivers none).
package com.pili.pldroid.player;

public interface PLOnAudioFrameListener {
    void onAudioFrameAvailable(byte[] data, int size, int samplerate, int channels, int datawidth, long ts);
}
