/*
 * Receives the send outcome from SmsSendDialog. Code "0" toasts success, clears the
 * SelectionManager selection and finishes the activity. Code "1" toasts failure, any other code
 * does nothing, and the session argument is unused.
 */
package unnamed;

import com.ralreno.mas.activity.MMSActivity;
import com.ralreno.oncon.R;

public class MmsSendResultListener implements SmsSendDialog.ResultCallback{
    final MMSActivity activity;

    public MmsSendResultListener(MMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String resultCode, AccountManager sess) {

        if ("0".equals(resultCode)) {
            activity.toastToMessage(activity
                    .getString(R.string.mas_sms_send_success));
            SelectionManager.getInstance().clearSelection();
            activity.finish();
        }
        if ("1".equals(resultCode)) {
            activity.toastToMessage(activity
                    .getString(R.string.mas_sms_send_fail));
        }
    }
}
