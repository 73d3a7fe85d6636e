/*
 * Confirm button that clears every message shown by FriendCircleMessageActivity. The saved object
 * for each entry is deleted by its postId, then the in-memory list and the message store are both
 * cleared and the adapter is redrawn.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.FriendCircleMessageActivity;
import com.ralreno.oncon.application.MyApplication;

public class DeleteSelectedListener implements DialogInterface.OnClickListener {
    final FriendCircleMessageActivity activity;

    public DeleteSelectedListener(FriendCircleMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If the list is null or empty, nothing is deleted and the dialog is only dismissed.
        if (FriendCircleMessageActivity.getMessageList(this.activity) != null && FriendCircleMessageActivity.getMessageList(this.activity).size() > 0) {
            for (which = 0; which < FriendCircleMessageActivity.getMessageList(this.activity).size(); ++which) {
                SerializableFileStore.deleteObject(((SourceDynamic) FriendCircleMessageActivity.getMessageList(this.activity).get(which)).postId, MyApplication.getInstance());
            }

            // The list is cleared only after the loop, because the loop reads each postId from it.
            FriendCircleMessageActivity.getMessageList(this.activity).clear();
            FriendCircleMessageActivity.getMessageStore(this.activity).clearAll();
            FriendCircleMessageActivity.getAdapter(this.activity).notifyDataSetChanged();
        }

        dialog.dismiss();
    }
}
