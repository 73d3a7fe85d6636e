/*
 * Click handler for the accept button of a call-update prompt. It logs the acceptance, then passes
 * true and the prompt's activity to VideoCallActivity.respondToCallUpdate.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.app.im.ui.VideoCallActivity;

import org.linphone.mediastream.Log;

    public class CallUpdateAcceptListener implements View.OnClickListener {
    	
    	final VideoCallActivity.CallUpdatePrompt owner;
    	
    	public CallUpdateAcceptListener(VideoCallActivity.CallUpdatePrompt owner){
    		this.owner = owner;
    	}
    	
		@Override
		public void onClick(View v) {
			Log.d("Call Update Accepted");
			VideoCallActivity.respondToCallUpdate(owner.activity, true);
		}
	}
