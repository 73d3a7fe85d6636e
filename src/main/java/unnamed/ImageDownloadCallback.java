/*
 * Finishes a cover download started by FriendCircleHandler case 10. On success it compresses the
 * file from DOWNLOAD_PATH into IMAGE_PATH and posts code 11 with the new path so the handler sets
 * the background; a failed download does nothing.
 */
package unnamed;

import android.app.Activity;

class ImageDownloadCallback implements FileTransfer.DownloadListener {

    final FriendCircleHandler handler;
    final DomainImage item;

    ImageDownloadCallback(FriendCircleHandler handler, DomainImage item) {
        this.handler = handler;
        this.item = item;
    }

    @Override
    public void onComplete(boolean isSuccess) {
        if (isSuccess) {
            DensityUtil.compressImage((Activity) handler.activity, FriendCircleConstants.DOWNLOAD_PATH + item.url,
                    FriendCircleConstants.IMAGE_PATH + item.url);
            handler.activity.handler.obtainMessage(11, FriendCircleConstants.IMAGE_PATH + item.url).sendToTarget();
        }
    }
}
