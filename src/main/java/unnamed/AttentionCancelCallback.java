/*
 * Holds the AttentionTask as the API callback for an unfollow request.
 */
package unnamed;

class AttentionCancelCallback implements ApiHelper.ApiCallback {

	final AttentionTask task;

	AttentionCancelCallback(AttentionTask task) {
		this.task = task;
	}
}
