/*
 * Posted to the UI thread when ShareLinkThread finishes; it hides the progress dialog of the
 * thread's activity.
 */
package unnamed;

class ShareLinkDoneTask implements Runnable {
    final ShareLinkThread shareThread;

    ShareLinkDoneTask(ShareLinkThread shareThread) {
        this.shareThread = shareThread;
    }

    public void run() {
        shareThread.activity.hideProgressDialog();
    }
}
