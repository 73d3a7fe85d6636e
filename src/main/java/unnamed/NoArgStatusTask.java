/*
 * Needs nothing but the requester; execute returns the ApiResult of requester.api.loadStatus
 * unchanged.
 */
package unnamed;

class NoArgStatusTask implements AccountRequester.TaskBody {
    final AccountRequester requester;

    NoArgStatusTask(AccountRequester requester) {
        this.requester = requester;
    }

    @Override
    public ApiResult execute() {
        return requester.api.loadStatus();
    }
}
