/*
 * Needs nothing but the requester; execute returns the ApiResult of requester.api.getAll
 * unchanged.
 */
package unnamed;

class NoArgGetTask implements AccountRequester.TaskBody {
    final AccountRequester requester;

    NoArgGetTask(AccountRequester requester) {
        this.requester = requester;
    }

    @Override
    public ApiResult execute() {
        return requester.api.getAll();
    }
}
