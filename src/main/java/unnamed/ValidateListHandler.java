/*
 * Handler that drives the validation list screen from message codes. 0 shows the loaded enterprise
 * list, 1 and 2 hide the progress dialog and toast a fixed message, 3 shows a progress dialog, and
 * 4 reports a sync result.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseValidateListActivity;

public class ValidateListHandler extends Handler {

    final EnterpriseValidateListActivity activity;

    public ValidateListHandler(EnterpriseValidateListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0: {
                activity.hideProgressDialog();
                // A new adapter is built from enterpriseList each time, so the list must be filled
                // before 0 is sent.
                activity.enterpriseAdapter = new EnterpriseValidateAdapter(activity, activity.enterpriseList);
                activity.listView.setAdapter(activity.enterpriseAdapter);
                activity.enterpriseAdapter.notifyDataSetChanged();
            }
            break;
            case 1: {
                activity.hideProgressDialog();
                activity.toastToMessage(R.string.enter_getenter_fail);
            }
            break;
            case 2: {
                activity.hideProgressDialog();
                activity.toastToMessage(R.string.enter_getenter_null);
            }
            break;
            case 3: {
                activity.showProgressDialog(R.string.toast_enter_fresh_enter, true);
            }
            break;
            case 4: {
                activity.hideProgressDialog();
                // For 4, msg.obj must be the status string. "0" toasts success, "-2" shows
                // nothing, and any other value, null included, toasts failure.
                String statusCode = (String) msg.obj;
                String resultString = "";
                if ("0".equals(statusCode)) {
                    // The tip string is a format pattern that takes the localized success or fail
                    // word as its argument.
                    resultString = String.format(activity.getString(R.string.enterprise_sync_resulttip),
                            activity.getString(R.string.success));
                    activity.toastToMessage(resultString);
                } else if ("-2".equals(statusCode)) {

                } else {
                    resultString = String.format(activity.getString(R.string.enterprise_sync_resulttip),
                            activity.getString(R.string.fail));
                    activity.toastToMessage(resultString);
                }
            }
            break;
        }
    }

}
