// Stand-in for org.linphone.core.Call (liblinphone, new API): one call of a Core, with its state, addresses and media settings.
package org.linphone.core;

import android.os.SystemClock;

public class Call {

    public enum State {
        Idle,
        IncomingReceived,
        OutgoingInit,
        OutgoingProgress,
        OutgoingRinging,
        OutgoingEarlyMedia,
        Connected,
        StreamsRunning,
        Pausing,
        Paused,
        Resuming,
        Error,
        End,
        PausedByRemote,
        UpdatedByRemote,
        Released
    }

    /** The silence level reported as record volume, in dB. */
    private static final float SILENCE_DB = -96f;

    private final Core core;
    private final CallLog callLog;
    private final CallParams remoteParams = new CallParams();
    private final CallParams currentParams = new CallParams();
    private State state = State.Idle;
    private long streamsStartTime;

    Call(Core core, CallLog callLog) {
        this.core = core;
        this.callLog = callLog;
    }

    void setState(State newState) {
        if (newState == State.StreamsRunning && streamsStartTime == 0) {
            streamsStartTime = SystemClock.elapsedRealtime();
        }
        state = newState;
    }

    public State getState() {
        return state;
    }

    public CallLog getCallLog() {
        return callLog;
    }

    /** The other party; every call here is placed from this side, so it is the callee. */
    public Address getRemoteAddress() {
        return callLog.getToAddress();
    }

    public String getRemoteAddressAsString() {
        return getRemoteAddress().asStringUriOnly();
    }

    /** The remote side's settings; nothing has been heard from it, so these are the defaults. */
    public CallParams getRemoteParams() {
        return remoteParams;
    }

    /** This side's settings for the call. */
    public CallParams getCurrentParams() {
        return currentParams;
    }

    /** Seconds since the media started; 0 when it never did. */
    public int getDuration() {
        return streamsStartTime == 0 ? 0 : (int) ((SystemClock.elapsedRealtime() - streamsStartTime) / 1000);
    }

    /** Loudness of the microphone in dB; nothing is captured here, so it is silence. */
    public float getRecordVolume() {
        return SILENCE_DB;
    }

    /** Pauses a running call; returns -1 when it is not running. */
    public int pause() {
        return core.pauseCall(this);
    }

    /** Resumes a paused call; returns -1 when it is not paused. */
    public int resume() {
        return core.resumeCall(this);
    }

    /** Accepts the update that the remote side asked for, with these settings; -1 when none is pending. */
    public int acceptUpdate(CallParams params) {
        return core.acceptCallUpdate(this, params);
    }

    public int terminate() {
        return core.terminateCall(this);
    }
}
