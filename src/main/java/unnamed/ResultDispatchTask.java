/*
 * A Runnable that executes a task body and delivers its ApiResult to requester.callback when one
 * is set. Afterwards it dismisses requester.progressDialog if requester.showProgress is true.
 */
package unnamed;

class ResultDispatchTask implements Runnable {
    final AccountRequester requester;
    final AccountRequester.TaskBody task;

    ResultDispatchTask(AccountRequester requester, AccountRequester.TaskBody task) {
        this.requester = requester;
        this.task = task;
    }

    @Override
    public void run() {
        ApiResult result = task.execute();

        if (result != null) {
            if (requester.callback != null) {
                requester.callback.onResult(result);
            }
        } else {
            // A null result is replaced by a new one with status "1", so onResult never receives
            // null.
            result = new ApiResult();
            result.setStatus("1");
            if (requester.callback != null) {
                requester.callback.onResult(result);
            }
        }
        // This step runs after the callback, so the dialog stays up while onResult executes.
        if (requester.showProgress) {
            requester.progressDialog.dismiss();
        }
    }
}
