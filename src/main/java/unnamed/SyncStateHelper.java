package unnamed;

/** Whether a forced contact sync started from the contacts tab is running. */
public class SyncStateHelper {

    private static volatile boolean syncing = false;

    public static void setSyncing(boolean value) {
        syncing = value;
    }

    public static boolean isSyncing() {
        return syncing;
    }
}
