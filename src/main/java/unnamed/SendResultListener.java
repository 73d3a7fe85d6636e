/*
 * Handles the send dialog's result: on success it shows a toast, clears the shared selection and
 * closes the activity; on failure it only shows a toast.
 */
package unnamed;

import android.widget.Toast;

import com.ralreno.mas.activity.SMSActivity;
import com.ralreno.oncon.R;

public class SendResultListener implements SmsSendDialog.ResultCallback{
	
	final SMSActivity activity;
	
	public SendResultListener(SMSActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResult(String result, AccountManager data2) {
		
		// Only "0" and "1" are recognised; any other result, including null, produces no toast and
		// leaves the activity open.
		if ("0".equals(result)) {

			Toast.makeText(activity,
					activity.getString(R.string.mas_sms_send_success),
					Toast.LENGTH_SHORT).show();
			
			 // The selection is cleared before finish so it does not carry over.
			 SelectionManager.getInstance().clearSelection();
			
			 activity.finish();

		}

		if ("1".equals(result)) {

			Toast.makeText(activity,
					activity.getString(R.string.mas_sms_send_fail),
					Toast.LENGTH_SHORT).show();
		
		}
	}

}
