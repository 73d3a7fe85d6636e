/*
 * Runs on the UI thread with the urge request's result and first hides the progress dialog. On
 * text "0" it toasts success, adds the receivers to the activity's own intent, returns it with
 * RESULT_OK and finishes. Any other text toasts failure and leaves the screen open.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.MsgUrgeActivity;

class UrgeResultHandler implements Runnable{
	
	final UrgeResultListener owner;
	final ResultHolder result;
	
	UrgeResultHandler(UrgeResultListener owner, ResultHolder result){
		this.owner = owner;
		this.result = result;
	}
	
	@Override
	public void run() {
		owner.activity.hideProgressDialog();
		if ("0".equals(result.getText())) {
			owner.activity.toastToMessage(owner.activity.getString(R.string.urge2) + owner.activity.getString(R.string.success));
			Intent data = owner.activity.getIntent();
			data.putExtra("receivers", MsgUrgeActivity.getReceivers(owner.activity));
			owner.activity.setResult(Activity.RESULT_OK, data);
			owner.activity.finish();
		} else {
			owner.activity.toastToMessage(owner.activity.getString(R.string.urge2) + owner.activity.getString(R.string.fail));
		}
	}
	
}
