/*
 * Posted to the UI thread once a photo has been returned; it hides the progress dialog and then
 * closes the GetPhotoActivity.
 */
package unnamed;

class FinishActivityRunnable implements Runnable {
    final ReturnPhotoRunnable owner;

    FinishActivityRunnable(ReturnPhotoRunnable runnable) {
        owner = runnable;
    }

    @Override
    public void run() {
        owner.activity.hideProgressDialog();
        owner.activity.finish();
    }
}
