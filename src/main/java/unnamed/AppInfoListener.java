package unnamed;

/**
 * A screen that keeps the notices of the apps it lists: an app's notice came (its id and status)
 * or was removed. Registered as a "LISTENER_APP_NOTI" listener, it hears MoreAppLauncher's notices
 * through NotiListener.
 */
public interface AppInfoListener extends NotiListener {

    void putAppInfo(String appId, String status);

    void removeAppInfo(String appId);

    /**
     * The notice's json is passed on as the status.
     */
    @Override
    default void onAppNoti(String appId, String json) {
        putAppInfo(appId, json);
    }

    @Override
    default void onAppNotiRemoved(String appId) {
        removeAppInfo(appId);
    }

    /**
     * Change notices are ignored; implementers only need putAppInfo and removeAppInfo.
     */
    @Override
    default void onAppNotiChanged() {
    }
}
