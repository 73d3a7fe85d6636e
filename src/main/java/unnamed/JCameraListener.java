package unnamed;

import android.graphics.Bitmap;

/**
 * What a camera view hands on: a confirmed picture, a confirmed recording, or the user leaving.
 */
public interface JCameraListener {
    void onCaptureSuccess(Bitmap bitmap);

    void onRecordSuccess(String url, Bitmap firstFrame, long duration);

    /**
     * Sent when the user leaves without confirming a picture or recording.
     */
    void onQuit();
}
