/*
 * Runs on a background thread to bind the device's mobile number. It asks ContactManager for the
 * bind-mode registration status, sends an SMS to the returned number along with the SIM subscriber
 * id, then checks the status again until it reports "0" or the retries run out. On success it
 * either hands the phone and result to bindWeiboAccount or fills the session with the returned
 * phone and password and posts a login to the UI thread through RetryBindRunnable. Other outcomes
 * report a status through the login result callback, and the loading dialog is dismissed at the
 * end.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import com.ralreno.oncon.activity.BaseRegisterActivity2;

import org.json.JSONException;
import org.json.JSONObject;

class MobileBindRunnable implements Runnable {
    final ContactManager contactManager;
    /**
     * autoLogin chooses between bindWeiboAccount and a fresh session login; RetryBindRunnable
     * passes notify and session to login.
     */
    final boolean autoLogin;
    final BaseRegisterActivity2.LoginResultListener callback;
    final boolean notify;
    final AccountManager session;

    MobileBindRunnable(ContactManager contactManager, boolean autoLogin, AccountManager session,
                       boolean notify, BaseRegisterActivity2.LoginResultListener callback) {
        this.contactManager = contactManager;
        this.autoLogin = autoLogin;
        this.session = session;
        this.notify = notify;
        this.callback = callback;
    }

    public void run() {
        // retryTimes is a shared ContactManager field; it is zeroed at the start and raised to 15
        // only if polling is needed.
        contactManager.retryTimes = 0;
        ApiResult result = contactManager.checkRegisterStatus("key_mode_bind");
        if (contactManager.getListener() != null) {
            if ("0".equals(result.getStatus())) {
                JSONObject json = (JSONObject) result.getData();
                try {

                    // Without a non-empty "mobile" in the status data there is no number to send
                    // the SMS to, so the bind is reported as failed with "1".
                    if (!json.isNull("mobile")) {
                        String phone = json.getString("mobile");
                        if (phone != null && phone.length() > 0) {

                            contactManager.sendSms(phone, PhoneUtils
                                    .getSubscriberId(contactManager.context2));
                            try {
                                // Waits 5 s after sending the SMS before the first status check.
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            result = contactManager.checkStatus();
                            boolean isFailed = !"0".equals(result
                                    .getStatus());

                            if (isFailed) {
                                // One 5 s wait plus up to 15 more gives at most 16 status checks
                                // over about 80 s of sleeping.
                                contactManager.retryTimes = 15;
                                // keep polling the status, every 5 seconds
                                for (int i = 0; i < contactManager.retryTimes; i++) {
                                    try {
                                        Thread.sleep(5000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                    result = contactManager.checkStatus();
                                    isFailed = !"0".equals(result.getStatus());

                                    if (!isFailed) {
                                        break;
                                    }
                                }
                            }

                            // Final outcome: "0" completes the bind; "-2" and any other status
                            // clear the account and report "-2" or "1" respectively.
                            if ("0".equals(result.getStatus())) {
                                Analytics.onEvent(
                                        contactManager.context2,
                                        EventIds.MOBILE_BIND_SUCCESS, null, null);
                                json = (JSONObject) result.getData();
                                if (json != null) {
                                    // From here on the number used is the one returned by the
                                    // final status check.
                                    phone = json.getString("mobile");
                                    if (contactManager.loadingDialog.isShowing()) {
                                        contactManager.loadingDialog.dismiss();
                                    }
                                    if (autoLogin) {
                                        contactManager.bindWeiboAccount(phone, result);
                                    } else {
                                        session.reset();
                                        session.setUsername(phone);
                                        session.setPassword(json.getString("password"));
                                        // The country code is fixed to "0086" for this login.
                                        session.setCountryCode("0086");

                                        // The login is posted to the UI thread through
                                        // runOnUiThread; if context2 is not an Activity, no login
                                        // starts.
                                        if (contactManager.context2 instanceof Activity) {
                                            ((Activity) contactManager.context2)
                                                    .runOnUiThread(new RetryBindRunnable(this));
                                        }
                                    }
                                }
                            } else if ("-2".equals(result.getStatus())) {
                                AccountManager.getInstance().reset();
                                callback.onLoginResult("-2", "",
                                        session);
                            } else {
                                AccountManager.getInstance().reset();
                                callback.onLoginResult("1", "",
                                        session);
                            }
                        } else {
                            Analytics.onEvent(
                                    contactManager.context2,
                                    EventIds.MOBILE_BIND_FAIL, null, null);
                            callback.onLoginResult("1", "", session);
                        }
                    } else {
                        Analytics.onEvent(
                                contactManager.context2,
                                EventIds.MOBILE_BIND_FAIL, null, null);
                        callback.onLoginResult("1", "", session);
                    }
                } catch (JSONException e) {
                    Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
                }
            } else {
                Analytics.onEvent(contactManager.context2,
                        EventIds.MOBILE_BIND_FAIL, null, null);
                // A non-"0" bind-mode status reports "-2", unlike the missing-number cases, which
                // report "1".
                callback.onLoginResult("-2", "", session);
            }
        }
        // Runs on every path, including when no listener is registered or a JSONException was
        // logged.
        if (contactManager.loadingDialog.isShowing()) {
            contactManager.loadingDialog.dismiss();
        }
    }
}
