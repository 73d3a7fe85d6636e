package unnamed;

import android.view.View;

/**
 * One tab of the main screen: the layout of its tab view, its tag and title, the skin keys of its
 * icon, text and text colour, whether it opens without a bound phone number (locked), and an
 * optional click listener that replaces switching to its page.
 * The on...Changed calls mark that the content behind the tab has changed (a page action for it
 * arrived) until the tab is shown again.
 */
public class TabInfo {
    /**
     * Nothing here clears changed. Each on...Changed call below only sets it, so several calls
     * before the tab is shown have the same effect as one.
     */
    public int layoutRes;
    public String tag;
    public String title;
    public int iconKey;
    public int textKey;
    public int textColorKey;
    public boolean locked;
    public View.OnClickListener clickListener;
    /** The content behind the tab has changed since it was last shown. */
    public boolean changed;

    /**
     * clickListener and changed are not set here, so a new tab has no listener and starts as
     * unchanged.
     */
    public TabInfo(String tag, String title, int layoutRes, int iconKey, int textKey, int textColorKey,
            boolean locked) {
        this.tag = tag;
        this.title = title;
        this.layoutRes = layoutRes;
        this.iconKey = iconKey;
        this.textKey = textKey;
        this.textColorKey = textColorKey;
        this.locked = locked;
    }

    private void markChanged() {
        changed = true;
    }

    /**
     * All the on...Changed calls below differ only in name. Each one sets changed.
     */
    public void onDiscoverChanged() {
        markChanged();
    }

    public void onMessageChanged() {
        markChanged();
    }

    public void onWorkChanged() {
        markChanged();
    }

    public void onAppsChanged() {
        markChanged();
    }

    public void onMeChanged() {
        markChanged();
    }

    public void onWebChanged() {
        markChanged();
    }

    public void onChatChanged() {
        markChanged();
    }

    public void onFriendChanged() {
        markChanged();
    }

    public void onGroupChanged() {
        markChanged();
    }

    public void onPublicAccountChanged() {
        markChanged();
    }

    public void onAttendanceChanged() {
        markChanged();
    }

    public void onClockInChanged() {
        markChanged();
    }

    public void onMomentsChanged() {
        markChanged();
    }

    public void onScheduleChanged() {
        markChanged();
    }

    public void onNewFriendChanged() {
        markChanged();
    }

    public void onFriendRequestCountChanged() {
        markChanged();
    }

    public void onCallChanged() {
        markChanged();
    }

    public void onOrgChanged() {
        markChanged();
    }

    public void onMeetingChanged() {
        markChanged();
    }

    public void onGroupRecommendCountChanged() {
        markChanged();
    }
}
