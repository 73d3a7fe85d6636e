package unnamed;

/**
 * Start, stop and cancel notifications.
 */
public interface ActionCallback2 {

    void onStart();

    void onStop();

    void onCancel();
}
