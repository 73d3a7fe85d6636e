/*
 * Keeps a reference to the friend detail activity; it declares no methods of its own beyond the
 * constructor.
 */
package unnamed;

import com.ralreno.oncon.activity.FriendDetailBaseActivity;

public class FriendDetailListener implements ApiHelper.ApiCallback {
    final FriendDetailBaseActivity activity;

    public FriendDetailListener(FriendDetailBaseActivity activity) {
        this.activity = activity;
    }

}
