package unnamed;

/** What happens to a floating window: shown, hidden, removed, moved. */
public interface FloatWindowListener {
    void onShow();

    void onHide();

    void onDismiss();

    void onPositionUpdate(int x, int y);

    void onMoveAnimStart();

    void onMoveAnimEnd();

    /**
     * Called when the app leaves the foreground while a desktopShow window stays up.
     */
    void onBackToDesktop();
}
