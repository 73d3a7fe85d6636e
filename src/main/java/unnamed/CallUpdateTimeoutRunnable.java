/*
 * Clears the activity's call-update state, then starts a 30-second countdown with 1-second ticks
 * that declines the update when it finishes, and stores the started timer on the activity.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.VideoCallActivity;

public class CallUpdateTimeoutRunnable implements Runnable {
	
	final VideoCallActivity activity;
	
	public CallUpdateTimeoutRunnable(VideoCallActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		VideoCallActivity.resetCallUpdate(activity);
		
		VideoCallActivity.setCallUpdateTimer(activity, new CallUpdateCountDownTimer(this, 30 * 1000, 1 * 1000).start());
	}
	
}
