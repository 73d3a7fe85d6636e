// Stand-in for com.pili.pldroid.player.PlayerState (PLDroidPlayer): the states a PLVideoView reports.
package com.pili.pldroid.player;

public enum PlayerState {
    IDLE,
    PREPARING,
    PREPARED,
    PLAYING,
    PAUSED,
    RECONNECTING,
    PLAYING_CACHE,
    COMPLETED,
    ERROR
}
