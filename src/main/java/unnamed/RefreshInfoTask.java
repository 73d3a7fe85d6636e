/*
 * Fetches the app list for the current account and, when a result comes back, sends it to the
 * owner's handler with what 5; a null result sends nothing.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.application.MyApplication;

class RefreshInfoTask implements Runnable {
    
    final AppConstants owner;

    RefreshInfoTask(AppConstants owner) {
        this.owner = owner;
    }

    public void run() {
        // Unlike FetchInfoTask, this task sends no start message before the network call.
        OnconServiceClient apiclient = new OnconServiceClient(MyApplication.getInstance());
        ApiResult result = apiclient.getOnconApps(AccountIdUtils.format(AccountSession.getInstance().getUsername()));
        if (result != null) {
            Message message = owner.handler.obtainMessage();
            message.what = 5;
            message.obj = result;
            owner.handler.sendMessage(message);
        }
    }
}
