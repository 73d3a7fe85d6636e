/*
 * Stop-camera callback that ends the camera activity through its finishWithResult helper, with a
 * null argument, when the camera container reports that it has stopped.
 */
package unnamed;

import com.renvoria.camera.view.CameraContainer;
import com.ralreno.camera.CameraIMActivity;

public class CameraContainerCallback implements CameraContainer.StopCameraCallback {

    final CameraIMActivity activity;

    public CameraContainerCallback(CameraIMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopCamera() {
        CameraIMActivity.finishWithResult(activity, null);
    }
}
