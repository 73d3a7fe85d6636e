/*
 * Receives the delete-app result: status "0" removes the app from the host's storage and posts
 * message 0 carrying the item to the host's handler, status "1" posts message 1, and any other
 * status, an empty status or a null result is ignored.
 */
package unnamed;

class AppDeleteResponseCallback implements AccountRequester.ResultCallback {
    final AppDeleteConfirmListener parent;

    AppDeleteResponseCallback(AppDeleteConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(ApiResult result) {
        if (result != null) {
            String status = result.getStatus();
            if (!StringUtils2.isEmpty(status)) {
                if ("0".equals(status)) {
                    parent.parent.host.appStorage.removeApp(parent.item);
                    parent.parent.host.handler.obtainMessage(0, parent.item).sendToTarget();
                } else if ("1".equals(status)) {
                    parent.parent.host.handler.obtainMessage(1).sendToTarget();
                }
            }
        }
    }
}
