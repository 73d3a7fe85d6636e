package unnamed;

import com.renvoria.camera.view.CameraContainer;
import com.ralreno.camera.CameraIMActivity;

/**
 * Ends the camera activity when the container signals stop.
 */
class CameraStopCallback implements CameraContainer.b {

    final CameraTouchListener touchListener;

    CameraStopCallback(CameraTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void a() {
        CameraIMActivity.finishWithResult(touchListener.activity, null);
    }
}
