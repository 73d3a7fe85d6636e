/*
 * Handles the reply to the nickname request of RegisterActivity3. On status "0" it calls
 * saveNickname for the user's contact list and sends message 2 once the value request has also
 * finished; on any other status it sends message 1 to failureHandler.
 */
package unnamed;

import com.ralreno.oncon.activity.RegisterActivity3;

public class RegisterActivity3SuccessCallback implements AccountRequester.ResultCallback {

    final RegisterActivity3 activity;
    final String value;

    public RegisterActivity3SuccessCallback(RegisterActivity3 activity, String value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onResult(ApiResult result) {
        // Cleared first, whatever the status, so the other callback sees this request as done.
        activity.nameSubmitting = false;
        if ("0".equals(result.getStatus())) {
            new ContactNameStore(AccountManager.getInstance().getUsername()).saveNickname(activity.contactList, value);
            // continue only once the other request has finished too
            if (!activity.valueSubmitting) {
                activity.successHandler.sendEmptyMessage(2);
            }
        } else {
            activity.failureHandler.sendEmptyMessage(1);
        }
    }
}
