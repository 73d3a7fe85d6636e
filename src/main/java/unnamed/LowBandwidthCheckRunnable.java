/*
 * Restarts video for a call only when the remote parameters do not have low-bandwidth mode
 * enabled. In that case it restarts video through LinphoneManager and starts the video call;
 * otherwise it shows a long error toast.
 */
package unnamed;

import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.VideoCallActivity;

import org.linphone.core.LinphoneCall;

public class LowBandwidthCheckRunnable implements Runnable {
	
	final VideoCallActivity activity;
	final LinphoneCall call;
	
	public LowBandwidthCheckRunnable(VideoCallActivity activity, LinphoneCall call){
		this.activity = activity;
		this.call = call;
	}
	
	@Override
	public void run() {
		if (!call.getRemoteParams().isLowBandwidthEnabled()) {
			LinphoneManager.getInstance().restartVideo();
			VideoCallActivity.startVideoCall(activity);
		} else {
			activity.showToast(activity.getString(R.string.error_low_bandwidth), Toast.LENGTH_LONG);
		}
	}
	
}
