/*
 * Holds the AttentionQueryThread as the API callback for a relation query.
 */
package unnamed;

class AttentionQueryCallback implements ApiHelper.ApiCallback {

	final AttentionQueryThread task;
	
	AttentionQueryCallback(AttentionQueryThread task) {
		this.task = task;
	}
}
