/*
 * Handles the meeting API result on the UI thread after hiding the progress dialog. Status "0"
 * shows the success toast and closes the invite activity; any other status shows the fail toast
 * and keeps the activity open.
 */
package unnamed;

import com.ralreno.oncon.R;

class SubmitSuccessRunnable implements Runnable {

    final SubmitInviteThread submitThread;
    final ApiResult result;

    SubmitSuccessRunnable(SubmitInviteThread submitThread, ApiResult result) {
        this.submitThread = submitThread;
        this.result = result;
    }

    @Override
    public void run() {
        submitThread.activity.hideProgressDialog();
        // Comparing from the literal sends a null status down the failure path.
        if ("0".equals(result.getStatus())) {
            submitThread.activity.toastToMessage(R.string.success);
            submitThread.activity.finish();
        } else {
            submitThread.activity.toastToMessage(R.string.fail);
        }
    }
}
