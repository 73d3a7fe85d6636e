/*
 * After a cover image download succeeds, compresses the file from the download directory into the
 * cache directory under the same name, then posts the cached path as what 11 for decoding. A
 * failed download posts nothing.
 */
package unnamed;

class DomainDownloadCallback implements FileTransfer.DownloadListener {

	final DomainHandler handler;
	final DomainImage item;

	DomainDownloadCallback(DomainHandler handler, DomainImage item) {
		this.handler = handler;
		this.item = item;
	}

	@Override
	public void onComplete(boolean success) {
		if (success) {
			DensityUtil.compressImage(handler.activity, FriendCircleConstants.DOWNLOAD_DIR + item.url, 
					FriendCircleConstants.CACHE_DIR + item.url);
			handler.activity.handler.obtainMessage(11, FriendCircleConstants.CACHE_DIR + item.url).sendToTarget();
		}
	}
}
