/*
 * Adds one to an app's download count once the server reports status "0", and passes the new count
 * to the detail fragment's handler.
 */
package unnamed;

class DownloadCountCallback implements AccountRequester.ResultCallback {
    final AppDetailFragment owner;
    final AppInfo appInfo;

    DownloadCountCallback(AppDetailFragment fragment, AppInfo app) {
        owner = fragment;
        appInfo = app;
    }

    @Override
    public void onResult(ApiResult response) {
        if ("0".equals(response.getStatus())) {
            // The count is kept as a decimal string, so "41" is parsed, incremented and stored
            // back as "42", and that string becomes the message object.
            appInfo.downloadCount = String.valueOf(Integer.parseInt(appInfo.downloadCount) + 1);
            owner.handler.obtainMessage(AppDetailFragment.DetailHandler.MSG_DOWNLOAD_COUNT_UPDATE, appInfo.downloadCount)
                    .sendToTarget();
        }
    }
}
