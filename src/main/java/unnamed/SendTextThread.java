/*
 * Background thread that fills the activity's feed from the content and share views, then shares
 * the post through BlogApi. If the returned status is "0" it posts code 8 to the activity handler;
 * otherwise it posts code 7.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.FriendCircleSendTxtActivity;
import com.ralreno.oncon.application.MyApplication;

public class SendTextThread extends Thread {
    final FriendCircleSendTxtActivity activity;

    public SendTextThread(FriendCircleSendTxtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A missing feed is created so the fields below can be set. An existing feed is
        // overwritten field by field.
        if (this.activity.feed == null) {
            this.activity.feed = new SourceDynamic();
        }
        this.activity.feed.mobile = AccountManager.getInstance().getUsername();
        this.activity.feed.detail = FriendCircleSendTxtActivity.getContentEdit(this.activity).getText().toString();
        this.activity.feed.icon = "";
        this.activity.feed.shareContent = FriendCircleSendTxtActivity.getShareTextView(this.activity).getText().toString();
        // createTime is the current epoch time in milliseconds, written as a decimal string.
        this.activity.feed.createTime = String.valueOf(System.currentTimeMillis());
        this.activity.feed.link = FriendCircleSendTxtActivity.getShareSource(this.activity);
        this.activity.feed.title = "";
        this.activity.feed.sourceType = "2";
        // The text sent to the server is read from the views again, not from the feed. The share
        // source, the author setting and ImageSelectionHolder.albumCache go with it.
        String status = (new BlogApi(this.activity)).shareBlog(AccountManager.getInstance().getUsername(), "", FriendCircleSendTxtActivity.getShareTextView(this.activity).getText().toString(), FriendCircleSendTxtActivity.getContentEdit(this.activity).getText().toString(), "1", FriendCircleSendTxtActivity.getShareSource(this.activity), null, MyApplication.getInstance().settings.getFcAuthor(), ImageSelectionHolder.albumCache).getStatus();
        // Calling equals on "0" means a null status also sends code 7.
        if ("0".equals(status)) {
            this.activity.handler.sendEmptyMessage(8);
        } else {
            this.activity.handler.sendEmptyMessage(7);
        }
    }
}
