/*
 * Needs nothing but the requester; execute returns the ApiResult of requester.api.loadAll
 * unchanged.
 */
package unnamed;

class NoArgLoadTask implements AccountRequester.TaskBody {
    final AccountRequester requester;

    NoArgLoadTask(AccountRequester requester) {
        this.requester = requester;
    }

    @Override
    public ApiResult execute() {
        return requester.api.loadAll();
    }
}
