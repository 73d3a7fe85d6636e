/*
 * Background job that reloads the list. It posts code 0 to show loading, stamps a new pending tag
 * from the current time, requests the page at the current page index and posts the result. Status
 * "0" posts code 1 with the fetched list, which FriendCircleHandler uses to rebuild the adapter.
 * Other statuses post code 2 with the status, and a null result or status posts code 6 so that
 * loading is hidden.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

import java.util.ArrayList;

public class RefreshListTask  implements Runnable {
    final FriendCircleActivity activity;

    public RefreshListTask(FriendCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
        // The tag is the current time in milliseconds as a string; LoadMoreTask reuses it, so
        // later pages are requested with the same tag as this refresh.
        FriendCircleActivity.setPendingTag(activity, String.valueOf(System.currentTimeMillis()));
        String myphone = AccountManager.getInstance().getMobile();
        ApiResult result = activity.loadPage(myphone, FriendCircleActivity.getPageIndex(activity) + "", FriendCircleActivity.getPendingTag(activity), true);
        if (result != null && result.getStatus() != null) {
            if (result.getStatus().equals("0")) {
                DomainData cachedData = (DomainData) result.getData();
                FriendCircleActivity.setDynamicList(activity, (ArrayList<SourceDynamic>) cachedData.getSources());
                if(FriendCircleActivity.getDynamicList(activity) != null)
                    LogUtil.debug(FriendCircleConstants.LOG_TAG, "list.size()=" + FriendCircleActivity.getDynamicList(activity).size());
                Message message = new Message();
                message.what = 1;
                message.obj = FriendCircleActivity.getDynamicList(activity);
                activity.handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 2;
                message.obj = result.getStatus();
                activity.handler.sendMessage(message);
            }
        } else {
            activity.handler.sendEmptyMessage(6);
        }
    }
}
