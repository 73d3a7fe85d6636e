// Stand-in for com.pili.pldroid.player.PLOnErrorListener (PLDroidPlayer): a playback error; true means the listener handled it.
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
