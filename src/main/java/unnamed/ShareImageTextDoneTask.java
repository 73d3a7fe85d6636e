/*
 * Posted to the UI thread when ShareImageTextThread finishes; it hides the progress dialog of the
 * thread's activity.
 */
package unnamed;

class ShareImageTextDoneTask implements Runnable {
    final ShareImageTextThread shareThread;

    ShareImageTextDoneTask(ShareImageTextThread shareThread) {
        this.shareThread = shareThread;
    }

    public void run() {
        shareThread.activity.hideProgressDialog();
    }
}
