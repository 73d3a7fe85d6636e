package unnamed;

/** An action taken on a live broadcast from its menu (0 closed, 1 deleted) and whether it worked. */
public interface LiveActionCallback {
    /**
     * action is 0 or 1, as above; ok is false when the action failed.
     */
    void onAction(int action, boolean ok);
}
