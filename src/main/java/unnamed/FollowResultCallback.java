/*
 * Forwards a request result to the adapter's handler as message 1000, with the row position in
 * arg1, so FollowHandler applies it on the handler's thread.
 */
package unnamed;

class FollowResultCallback implements AccountRequester.ResultCallback {
    private final BusiListAdapter adapter;
    private final int position;

    FollowResultCallback(BusiListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onResult(ApiResult result) {
        adapter.handler.obtainMessage(1000, position, -1, result)
                .sendToTarget();
    }
}
