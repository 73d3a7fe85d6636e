/*
 * Waits two seconds, blocking the thread it runs on, then, unless a search has started, posts
 * message 1 to the activity's handler with a one second delay.
 */
package unnamed;

import android.os.SystemClock;

import com.ralreno.oncon.activity.publicaccount.PublicAccountSearchActivity;

public class SearchFocusDelayTask implements Runnable {

    final PublicAccountSearchActivity activity;

    public SearchFocusDelayTask(PublicAccountSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SystemClock.sleep(2000);
        if (!PublicAccountSearchActivity.isSearching(activity)) {
            activity.handler.sendEmptyMessageDelayed(1, 1000);
        }
    }
}
