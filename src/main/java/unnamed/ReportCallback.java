/*
 * Forwards a report ApiResult to shareManager.handler as a message with what 1, which
 * ReportResultHandler turns into a toast on the handler's thread.
 */
package unnamed;

import android.os.Message;

class ReportCallback implements ApiClient.ResponseCallback{
	final ShareManager shareManager;
	
	ReportCallback(ShareManager shareManager) {
		this.shareManager = shareManager;
	}

	// 获取结果，回调函数
	@Override
	public void onResult(ApiResult result) {
		Message msg = shareManager.handler.obtainMessage(1, result);
		shareManager.handler.sendMessage(msg);
	}
}
