/*
 * Hides the progress dialog of the activity behind the given refresh thread; it is meant to be
 * posted to the UI thread.
 */
package unnamed;

class HideProgressRunnable implements Runnable {
    final MessageThread thread;

    HideProgressRunnable(MessageThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.parent.activity.hideProgressDialog();
    }
}
