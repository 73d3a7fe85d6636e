/*
 * Background task that first sends the owner's handler a message with what 2, then fetches the
 * nickname for the current account. When a result comes back, it posts that result with what 1.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.application.MyApplication;

class FetchInfoTask implements Runnable {
    
    final AppConstants owner;

    FetchInfoTask(AppConstants owner) {
        this.owner = owner;
    }

    public void run() {
        Message message = owner.handler.obtainMessage();
        // Sent before the network call, so the handler always receives what 2 before any what 1.
        message.what = 2;
        owner.handler.sendMessage(message);
        OnconServiceClient apiclient = new OnconServiceClient(MyApplication.getInstance());
        ApiResult result = apiclient.getNickname(AccountIdUtils.format(AccountSession.getInstance().getUsername()));
        // When the result is null, only the earlier what 2 message reaches the handler.
        if (result != null) {
            Message message1 = owner.handler.obtainMessage();
            message1.what = 1;
            message1.obj = result;
            owner.handler.sendMessage(message1);
        }
    }
}
