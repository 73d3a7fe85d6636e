/*
 * Switches the recording UI on the message what code: 0 starts the amplitude view and sets the
 * pressed speaker background, 1 stops it and restores the normal background, and any other code is
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.RecordByJSActivity;

public class RecordSpeakerHandler extends Handler {
	
	public RecordSpeakerHandler(RecordByJSActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			RecordByJSActivity.getAmplitudeView(activity).start();
			RecordByJSActivity.getRecordButton(activity).setBackgroundResource(R.drawable.bg_im_speaker_h);
			break;
		case 1:
			RecordByJSActivity.getAmplitudeView(activity).stop();
			RecordByJSActivity.getRecordButton(activity).setBackgroundResource(R.drawable.bg_im_speaker_n);
			break;
		default:
			break;
		}
	}
	
	final RecordByJSActivity activity;
}
