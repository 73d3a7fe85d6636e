package unnamed;

import java.util.List;

/**
 * What ConfManager tells the screens about the video conferences: the list of running
 * conferences, a conference's state ("started", "ended", ...), a member event of a conference
 * (openMic, closeMic, addMem, leaveMem, talking, startedRecording, ... with the members it
 * concerns), a conference's new state, all conferences cleared, and the host ending a conference.
 */
public interface ConfListener {

    /**
     * Called on the thread making the change, often the sync thread, so view work must be posted
     * to the UI thread.
     */
    void onConfListChanged(List<ConfInfo> conferences);

    void onConfStateChanged(String confId, String state);

    void onConfMembersChanged(String confId, String event, List<ConfMember> members);

    void onConfUpdated(ConfInfo conf);

    default void onConfCleared() {
    }

    default void onHostDestroyedMeeting(String confId) {
    }
}
