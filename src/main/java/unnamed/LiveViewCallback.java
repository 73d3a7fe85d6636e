package unnamed;

import android.app.Activity;

/**
 * What the live screens and the chat screens ask of the live controller: open a group's live
 * broadcasts (list, details, room, replay), the viewer pop of a group chat, the live right of a
 * group, and whether a live screen is open or playing.
 */
public interface LiveViewCallback {
    boolean isViewerActivityOpen();
    void openLiveList(String groupId);
    boolean isCreatorOf(LiveInfo liveData);
    void showStoppedPop(Activity a);
    void stopPopPlayer(Activity a);
    boolean isLiveActivityOpen();
    String getLiveRight(String groupId);
    void removePopView(Activity a);
    /**
     * Results arrive through LiveListCallback, whose success flag must be checked before reading
     * the lists.
     */
    void fetchLiveDay(String groupId, LiveListCallback callback);
    boolean isPlaying();
    /**
     * Fills the given LiveInfo in place, and the callback reports whether that worked;
     * LiveStarter.queryLiveInfo relies on this.
     */
    void fetchLiveInfoOnly(LiveInfo liveInfo, BooleanCallback callback);
    void openLiveDetailFor(LiveInfo liveInfo);
    void showViewerPop(Activity a, LiveInfo liveInfo);
    void openLiveInfoById(String liveId);
    void enterLive(Activity a, LiveInfo liveInfo);
    void fetchLiveList(String groupId, LiveListCallback callback);
    void openLiveById(String liveId);
    void fetchLiveRight(String groupId, BooleanCallback callback);
    void joinGroup(String groupId, String code, BooleanCallback callback);
    void showWebPage();
    void refreshPop(Activity a);
    void onPause();
    void onResume();
}
