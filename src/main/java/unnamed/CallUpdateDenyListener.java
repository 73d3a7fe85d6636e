/*
 * Click handler for the deny button of a call-update prompt. It logs the refusal and answers false
 * for the prompt's activity through respondToCallUpdate.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.app.im.ui.VideoCallActivity;

import org.linphone.mediastream.Log;

public class CallUpdateDenyListener implements View.OnClickListener {
	
	final VideoCallActivity.CallUpdatePrompt owner;
	
	public CallUpdateDenyListener(VideoCallActivity.CallUpdatePrompt owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		Log.d("Call Update Denied");
		VideoCallActivity.respondToCallUpdate(owner.activity, false);
	}
	
}
