/*
 * Needs nothing but the requester; execute returns the ApiResult of requester.api.resetState
 * unchanged.
 */
package unnamed;

class NoArgMetaTask implements AccountRequester.TaskBody {
    final AccountRequester requester;

    NoArgMetaTask(AccountRequester requester) {
        this.requester = requester;
    }

    @Override
    public ApiResult execute() {
        return requester.api.resetState();
    }
}
