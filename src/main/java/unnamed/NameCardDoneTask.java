/*
 * Posted to the UI thread when ShareNameCardThread finishes; it hides that thread's activity
 * progress dialog.
 */
package unnamed;

class NameCardDoneTask implements Runnable {

    final ShareNameCardThread thread;

    NameCardDoneTask(ShareNameCardThread thread) {
        this.thread = thread;
    }

    public void run() {
        thread.activity.hideProgressDialog();
    }
}
