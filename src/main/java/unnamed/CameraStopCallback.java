/*
 * Stop-camera callback registered by the touch listener on each press; it finishes the camera
 * activity held by that listener through finishWithResult with a null argument.
 */
package unnamed;

import com.renvoria.camera.view.CameraContainer;
import com.ralreno.camera.CameraIMActivity;

class CameraStopCallback implements CameraContainer.StopCameraCallback {

    final CameraTouchListener touchListener;

    CameraStopCallback(CameraTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void onStopCamera() {
        CameraIMActivity.finishWithResult(touchListener.activity, null);
    }
}
