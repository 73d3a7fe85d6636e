package com.ralreno.onconference.core;

import com.ralreno.onconference.data.ConferenceDataType;
import com.ralreno.onconference.data.ConferenceMemberDataType;
import com.ralreno.onconference.net.HttpInterface;
import com.ralreno.onconference.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Runs a phone conference on the conference service (HttpInterface): calls every member who is
 * not in it, hangs every member up, ends the conference. While members are called, the member
 * list is fetched from the service every few seconds (who is in the call, who hung up) and the
 * status listener told.
 */
public class CoreImpl {

    /** The members' call states changed. */
    public interface ConferenceStatusListener {
        void conferenceStatusUpdate();
    }

    private static final long POLL_INTERVAL = 3000;

    /**
     * These are shared by every conference: one listener and at most one polling thread for the
     * whole process.
     */
    private static ConferenceStatusListener statusListener;
    private static Thread poller;

    public static synchronized void setStatusListener(ConferenceStatusListener listener) {
        statusListener = listener;
    }

    /**
     * Always called from worker threads. A listener that touches views must move to the UI thread
     * itself.
     */
    private static void notifyStatus() {
        // Copied to a local so that the null check and the call use the same listener.
        ConferenceStatusListener l = statusListener;
        if (l != null) {
            l.conferenceStatusUpdate();
        }
    }

    /**
     * Takes a snapshot of the members as a list. A conference with no members gives an empty list.
     */
    private static List<ConferenceMemberDataType> members(ConferenceDataType conf) {
        List<ConferenceMemberDataType> list = new ArrayList<ConferenceMemberDataType>();
        Iterator<Map.Entry<String, ConferenceMemberDataType>> it = conf.getIteratorOfMemberData();
        while (it.hasNext()) {
            list.add(it.next().getValue());
        }
        return list;
    }

    /** Calls each member not in the call (by SIP when the conference says so, else by phone). */
    public static void inviteAllMember(final ConferenceDataType conf) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Set before any invite so that the poller started below runs. The poller's loop
                // ends once the status leaves MEETING.
                conf.status = ConferenceDataType.Status.MEETING;
                // SIP calls address a member by onconid, and phone calls by number.
                int callType = conf.useSIP ? HttpInterface.CALLTYPE_ONCON : HttpInterface.CALLTYPE_NUMBER;
                for (ConferenceMemberDataType m : members(conf)) {
                    // Members already in the call are not called again. A member whose invite
                    // fails keeps its old status and is tried again on the next call.
                    if (m.status == ConferenceMemberDataType.Status.INCALL) {
                        continue;
                    }
                    HttpInterface.Result r = HttpInterface.conferenceInvite(conf,
                            callType == HttpInterface.CALLTYPE_NUMBER ? m.number : m.onconid, callType);
                    if (r == HttpInterface.Result.SUCCESS) {
                        m.status = ConferenceMemberDataType.Status.CALLING;
                    } else {
                        Log.e(Log.TAG, "invite " + m.onconid + ": " + r);
                    }
                }
                notifyStatus();
                // Polling starts even if every invite failed. A poller that is still alive is
                // kept, and no second one is started.
                startPolling(conf);
            }
        }).start();
    }

    /** Hangs up every member in (or being called into) the conference. */
    public static void kickAllMember(final ConferenceDataType conf) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (ConferenceMemberDataType m : members(conf)) {
                    // Only members with a memberid who have not hung up are kicked. The kick's
                    // result is not checked; every member is marked HUNGUP here.
                    if (m.status != ConferenceMemberDataType.Status.HUNGUP && m.memberid != null) {
                        HttpInterface.conferenceKick(conf, m.memberid);
                    }
                    m.status = ConferenceMemberDataType.Status.HUNGUP;
                }
                notifyStatus();
            }
        }).start();
    }

    /** Ends the conference on the service; the member list is no longer fetched. */
    public static void stopConference(final ConferenceDataType conf) {
        // The poller is interrupted on the calling thread, before the end request is sent.
        stopPolling();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpInterface.conferenceEnds(conf);
                for (ConferenceMemberDataType m : members(conf)) {
                    m.status = ConferenceMemberDataType.Status.HUNGUP;
                }
                notifyStatus();
            }
        }).start();
    }

    /**
     * Synchronized with stopPolling, so poller is read and replaced by one thread at a time.
     */
    private static synchronized void startPolling(final ConferenceDataType conf) {
        if (poller != null && poller.isAlive()) {
            return;
        }
        poller = new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls once every POLL_INTERVAL (3 s) until the thread is interrupted or the
                // conference leaves MEETING.
                while (!Thread.currentThread().isInterrupted()
                        && conf.status == ConferenceDataType.Status.MEETING) {
                    HttpInterface.conferenceList(conf);
                    notifyStatus();
                    try {
                        Thread.sleep(POLL_INTERVAL);
                    } catch (InterruptedException e) {
                        // Interrupted while sleeping, so the poller stops at once.
                        return;
                    }
                }
            }
        }, "conference members");
        poller.start();
    }

    private static synchronized void stopPolling() {
        if (poller != null) {
            poller.interrupt();
            // Clearing the reference lets the next startPolling start a new poller right away.
            poller = null;
        }
    }
}
