/*
 * Holds the AttentionTask as the API callback for a follow request.
 */
package unnamed;

class AttentionAddCallback implements ApiHelper.ApiCallback {

	final AttentionTask task;

	AttentionAddCallback(AttentionTask task) {
		this.task = task;
	}
}
