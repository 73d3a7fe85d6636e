/*
 * Passes an account request result to the adapter's handler, with the message code chosen from
 * success and the caller's type. Type "0" sends 1 on success or 2 on failure, with the view. Type
 * "1" sends 3 with the view, or 4 without it.
 */
package unnamed;

import android.view.View;

class AppPurchaseCallback implements AccountRequester.ResultCallback {
	private final MoreAppAdapter adapter;

	final AppInfo app;
	final String type;
	final View view;

	AppPurchaseCallback(MoreAppAdapter adapter, AppInfo app, String type, View view) {
		this.adapter = adapter;
		this.app = app;
		this.type = type;
		this.view = view;
	}

	@Override
	public void onResult(ApiResult result) {
		if ("0".equals(result.getStatus())) {
			// A non-empty data string becomes the app's new status, and an empty one leaves the
			// status unchanged.
			if (!StringUtils2.isEmpty((String) result.getData())) {
				app.status = (String) result.getData();
			}
			if ("0".equals(type)) {
				adapter.handler.obtainMessage(1, view).sendToTarget();
			} else if ("1".equals(type)) {
				adapter.handler.obtainMessage(3, view).sendToTarget();
			}
		} else {
			if ("0".equals(type)) {
				adapter.handler.obtainMessage(2, view).sendToTarget();
			} else if ("1".equals(type)) {
				adapter.handler.obtainMessage(4).sendToTarget();
			}
		}
	}
}
