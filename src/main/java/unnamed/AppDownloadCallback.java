/*
 * On a status "0" result, adds one to the app's numeric download count string and signals the
 * adapter's handler with message 9.
 */
package unnamed;

class AppDownloadCallback implements AccountRequester.ResultCallback {
	private final MoreAppAdapter adapter;
	final AppInfo app;

	AppDownloadCallback(MoreAppAdapter adapter, AppInfo app) {
		this.adapter = adapter;
		this.app = app;
	}
	
	@Override
	public void onResult(ApiResult result) {
		if ("0".equals(result.getStatus())) {
			app.downloadCount = String.valueOf(Integer
					.parseInt(app.downloadCount) + 1);
			adapter.handler.sendEmptyMessage(9);
		}
	}
}
