// Stand-in for com.pili.pldroid.player.PLOnCompletionListener (PLDroidPlayer): playback reached the end.
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
