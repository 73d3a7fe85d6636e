/*
 * Runs on the UI thread after the meeting creation request throws. It hides the progress dialog
 * and shows the fail toast, leaving the invite screen open.
 */
package unnamed;

import com.ralreno.oncon.R;

class SubmitFailureRunnable implements Runnable {

    final SubmitInviteThread submitThread;

    SubmitFailureRunnable(SubmitInviteThread submitThread) {
        this.submitThread = submitThread;
    }

    @Override
    public void run() {
        submitThread.activity.hideProgressDialog();
        submitThread.activity.toastToMessage(R.string.fail);
    }
}
