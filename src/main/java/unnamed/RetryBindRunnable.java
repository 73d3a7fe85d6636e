/*
 * MobileBindRunnable posts this to the UI thread; it logs in with the bind session and the notify
 * flag, passing 30000 as the last argument.
 */
package unnamed;

class RetryBindRunnable implements Runnable {
    final MobileBindRunnable bindRunnable;

    RetryBindRunnable(MobileBindRunnable bindRunnable) {
        this.bindRunnable = bindRunnable;
    }

    public void run() {
        bindRunnable.contactManager.login(bindRunnable.session, bindRunnable.notify, 30000);
    }
}
