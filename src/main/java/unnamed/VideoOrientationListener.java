/*
 * Snaps the sensor angle to the nearest quarter turn. Only when that differs from the activity's
 * current orientation does it store both the snapped value and the raw rotation on the activity.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.OrientationEventListener;

import com.ralreno.oncon.app.im.ui.VideoCallActivity;

public class VideoOrientationListener extends OrientationEventListener {
	
	final VideoCallActivity activity;
	
	public VideoOrientationListener(VideoCallActivity activity, Context context){
		super(context);
		this.activity = activity;
	}

	@Override
	@SuppressLint("NewApi")
	public void onOrientationChanged(int rotation) {

		int newOrientation = 0;
		// 0–45 and 315–360 give 0, 46–135 give 90, 136–225 give 180, and 226–314 give 270; for
		// example, 100 gives 90. ORIENTATION_UNKNOWN (-1) matches no range and keeps 0.
		if ((rotation >= 0 && rotation <= 45) || (rotation >= 315 && rotation <= 360)) {
			newOrientation = 0;
		} else if (rotation > 45 && rotation <= 135) {
			newOrientation = 90;
		} else if (rotation > 135 && rotation <= 225) {
			newOrientation = 180;
		} else if (rotation > 225 && rotation <= 315) {
			newOrientation = 270;
		}

		try {
			if (newOrientation != VideoCallActivity.getCurrentOrientation(activity)) {
				System.out.println("rotation:"+rotation+",newOrientation:"+newOrientation);
				VideoCallActivity.setCurrentOrientation(activity, newOrientation);
				VideoCallActivity.setDeviceRotation(activity, rotation);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
};
