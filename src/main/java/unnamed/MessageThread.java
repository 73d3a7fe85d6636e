/*
 * Background thread started by the domain refresh menu. It reloads cached share entries through
 * ShareItemComparator.refreshResult, opens the message list screen with them, and always posts a
 * HideProgressRunnable back to the UI thread, even after an exception.
 */
package unnamed;

import android.content.Intent;

import com.ralreno.oncon.activity.friendcircle.FriendCircleMessageActivity;

class MessageThread extends Thread {
    final MyDomainRefreshClickListener parent;

    MessageThread(MyDomainRefreshClickListener mydomainclickrefreshlistener) {
        super();
        parent = mydomainclickrefreshlistener;
    }

    @Override
    public void run() {
        try {
            FeedLink feedLink = ShareItemComparator.refreshResult(new MoreAppLauncher(
                    parent.activity));
            Intent mintent = new Intent(parent.activity,
                    FriendCircleMessageActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is set on the intent before it is started from this worker
            // thread.
            mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mintent.putExtra("showFoot", false);
            // links stays null when no cached entry could be loaded, so the message screen may
            // receive a null "list" extra.
            mintent.putExtra("list", feedLink.links);
            parent.activity.startActivity(mintent);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // Placed in finally so the dialog shown by MyDomainRefreshClickListener is dismissed
            // whether the load succeeded or threw.
            parent.activity.runOnUiThread(new HideProgressRunnable(this));
        }
    }
}
