/*
 * Handles the server's login response, starts post-login work through ContactManager and reports a
 * final status to the registered listener. Status "0" is a normal login. Status "-1" falls back to
 * locally saved accounts and may restore the session from them. Any other status clears the
 * AccountManager singleton. Nothing happens when no listener is registered, and an exception is
 * only logged, in which case the listener is never called.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

import java.util.List;

class LoginCallback implements ApiClient.ResponseCallback {
    final ContactManager contactManager;
    final AccountManager session;

    LoginCallback(ContactManager contactManager, AccountManager session) {
        this.contactManager = contactManager;
        this.session = session;
    }

    @Override
    public void onResult(ApiResult result) {
        try {
            if (contactManager.getListener() != null) {
                if ("0".equals(result.getStatus())) {
                    // The sync thread starts before handleLoginResult applies the login. Group,
                    // skin, organisation, photo and contact syncs follow, and the login broadcast
                    // is sent last.
                    contactManager.startSyncThread();

                    contactManager.handleLoginResult(result, session);
                    XmppManager.getInstance()
                            .getGroupChatManager().synGroups();
                    SkinChangeHandler.startUpdate();
                    OrgCacheHelper.startSync();
                    new Thread(contactManager.new PhotoRefreshTask())
                            .start();
                    contactManager.checkAndSync();
                    BroadcastHelper.notifyLogin(MyApplication.getInstance());
                } else if ("-1".equals(result.getStatus())) {
                    MyApplication.getInstance().settings.setLoginFlag(true);
                    contactManager.checkAndSync();

                    // fall back to a locally saved account with the same credentials
                    List<ContactInfo> tmplist = contactManager.contactStore.getAccounts();
                    // A restore needs a saved account whose username matches ignoring case and
                    // whose password matches exactly; e.g. a saved "Alice"/"pw" restores a session
                    // "alice"/"pw" but not "alice"/"PW".
                    if (tmplist != null && tmplist.size() > 0) {
                        boolean isrestore = false;
                        for (ContactInfo info : tmplist) {
                            if (session.getUsername().equalsIgnoreCase(
                                    info.getUsername())
                                    && session.getPassword().equals(
                                    info.getPassword())) {
                                isrestore = true;
                                break;
                            }
                        }
                        if (isrestore) {
                            // A fresh login time is stamped and the account saved again, so the
                            // stored account carries this attempt's time.
                            session.setLoginTime(DateUtils.getTimestampMillis());
                            contactManager.contactStore.saveAccount(session.getLoginTime(),
                                    session.getPassword(), session.getCountryCode(),
                                    session.getUsername(), session.getAccountType());

                            List<ContactInfo> list = contactManager.contactStore.getAllContacts();
                            if (list != null && list.size() > 0) {
                                for (ContactInfo info : list) {
                                    // The current contact is found by username, by bare mobile, or
                                    // by country code plus username; e.g. code "0086" and username
                                    // "13800000000" also match a mobile stored as
                                    // "008613800000000". Only the first match becomes the active
                                    // account.
                                    if (session.getUsername().equalsIgnoreCase(
                                            info.getUsername())
                                            || session.getUsername().equalsIgnoreCase(
                                            info.getMobile())
                                            || (session.getCountryCode() + session.getUsername())
                                            .equalsIgnoreCase(info
                                                    .getMobile())) {
                                        info.setLoginTime(session.getLoginTime());
                                        info.setPassword(session.getPassword());
                                        info.setCountryCode(session.getCountryCode());
                                        AccountManager.getInstance().setAccount(info);
                                        contactManager.contactStore.updateContact(session.getLoginTime(),
                                                session.getPassword(), session.getUsername());
                                        break;
                                    }
                                }
                            }
                            // The status stays "-1" to tell the listener the login was restored
                            // from local data; having no saved accounts or no credential match
                            // reports "1".
                            result.setStatus("-1");
                            new PublicAccountManager(contactManager.context2).checkSync(false, false);
                            new Thread(contactManager.new PhotoRefreshTask())
                                    .start();
                        } else
                            result.setStatus("1");
                    } else {
                        result.setStatus("1");
                    }
                    // These run for every "-1" outcome, whether or not the account was restored.
                    SkinChangeHandler.startUpdate();
                    OrgCacheHelper.startSync();
                    BroadcastHelper.notifyLogin(MyApplication.getInstance());
                } else {
                    // Any other status drops the shared account state before the listener is told.
                    AccountManager.getInstance().reset();
                }
                // The listener receives the possibly rewritten status, so a server "-1" can reach
                // it as "1".
                contactManager.getListener().onLogined(result.getStatus(), result.getMessage(),
                        session);
            }
        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
    }
}
