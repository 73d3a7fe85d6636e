/*
 * Timer job that, on each tick, starts a frame capture thread for the camera activity unless a
 * capture is already running or no captures remain.
 */
package unnamed;

import com.ralreno.oncon.app.scanidcard.CameraActivity;

import java.util.TimerTask;

public class AutoCaptureTask extends TimerTask {
    
        final CameraActivity activity;
        
        public AutoCaptureTask(CameraActivity activity) {
                super();
                this.activity = activity;
        }

	@Override
	public void run() {
			if (!CameraActivity.isCapturing(activity) && CameraActivity.getRemainingCount(activity) > 0) {
				// The flag is set before the thread starts, so a tick that arrives meanwhile sees
				// it and does nothing.
				CameraActivity.setCapturing(activity, true);
				CameraActivity.CaptureThread captureThread = activity.new CaptureThread(
						CameraActivity.getHandler(activity), activity.frame, CameraActivity.getFrameData(activity), CameraActivity.getOverlayView(activity).drawEdges);
				captureThread.setPriority(Thread.MAX_PRIORITY);
				captureThread.start();
			}
	}

}
