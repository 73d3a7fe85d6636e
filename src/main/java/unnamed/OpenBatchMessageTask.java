/*
 * Reads the activity's selected phones and sends 9999 to dataHandler. If the phone list is
 * non-empty and the same size as the whole selection, it sends 3026 and stops. Otherwise it opens
 * IMBatchMessageListActivity with the selection joined by commas and finishes the activity.
 */
package unnamed;

import android.content.Intent;

import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.app.im.ui.IMBatchMessageListActivity;

import java.util.ArrayList;

/**
 * Opens the batch message list unless every selected contact is in the selected phone list.
 */
public class OpenBatchMessageTask implements Runnable {
    final ContactMsgCenterActivity activity;

    public OpenBatchMessageTask(ContactMsgCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList receiverNumbers = ContactMsgCenterActivity.getSelectedPhones(activity);
        activity.dataHandler.sendEmptyMessage(9999);
        if (receiverNumbers != null && receiverNumbers.size() > 0) {
            // Only counts are compared. With three selected items and three phones it stops here;
            // with three items and two phones it goes on to open the batch list.
            if (SelectionManager.getInstance().getSelectedItems() != null
                    && receiverNumbers.size() == SelectionManager
                            .getInstance().getSelectedItems().size()) {
                activity.dataHandler
                        .sendEmptyMessage(3026);
                return;
            }
        }
        String receiver = ContactMsgCenterActivity.getJoinedSelection(activity, ",");
        Intent batchIntent = new Intent(activity, IMBatchMessageListActivity.class);
        batchIntent.putExtra("data", receiver);
       activity.startActivity(batchIntent);
        ((ContactMsgCenterActivity) activity).finish();
    }
}
