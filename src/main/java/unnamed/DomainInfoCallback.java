/*
 * Holds the DomainInfoTask as the API callback for the cover lookup.
 */
package unnamed;

class DomainInfoCallback implements ApiHelper.ApiCallback {

	final DomainInfoTask task;

	DomainInfoCallback(DomainInfoTask task) {
		this.task = task;
	}
}
