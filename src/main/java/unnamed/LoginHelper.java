package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralreno.oncon.application.MyApplication;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Logs the current account in again with its stored name and password, which refreshes the
 * account's and enterprise's data; a successful login starts the sync of the contacts
 * (BroadcastHelper). The login runs on the main thread (ContactManager needs its looper);
 * refreshLogin(true) waits for its answer when called off the main thread.
 */
public class LoginHelper {

    private static final long WAIT_SECONDS = 60;

    public static void login() {
        refreshLogin(false);
    }

    public static void startSync() {
        refreshLogin(false);
    }

    public static void refresh() {
        refreshLogin(false);
    }

    /**
     * The login always runs on the main thread. With wait set, a caller off the main thread blocks
     * until the login answers or 60 seconds pass.
     */
    public static void refreshLogin(boolean wait) {
        final CountDownLatch done = new CountDownLatch(1);
        Runnable loginRun = new Runnable() {
            @Override
            public void run() {
                AccountManager account = AccountManager.getInstance();
                // With no stored account the latch is released at once, so a waiter does not sit
                // out the full timeout.
                if (account == null || TextUtils.isEmpty(account.getUsername())) {
                    done.countDown();
                    return;
                }
                ContactManager manager = new ContactManager(MyApplication.getInstance());
                manager.setListener(new ContactManager.SyncListener() {
                    @Override
                    public void onCheckContactsed(String status, String sendnum, String filesize, String filedir) {
                    }

                    @Override
                    public void onLogined(String status, String msg, AccountManager accountInfo) {
                        // Status "0" is success, and only then does the contact sync start. The
                        // latch is released in either case.
                        if ("0".equals(status)) {
                            BroadcastHelper.startSyncService();
                        }
                        done.countDown();
                    }
                });
                // The login's own timeout is 30000 ms, shorter than the 60 s wait.
                manager.login(account, false, 30000);
            }
        };
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        if (onMain) {
            loginRun.run();
        } else {
            new Handler(Looper.getMainLooper()).post(loginRun);
        }
        // There is never a wait on the main thread, because blocking it would stall the looper the
        // login runs on.
        if (wait && !onMain) {
            try {
                done.await(WAIT_SECONDS, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller.
                Thread.currentThread().interrupt();
            }
        }
    }
}
