/*
 * Posted to the UI thread after sharing finishes to hide the message list screen's progress
 * dialog.
 */
package unnamed;

class ShareHideProgressRunnable implements Runnable {

    final ShareMessageThread task;

    ShareHideProgressRunnable(ShareMessageThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.hideProgressDialog();
    }

}
