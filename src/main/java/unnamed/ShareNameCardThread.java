/*
 * Background thread that sends a public-account name card, built from the intent's id and name
 * extras, into the chat. It then clears the global selection and hides the progress dialog on the
 * UI thread through NameCardDoneTask.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMMessageListActivity;

public class ShareNameCardThread extends Thread {

    final IMMessageListActivity activity;

    public ShareNameCardThread(IMMessageListActivity activity) {
        this.activity = activity;
    }

    public void run() {
        IMMessageListActivity.getChat(activity).sendPublicAccountNameCardMessage(
                activity.getIntent().getStringExtra("id"),
                activity.getIntent().getStringExtra("name"));
        SelectionManager.getInstance().clearAll();
        activity.runOnUiThread(new NameCardDoneTask(this));
    }
}
