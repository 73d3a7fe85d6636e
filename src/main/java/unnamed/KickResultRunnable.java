/*
 * Runs on the UI thread after a member kick. It shows a toast made by joining the delete string
 * with the success or fail string, then hides the progress dialog.
 */
package unnamed;

import com.ralreno.oncon.R;

class KickResultRunnable implements Runnable {

    final KickMemberRunnable task;
    final boolean success;

    KickResultRunnable(KickMemberRunnable task, boolean success) {
        this.task = task;
        this.success = success;
    }

    @Override
    public void run() {
        // Exceptions from the toast or dialog calls are printed instead of rethrown, so the UI
        // thread keeps running.
        try {
            if (success) {
                task.activity.toastToMessage(task.activity.getString(R.string.delete)
                        + task.activity.getString(R.string.success));
            } else {
                task.activity.toastToMessage(task.activity.getString(R.string.delete)
                        + task.activity.getString(R.string.fail));
            }
            task.activity.hideProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
