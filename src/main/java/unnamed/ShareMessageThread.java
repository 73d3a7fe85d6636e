/*
 * Shares content into the current group chat off the main thread. It sends an image-text message
 * built from the launching intent's title, brief, image URL, detail URL, account and author
 * extras, then an optional plain text. Finally it clears the selection manager and hides the
 * progress dialog on the UI thread.
 */
package unnamed;

import android.text.TextUtils;

import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;

public class ShareMessageThread extends Thread {

    final IMGroupMessageListActivity activity;

    public ShareMessageThread(IMGroupMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        IMGroupMessageListActivity.getGroupChat(activity).sendImageTextMessage(
                activity.getIntent().getStringExtra("title"),
                activity.getIntent().getStringExtra("brief"),
                activity.getIntent().getStringExtra("image_url"),
                activity.getIntent().getStringExtra("detail_url"),
                activity.getIntent().getStringExtra("pub_account"),
                activity.getIntent().getStringExtra("author"));
        // The follow-up text message is sent only when the share_text extra is non-empty.
        if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("share_text"))) {
            IMGroupMessageListActivity.getGroupChat(activity).sendTextMessage(
                    activity.getIntent().getStringExtra("share_text"));
        }
        // The selection is cleared before the progress dialog is hidden, so the UI never returns
        // while the old selection is still there.
        SelectionManager.getInstance().clearAll();
        activity.runOnUiThread(new ShareHideProgressRunnable(this));
    }

}
