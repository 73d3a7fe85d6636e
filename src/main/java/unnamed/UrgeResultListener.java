/*
 * Result callback that moves the urge result onto the activity's UI thread by posting an
 * UrgeResultHandler.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.MsgUrgeActivity;

public class UrgeResultListener implements ResultCallback{
	
	final MsgUrgeActivity activity;
	
	public UrgeResultListener(MsgUrgeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResult(ResultHolder result) {
		activity.runOnUiThread(new UrgeResultHandler(this, result));
	}
}
