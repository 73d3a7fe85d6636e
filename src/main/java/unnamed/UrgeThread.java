/*
 * Background thread that collects the members who can still be urged and starts MsgUrgeActivity
 * for result with request code 1001. It then hides the progress dialog on the UI thread.
 */
package unnamed;

import android.content.Intent;

import com.ralreno.oncon.app.im.ui.IMMessageReadListActivity;
import com.ralreno.oncon.app.im.ui.MsgUrgeActivity;

import java.util.ArrayList;

public class UrgeThread extends Thread {
    final IMMessageReadListActivity activity;

    public UrgeThread(IMMessageReadListActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Intent intent = new Intent(activity, MsgUrgeActivity.class);
        ArrayList<String[]> selectionList = new ArrayList<String[]>();
        // Only unread members that are in neither the urgent list nor the sent list are offered.
        // Each entry is a two-element array holding the id and its display name.
        for (String onconId : IMMessageReadListActivity.getNoReadList(activity)) {
            if (!IMMessageReadListActivity.getUrgentList(activity).contains(onconId)
                    && !IMMessageReadListActivity.getSendList(activity).contains(onconId)) {
                selectionList.add(new String[]{onconId, IMMessageReadListActivity.getNameResolver(activity).getDisplayName(onconId)});
            }
        }

        // The list of String arrays goes in as a serializable extra, together with isGroup set to
        // true and the activity's message.
        intent.putExtra("receiver", selectionList);
        intent.putExtra("isGroup", true);
        intent.putExtra("msg", IMMessageReadListActivity.getMessage(activity));
        activity.startActivityForResult(intent, 1001);

        activity.runOnUiThread(new UrgeDoneTask(this));
    }
}
