/*
 * Handles the reply to the value-saving request of RegisterActivity3. On status "0" it stores the
 * value in ContactDao with the username and formatted mobile, sets it as the account email and
 * clears the first-login flag. It then signals successHandler with message 2, but only if the name
 * request is no longer submitting, since both callbacks share the two submitting flags.
 */
package unnamed;

import com.ralreno.oncon.activity.RegisterActivity3;
import com.ralreno.oncon.application.MyApplication;

public class RegisterActivity3SaveCallback implements AccountRequester.ResultCallback {

    final RegisterActivity3 activity;
    final String value;

    public RegisterActivity3SaveCallback(RegisterActivity3 activity, String value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onResult(ApiResult result) {
        // Cleared before the status check, so even a failed reply counts as finished when the
        // other callback checks this flag.
        activity.valueSubmitting = false;
        // Any status other than "0" sends no message from this callback.
        if ("0".equals(result.getStatus())) {
            new ContactDao().save(value,
                    AccountManager.getInstance().getUsername(), StringUtils2.formatMobile(AccountManager.getInstance().getMobile()));
            AccountManager.getInstance().setEmail(value);
            MyApplication.getInstance().settings.setFirstLogin(false);

            // continue only once the other request has finished too
            if (!activity.nameSubmitting) {
                activity.successHandler.sendEmptyMessage(2);
            }
        }
    }
}
