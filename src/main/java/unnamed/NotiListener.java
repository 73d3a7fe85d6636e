package unnamed;

/**
 * Listener of the apps' notices (the "LISTENER_APP_NOTI" listeners of MyApplication, called by
 * MoreAppLauncher): a notice of an app came (its JSON), an app's notice was removed, the notices
 * were synced.
 */
public interface NotiListener {

    /**
     * json is the body of one notice of the app packagename.
     */
    void onAppNoti(String packagename, String json);

    void onAppNotiRemoved(String packagename);

    /**
     * Carries no package; the change may touch any app's notices.
     */
    void onAppNotiChanged();
}
