package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralreno.oncon.activity.SecretActivity;
import com.ralreno.oncon.data.AccountData;

/**
 * Logs in with an enterprise work number, or a mobile number bound to one (the account filled in
 * by the login screens), through ContactManager's login; the answer goes to the screen's
 * listener. Creating an enterprise starts at its agreement (SecretActivity).
 */
public class EnterpriseHelper extends LoginPresenter implements ContactManager.SyncListener {

    /** The login's answer: status "0" logged in, "-1" logged in without the network's data, else failed with msg. */
    public interface LoginListener {
        void onLogined(String status, String msg, AccountData accountData);

        void onCheckContactsed(String status, String sendnum, String filesize, String filedir);
    }

    public interface OnLoginListener extends LoginListener {
    }

    private final Context context;
    /**
     * Only one listener is held; setLoginListener and setOnLoginListener replace each other.
     */
    private LoginListener listener;

    public EnterpriseHelper(Context context) {
        this.context = context;
    }

    public void setLoginListener(LoginListener listener) {
        this.listener = listener;
    }

    public void setOnLoginListener(OnLoginListener listener) {
        this.listener = listener;
    }

    /** Logs the account in; extra goes with the request as its first extra parameter. */
    public void login(AccountData accountData, boolean showProgressDialog, int timeout, String extra) {
        AccountManager account = AccountManager.getInstance();
        // The AccountManager singleton itself may be passed; it is applied only when a different
        // account is given.
        if (accountData != account) {
            account.applyContact(accountData);
        }
        // Set before the login starts, so the request carries this call's extra.
        account.setExtraParam1(extra);
        ContactManager manager = new ContactManager(context);
        // This helper receives ContactManager's answers and forwards them to whichever listener is
        // set when they arrive.
        manager.setListener(this);
        manager.login(account, showProgressDialog, timeout);
    }

    @Override
    public void onLogined(String status, String msg, AccountManager accountInfo) {
        // With no listener set, the answer is dropped.
        if (listener != null) {
            listener.onLogined(status, msg, accountInfo);
        }
    }

    @Override
    public void onCheckContactsed(String status, String sendnum, String filesize, String filedir) {
        // Same rule as onLogined: dropped without a listener.
        if (listener != null) {
            listener.onCheckContactsed(status, sendnum, filesize, filedir);
        }
    }

    /** Creating an enterprise begins with its agreement. */
    public static void createEnterprise(Activity activity) {
        activity.startActivity(new Intent(activity, SecretActivity.class));
    }

    /**
     * Same as createEnterprise.
     */
    public static void start(Activity activity) {
        createEnterprise(activity);
    }
}
