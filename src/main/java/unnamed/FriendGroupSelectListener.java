/*
 * Receives a type value from DisplayNameResolver, stores it as the activity's friend status and
 * posts it, boxed as an Integer, to the handler as message 18.
 */
package unnamed;

import com.ralreno.oncon.activity.FriendDetailBaseActivity;

public class FriendGroupSelectListener implements DisplayNameResolver.VisibleCallback {
    final FriendDetailBaseActivity activity;

    public FriendGroupSelectListener(FriendDetailBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showToast(int type) {
        FriendDetailBaseActivity.setFriendStatus(activity, type);
        FriendDetailBaseActivity.getHandler(activity).obtainMessage(18, Integer.valueOf(type)).sendToTarget();
    }
}
