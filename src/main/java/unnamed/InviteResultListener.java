package unnamed;

import android.app.Activity;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.enterprise.EmployeeDetailActivity;

/**
 * Result of the invite request for the shown employee: the invitation goes out as an SMS to the
 * employee's number, with the server's invite template ("id name") when it answers status "0" and
 * the fixed invite text otherwise.
 */
public class InviteResultListener implements AccountRequester.ResultCallback {

    final Activity activity;
    /** The number the invitation goes to. */
    final String mobile;

    public InviteResultListener(EmployeeDetailActivity activity) {
        this(activity, activity.mobile);
    }

    /** The same for another screen's contact (InviteCallback: the customer detail). */
    InviteResultListener(Activity activity, String mobile) {
        this.activity = activity;
        this.mobile = mobile;
    }

    @Override
    public void onResult(ApiResult result) {
        final String text;
        if (result != null && "0".equals(result.getStatus()) && result.getData() instanceof AppTemplateInfo) {
            AppTemplateInfo info = (AppTemplateInfo) result.getData();
            text = info.id + " " + info.name;
        } else {
            text = activity.getString(R.string.group_invite_sms_content);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SmsComposeLauncher.sendSms(activity, mobile, text);
            }
        });
    }
}
