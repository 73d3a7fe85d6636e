/*
 * Forwards a version-info request result to the handler returned by
 * AppVersionInfoDetailActivity.getHandler. It sends what 1 for status "0" and what 2 otherwise,
 * with the ApiResult as obj either way.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.AppVersionInfoDetailActivity;

public class VersionInfoCallback implements AccountRequester.ResultCallback {
    final AppVersionInfoDetailActivity activity;

    public VersionInfoCallback(AppVersionInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult params) {
        // A null status also takes the what 2 branch.
        if ("0".equals(params.getStatus())) {
            Message mesg = Message.obtain();
            mesg.obj = params;
            mesg.what = 1;
            AppVersionInfoDetailActivity.getHandler(activity).sendMessage(mesg);
        } else {
            Message mesg = Message.obtain();
            mesg.obj = params;
            mesg.what = 2;
            AppVersionInfoDetailActivity.getHandler(activity).sendMessage(mesg);
        }
    }
}
