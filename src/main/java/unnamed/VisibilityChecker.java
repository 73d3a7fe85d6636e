/*
 * Worker thread that asks the server whether a member's mobile is visible and reports 0 (visible)
 * or 1 (hidden) to the callback on this thread.
 */
package unnamed;

import org.json.JSONObject;

class VisibilityChecker extends Thread {
	
	VisibilityChecker(DisplayNameResolver c, Member m, DisplayNameResolver.VisibleCallback callback) {
		owner = c;
		contact = m;
		this.callback = callback;
	}
	
	final DisplayNameResolver owner;
	final Member contact;
	final DisplayNameResolver.VisibleCallback callback;
	
	@Override
	public void run() {
		EnterInfoApi api = new EnterInfoApi(owner.context);
		ApiResult result = api.getMobileIsVisible(contact.userId, contact.mobile);
		try {
			// A server answer counts only with status "0" and a "visible" key, where "0" means
			// visible and anything else means hidden. Without such an answer, a blank visibleFlag
			// also counts as visible.
			if ("0".equals(result.getStatus())
					&& result.getData() != null
					&& result.getData() instanceof JSONObject
					&& ((JSONObject) result.getData()).has("visible")) {
				if ("0".equals(((JSONObject) result.getData()).getString("visible"))) {
					//可见
					if (callback != null) {
						callback.showToast(0);
					}
				} else {
					//不可见
					if (callback != null) {
						callback.showToast(1);
					}
				}
			} else {
				// 请求失败或无可见性数据时，按本地标记判断
				if (BlankChecker.isBlank(contact.visibleFlag)
						|| "0".equals(contact.visibleFlag)) {
					if (callback != null) {
						callback.showToast(0);
					}
				} else {
					if (callback != null) {
						callback.showToast(1);
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
