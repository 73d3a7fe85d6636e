package unnamed;

import android.hardware.Camera;

/**
 * What a screen hears from its CameraController: the camera opened (with the orientation its
 * preview is shown in and whether there is another camera to switch to), each preview frame (NV21),
 * the camera released, and errors.
 */
public interface CameraCallback {

    /**
     * cameraID is the camera actually opened, which can differ from the one asked for.
     */
    void onCameraOpened(Camera camera, int cameraID, int displayOrientation, boolean canSwitchFaces);

    void onPreviewFrame(byte[] image, Camera camera);

    void onCameraStopped();

    void onError(Exception e);
}
