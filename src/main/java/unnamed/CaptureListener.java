package unnamed;

/**
 * Events of the capture button of a camera view's bottom bar.
 */
public interface CaptureListener {

    void onTakePicture();

    void onRecordShort(long time);

    void onRecordStart();

    void onRecordEnd(long time);

    void onZoom(float zoom);

    void onCaptureError();
}
