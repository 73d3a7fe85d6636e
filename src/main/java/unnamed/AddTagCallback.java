/*
 * Turns the server's answer to an add-tag request into a handler message. Status "0" posts what 11
 * with the tag string, and any other status posts 12 with the status. AccountMessageHandler then
 * updates the tags or shows the failure on its own thread.
 */
package unnamed;

import android.os.Message;

class AddTagCallback implements AccountRequester.ResultCallback {
    final ContactManager contactManager;
    final String tag;

    AddTagCallback(ContactManager contactManager, String tag) {
        this.contactManager = contactManager;
        this.tag = tag;
    }

    @Override
    public void onResult(ApiResult result) {
        if ("0".equals(result.getStatus())) {
            Message msg = new Message();
            msg.what = 11;
            msg.obj = tag;
            contactManager.handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 12;
            msg.obj = result.getStatus();
            contactManager.handler.sendMessage(msg);
        }
    }
}
