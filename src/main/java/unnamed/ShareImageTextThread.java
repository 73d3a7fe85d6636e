/*
 * Background thread that sends an image-text message into the activity's chat, using the title,
 * brief, image_url, detail_url, pub_account and author extras from its intent. An optional
 * share_text message follows. It then clears the global selection and hides the progress dialog on
 * the UI thread.
 */
package unnamed;

import android.text.TextUtils;

import com.ralreno.oncon.app.im.ui.IMMessageListActivity;

public class ShareImageTextThread extends Thread {
    final IMMessageListActivity activity;

    public ShareImageTextThread(IMMessageListActivity activity) {
        this.activity = activity;
    }

    public void run() {
        IMMessageListActivity.getChat(activity).sendImageTextMessage(activity.getIntent().getStringExtra("title"),
                activity.getIntent().getStringExtra("brief"),
                activity.getIntent().getStringExtra("image_url"),
                activity.getIntent().getStringExtra("detail_url"),
                activity.getIntent().getStringExtra("pub_account"),
                activity.getIntent().getStringExtra("author"));
        // An absent or empty share_text extra sends no extra text message.
        if (!TextUtils.isEmpty(activity.getIntent().getStringExtra(
                "share_text"))) {
            IMMessageListActivity.getChat(activity).sendTextMessage(activity.getIntent().getStringExtra(
                    "share_text"));
        }
        SelectionManager.getInstance().clearAll();
        activity.runOnUiThread(new ShareImageTextDoneTask(this));
    }
}
