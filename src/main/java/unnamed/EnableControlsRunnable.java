/*
 * Re-enables the camera and hang-up buttons of the video call screen, then lets refreshControls
 * update the remaining control states.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.VideoCallActivity;

public class EnableControlsRunnable implements Runnable {
	
	final VideoCallActivity activity;
	
	public EnableControlsRunnable(VideoCallActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		VideoCallActivity.getCameraButton(activity).setEnabled(true);
		VideoCallActivity.getHangupButton(activity).setEnabled(true);
		VideoCallActivity.refreshControls(activity);
	}
	
}
