/*
 * Posted to the UI thread when UrgeThread finishes; it hides the progress dialog of the thread's
 * activity.
 */
package unnamed;

class UrgeDoneTask implements Runnable {
    final UrgeThread thread;

    UrgeDoneTask(UrgeThread thread) {
        this.thread = thread;
    }

    public void run() {
        thread.activity.hideProgressDialog();
    }
}
