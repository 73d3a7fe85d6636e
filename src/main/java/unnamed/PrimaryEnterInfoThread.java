package unnamed;

import com.ralreno.oncon.activity.friendcircle.FriendCircleListView;

/**
 * Fetches the primary enterprise info off the UI thread and passes the result to the handler as
 * what 1.
 */
public class PrimaryEnterInfoThread extends Thread {
    final FriendCircleListView listView;

    public PrimaryEnterInfoThread(FriendCircleListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        ApiResult apiResult = new EnterInfoApi(this.listView.getContext()).getPrimaryEnterInfo(AccountManager.getInstance().getUsername(), "1");
        // The result may be null; the handler checks for that before reading its status.
        this.listView.handler.obtainMessage(1, apiResult).sendToTarget();
    }
}
