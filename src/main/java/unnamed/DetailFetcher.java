/*
 * Worker thread that asks the enterprise API for one member's staff details by mobile and enterId,
 * and calls the callback on this thread only when the status is "0" and the data is an
 * EmployeeDetail.
 */
package unnamed;

class DetailFetcher extends Thread {
	
	DetailFetcher(DisplayNameResolver c, Member m, DisplayNameResolver.DetailCallback callback) {
		owner = c;
		contact = m;
		this.callback = callback;
	}
	
	final DisplayNameResolver owner;
	final Member contact;
	final DisplayNameResolver.DetailCallback callback;
	
	@Override
	public void run() {
		EnterpriseApi api = new EnterpriseApi(owner.context);
		ApiResult result = api.getStaffInfo(contact.mobile, contact.enterId);
		try {
			if ("0".equals(result.getStatus()) && result.getData() != null
					&& result.getData() instanceof EmployeeDetail) {
				if (callback != null) {
					callback.onResult((EmployeeDetail) result.getData());
				}
			}
		} catch (Exception e) {
		}
	}
}
