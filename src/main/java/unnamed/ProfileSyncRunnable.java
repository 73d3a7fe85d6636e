/*
 * Fetches the current user's nickname from the service and saves it through the user info store,
 * keyed by the normalized username.
 */
package unnamed;

import com.ralreno.oncon.activity.MngSelfInfoActivity;
import com.ralreno.oncon.application.MyApplication;

public class ProfileSyncRunnable implements Runnable {
    final MngSelfInfoActivity activity;
    public ProfileSyncRunnable(MngSelfInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        OnconServiceClient serviceClient = new OnconServiceClient(
                MyApplication.getInstance());

        ApiResult nickResult = serviceClient.getNickname(StringUtils2
                .normalize(AccountManager.getInstance().getUsername()));
        if (nickResult != null) {
            // The status is compared ignoring case. A null result, a status other than "0", or
            // null or empty data leaves the saved nickname unchanged.
            if ("0".equalsIgnoreCase(nickResult.getStatus())) {
                // groupIconVs holds the returned data, which is what gets saved as the nickname.
                String groupIconVs = (String) nickResult.getData();

                if (groupIconVs != null && !"".equals(groupIconVs)) {
                    MngSelfInfoActivity.getUserInfo().saveNickname(StringUtils2
                            .normalize(AccountManager.getInstance().getUsername()), groupIconVs);
                }
            }
        }
    }
}
