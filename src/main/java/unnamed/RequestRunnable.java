/*
 * Runs one ApiCall for an ApiClient, delivers its result to the client's callback, then closes the
 * loading dialog if execute() showed it.
 */
package unnamed;

// Runs the call off the UI thread; a null result is reported as status "1".
class RequestRunnable implements Runnable {
    final ApiClient client;
    final ApiClient.ApiCall call;
    RequestRunnable(ApiClient client, ApiClient.ApiCall call) {
        this.client = client;
        this.call = call;
    }
    @Override
    public void run() {
        ApiResult result = call.fetch();
        if (result != null) {
            if (client.callback != null) {
                // onResult runs on this worker thread, so a callback that touches views must pass
                // the work to the UI thread.
                client.callback.onResult(result);
            }
        } else {
            ApiResult fail = new ApiResult();
            fail.setStatus("1");
            if (client.callback != null) {
                client.callback.onResult(fail);
            }
        }
        if (client.showProgress) {
            client.loadingDialog.dismiss();
        }
    }
}
