/*
 * Forwards a password-recovery response to the ContactManager's handler. Status "0" posts what 7
 * (toast, then the login screen). Any other status posts 8 with the status as obj, so case 8 can
 * single out "2".
 */
package unnamed;

import android.os.Message;

class FindPwdCallback implements ApiClient.ResponseCallback {
    final ContactManager contactManager;

    FindPwdCallback(ContactManager contactManager) {
        this.contactManager = contactManager;
    }

    @Override
    public void onResult(ApiResult result) {
        if ("0".equals(result.getStatus())) {
            Message msg = new Message();
            msg.what = 7;
            contactManager.handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 8;
            msg.obj = result.getStatus();
            contactManager.handler.sendMessage(msg);
        }
    }
}
