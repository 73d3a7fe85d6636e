/*
 * Background job that saves the activity's current path as the user's cover while the network is
 * available. Status "0" posts code 7 with SYNC_RESULT, any other status posts 8, and a null result
 * or status posts 9. With no network it posts code 3 instead.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

public class FriendCircleSyncTask implements Runnable {
    final FriendCircleActivity activity;

    public FriendCircleSyncTask(FriendCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (FriendCircleActivity.getNetworkChecker(activity).isAvailable()) {
            String myphone = AccountManager.getInstance().getMobile();
            ApiResult result = FriendCircleActivity.getFriendCircleService(activity).upsertCover(myphone, FriendCircleActivity.getCurrentPath(activity));
            if(result != null && result.getStatus() != null){
                if("0".equals(result.getStatus())){
                    activity.handler.obtainMessage(7, FriendCircleConstants.SYNC_RESULT).sendToTarget();
                }else{
                    activity.handler.sendEmptyMessage(8);
                }
            }else{
                activity.handler.sendEmptyMessage(9);
            }
        } else {
            // 无网络时恢复列表状态
            activity.handler.sendEmptyMessage(3);
        }
    }
}
