package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.app.live.LiveController;
import com.ralreno.oncon.application.MyApplication;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the live broadcasts this device knows of, one per group (the one being started or
 * watched), and opens the live screens from outside the live package: start a broadcast for a
 * group (after checking the group's live right), open a broadcast's room or details by its id,
 * the live agreement. Listeners hear when the known broadcasts change.
 */
public class LiveStarter {

    /** The known broadcasts changed (the group's id is passed). */
    public interface LiveListener {
        void onTypeChanged(String type);
    }

    private static LiveStarter instance;
    /**
     * Copy-on-write, so a listener may add or remove listeners while being notified without
     * breaking the loop.
     */
    private static final List<LiveListener> listeners = new CopyOnWriteArrayList<LiveListener>();

    /**
     * Keyed by group id, so a second broadcast for the same group replaces the first. Guarded by
     * this instance's lock.
     */
    private final HashMap<String, LiveInfo> lives = new HashMap<String, LiveInfo>();

    public static synchronized LiveStarter getInstance() {
        if (instance == null) {
            instance = new LiveStarter();
        }
        return instance;
    }

    public static void addListener(LiveListener listener) {
        // Null and already-added listeners are ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(LiveListener listener) {
        listeners.remove(listener);
    }

    private static void notifyChanged(String groupId) {
        for (LiveListener l : listeners) {
            l.onTypeChanged(groupId);
        }
    }

    /** The broadcast known for the group, or null. */
    public synchronized LiveInfo getLive(String groupId) {
        return groupId == null ? null : lives.get(groupId);
    }

    public void putLive(LiveInfo live) {
        // A live without a group cannot be keyed and is dropped without notice.
        if (live == null || live.groupId == null) {
            return;
        }
        synchronized (this) {
            lives.put(live.groupId, live);
        }
        // Listeners are called outside the lock, so one may call back into getLive or putLive.
        // Every put notifies, even when the same live is put again.
        notifyChanged(live.groupId);
    }

    public void removeLive(LiveInfo live) {
        if (live == null || live.groupId == null) {
            return;
        }
        boolean removed;
        synchronized (this) {
            // Removes whatever broadcast the group holds, even a different object from the one
            // passed.
            removed = lives.remove(live.groupId) != null;
        }
        // Listeners hear only of removals that changed the map.
        if (removed) {
            notifyChanged(live.groupId);
        }
    }

    /** "1" when the signed-in user may broadcast in the group (as last fetched). */
    public String getGroupLiveRight(String groupId) {
        // Reads what was last stored; nothing is fetched here.
        return MyApplication.getInstance().liveRights.get(groupId);
    }

    private static Context screen() {
        // Falls back to the application context when no activity is on top.
        Activity top = MyApplication.getInstance().activityManager.getTopActivity();
        return top != null ? top : MyApplication.getInstance();
    }

    /** Starts a broadcast for the group of the given live, if the group allows it. */
    public void start(Activity activity, LiveInfo info) {
        // Uses the caller's activity rather than the top one.
        new LiveController(activity).checkRightAndStartLive(info);
    }

    /** Opens the broadcast's room (to watch it, or back to one's own). */
    public void openLiveRoom(String liveId) {
        new LiveController(screen()).openLiveById(liveId);
    }

    public void openLiveDetail(String liveId) {
        new LiveController(screen()).openLiveInfoById(liveId);
    }

    /** Fetches the broadcast from the server into the given object. */
    public void queryLiveInfo(LiveInfo info, BooleanCallback callback) {
        new LiveController(screen()).fetchLiveInfoOnly(info, callback);
    }

    /** The terms a broadcaster agrees to, as a web page. */
    public void openAgreement() {
        Intent intent = new Intent(MyApplication.getInstance(), WebViewActivity.class);
        // Needed because the intent is started from the application context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", AppConfig.liveWebUrl + "/agreement");
        MyApplication.getInstance().startActivity(intent);
    }
}
