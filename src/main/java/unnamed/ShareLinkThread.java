/*
 * Background thread that sends a FRIEND-type link message built from the intent extras into the
 * activity's chat, followed by an optional share_text message. It then clears the global selection
 * and hides the progress dialog on the UI thread.
 */
package unnamed;

import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;

public class ShareLinkThread extends Thread {
    final IMMessageListActivity activity;

    public ShareLinkThread(IMMessageListActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // detail_url comes before image_url in this call, the reverse of the image-text share, and
        // two empty strings fill the slots in between.
        IMMessageListActivity.getChat(activity).sendLinkMessage(SIXmppMessage.LinkMsgType.FRIEND,
                activity.getIntent().getStringExtra("title"),
                activity.getIntent().getStringExtra("brief"),
                activity.getIntent().getStringExtra("detail_url"),
                activity.getIntent().getStringExtra("image_url"), "", "",
                activity.getIntent().getStringExtra("pub_account"));
        // An absent or empty share_text extra sends no extra text message.
        if (!TextUtils.isEmpty(activity.getIntent().getStringExtra(
                "share_text"))) {
            IMMessageListActivity.getChat(activity).sendTextMessage(activity.getIntent().getStringExtra(
                    "share_text"));
        }
        SelectionManager.getInstance().clearAll();
        activity.runOnUiThread(new ShareLinkDoneTask(this));
    }
}
