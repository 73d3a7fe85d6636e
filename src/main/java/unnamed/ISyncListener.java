package unnamed;

/**
 * 企业通讯录同步的回调
 */
public interface ISyncListener {

    void onContactsSynced();

    void onSyncFinished(boolean changed);
}
