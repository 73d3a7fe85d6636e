/*
 * Walks the selected keys in selection order, normalizes each one and asks ImRegisterChecker for
 * its status under the current account id. The first registered receiver opens
 * IMMessageListActivity with launch mode 11, and each unregistered one sends 3026 to dataHandler
 * before the loop continues.
 */
package unnamed;

import android.content.Intent;

import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;

/**
 * Checks the registration status of each selected receiver and opens the chat for a registered one.
 */
public class OpenChatListTask implements Runnable {
    final ContactMsgCenterActivity activity;

    public OpenChatListTask(ContactMsgCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (SelectionManager.getInstance().getSelectedItems() != null) {
            for (String reciever : SelectionManager.getInstance()
                    .getSelectedItems().keySet()) {
                reciever = StringUtils2.normalize(reciever);
                ImRegisterChecker checker = new ImRegisterChecker(activity, AccountManager.getCurrentAccount().getAccountId());
                String checkReceiverState = checker.checkRegStatus(reciever);
                // Sent after every status check, whatever the result.
                activity.dataHandler.sendEmptyMessage(9999);
                if (checkReceiverState.equals(ImRegisterChecker.VALUE_REGISTERED)) {
                    if (checker != null && reciever != null) {
                        Intent i = new Intent(activity, IMMessageListActivity.class);
                        i.putExtra("mLaunchMode", 11);
                        i.putExtra("data", reciever);
                        activity.startActivity(i);
                        // clearAll empties the very map being iterated, so the break that follows
                        // is needed. Without it, the next step of the loop would throw
                        // ConcurrentModificationException.
                        SelectionManager.getInstance().clearAll();
                        activity.finish();
                        break;
                    }
                } else {
                    activity.dataHandler
                            .sendEmptyMessage(3026);
                }
            }
        }
    }
}
