/*
 * Background job that fetches the next page of dynamics for the current user, using the current
 * page index and the pending tag set by the last RefreshListTask. On success it stores the page as
 * the activity's dynamic list and posts code 4 for merging. A non-"0" status posts code 5 with
 * that status, and a null result or status posts code 6 to hide loading.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

import java.util.ArrayList;

public class LoadMoreTask implements Runnable {
    final FriendCircleActivity activity;

    public LoadMoreTask(FriendCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String myphone = AccountManager.getInstance().getMobile();
        // The page index is sent as a decimal string; this task does not advance it, because
        // FriendCircleHandler does that after a full page.
        ApiResult result = activity.loadPage(myphone, FriendCircleActivity.getPageIndex(activity) + "", FriendCircleActivity.getPendingTag(activity), true);
        if (result != null && result.getStatus() != null) {
            if (result.getStatus().equals("0")) {
                DomainData data = (DomainData) result.getData();
                FriendCircleActivity.setDynamicList(activity, (ArrayList<SourceDynamic>) data.getSources());
                Message message = new Message();
                message.what = 4;
                message.obj = FriendCircleActivity.getDynamicList(activity);
                activity.handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 5;
                message.obj = result.getStatus();
                activity.handler.sendMessage(message);
            }
        } else {
            activity.handler.sendEmptyMessage(6);
        }
    }
}
