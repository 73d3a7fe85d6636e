// Stand-in for com.pili.pldroid.player.PLOnPreparedListener (PLDroidPlayer): the stream is ready; the argument is the time preparing took, in ms.
package com.pili.pldroid.player;

public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
