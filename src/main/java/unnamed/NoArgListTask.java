/*
 * Needs nothing but the requester; execute returns the ApiResult of requester.api.loadList
 * unchanged.
 */
package unnamed;

class NoArgListTask implements AccountRequester.TaskBody {
    final AccountRequester requester;

    NoArgListTask(AccountRequester requester) {
        this.requester = requester;
    }

    @Override
    public ApiResult execute() {
        return requester.api.loadList();
    }
}
