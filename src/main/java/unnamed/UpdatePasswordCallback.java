/*
 * Handles the response to a password change. On status "0" it writes the new password to
 * contactStore for the current username and encoded mobile, updates the AccountManager singleton,
 * clears the login flag and posts what 9. Otherwise it posts 10, and AccountMessageHandler shows
 * the matching toast.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.application.MyApplication;

class UpdatePasswordCallback implements ApiClient.ResponseCallback {
    final ContactManager contactManager;
    final String newPassword;

    UpdatePasswordCallback(ContactManager contactManager, String newPassword) {
        this.contactManager = contactManager;
        this.newPassword = newPassword;
    }

    @Override
    public void onResult(ApiResult result) {
        if ("0".equals(result.getStatus())) {
            // The store and the in-memory account are both updated before the message is sent, so
            // the handler finishes the screen only after the new password is saved.
            contactManager.contactStore.updatePassword(newPassword, AccountManager.getInstance()
                    .getUsername(), StringUtils2.encode(AccountManager
                    .getInstance().getMobile()));
            AccountManager.getInstance().setPassword(newPassword);
            MyApplication.getInstance().settings.setLoginFlag(false);
            Message msg = new Message();
            msg.what = 9;
            contactManager.handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 10;
            contactManager.handler.sendMessage(msg);
        }
    }
}
