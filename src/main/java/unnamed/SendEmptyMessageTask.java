/*
 * Runnable that sends an empty message with what 0 to the activity's uiHandler, so the work runs
 * on that handler's thread.
 */
package unnamed;

import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

public class SendEmptyMessageTask implements Runnable {
    final ContactMsgCenterActivity activity;

    public SendEmptyMessageTask(ContactMsgCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
                                activity.uiHandler.sendEmptyMessage(0);
                            }
}
