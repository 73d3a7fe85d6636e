/*
 * Turns the server's answer to a delete-tag request into a handler message. Status "0" posts what
 * 15 with the tag, and any other status posts 16 with the status. In both cases
 * AccountMessageHandler then redraws ShowTagActivity's tag list.
 */
package unnamed;

import android.os.Message;

class DeleteTagCallback implements AccountRequester.ResultCallback {
    final ContactManager contactManager;
    final String tag;

    DeleteTagCallback(ContactManager contactManager, String tag) {
        this.contactManager = contactManager;
        this.tag = tag;
    }

    @Override
    public void onResult(ApiResult result) {
        if ("0".equals(result.getStatus())) {
            Message msg = new Message();
            msg.what = 15;
            msg.obj = tag;
            contactManager.handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 16;
            msg.obj = result.getStatus();
            contactManager.handler.sendMessage(msg);
        }
    }
}
