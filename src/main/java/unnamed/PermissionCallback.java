package unnamed;

/** The outcome of asking for a permission (drawing over other apps, recording, ...). */
public interface PermissionCallback {
    /**
     * Called when the permission is granted.
     */
    void onSuccess();

    /**
     * Called when the permission is not granted.
     */
    void onFail();
}
