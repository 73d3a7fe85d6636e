/*
 * Passes every result, failed or null ones included, unchanged to the page handler as message
 * 1002, where it becomes a toast.
 */
package unnamed;

/**
 * 公众帐号信息页，举报结果回调
 */
class ReportResultCallback implements ApiClient.ResponseCallback {

	final ReportClickListener outer;
	
	ReportResultCallback(ReportClickListener outer) {
		super();
		this.outer = outer;
	}

	@Override
	public void onResult(ApiResult result) {
		this.outer.activity.handler.obtainMessage(1002, result).sendToTarget();
	}

}
