/*
 * Acts on the server's answer to a contact check for SynService. When changes exist, it hands off
 * to the service handler: message 1 syncs at once, and message 2 asks the user first. Otherwise it
 * clears the syncing flag and stops the service. Either way, it broadcasts the refresh action with
 * the outcome.
 */
package unnamed;

import android.content.Intent;

import com.ralreno.oncon.activity.SynEnterContactActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.service.SynService;

public class ContactCheckCallback implements ContactManager.SyncListener {
    final SynService.SyncBinder binder;

    public ContactCheckCallback(SynService.SyncBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onLogined(String result, String errmsg, AccountManager am) {
    }

    @Override
    public void onCheckContactsed(String result, final String count,
            String firstAuthKey, final String activeDate) {
        // count is parsed only when result is "0" and must then be a decimal string. Result "0"
        // with count "5" reports "-2"; with count "0" it reports "0"; any other result passes
        // through unchanged.
        if ("0".equals(result) && Long.parseLong(count) > 0) {
            result = "-2";
            // A sync flag of "0" syncs without asking. Otherwise needMoreUpdateAlert decides
            // whether message 2 shows the confirm dialog built from {count, firstAuthKey,
            // activeDate}.
            if ("0".equals(AccountManager.getInstance().getSyncFlag())) {
                SynService
                .getHandler(binder.service)
                .obtainMessage(1,
                        activeDate).sendToTarget();
            } else {
                if (binder.service.needMoreUpdateAlert) {
                    SynService
                    .getHandler(binder.service)
                    .obtainMessage(2,
                            new String[] { count, firstAuthKey, activeDate })
                    .sendToTarget();
                } else {
                    SynService
                    .getHandler(binder.service)
                    .obtainMessage(1,
                            activeDate).sendToTarget();
                }
            }
        } else {
            if ("0".equals(result) && Long.parseLong(count) == 0) {
                BroadcastHelper.clearCache();
                if (binder.service.needAlert) {
                    MyApplication.getInstance().activityManager.getCurrentActivity().runOnUiThread(new NoChangeToastRunnable(this));
                }
            }
            SynService.syncing = false;
            binder.service.stopSelf();
        }

        Intent intent = new Intent();
        intent.putExtra("sync_result", result);
        intent.setAction(SynEnterContactActivity.REFRESH_ACTION);
        BroadcastHelper.send(binder.service, intent);
    }  
}
