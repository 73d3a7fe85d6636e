package unnamed;

/**
 * Told once the camera preview runs.
 */
public interface PreviewReadyListener {
    void onPreviewReady();
}
