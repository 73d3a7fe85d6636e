/*
 * Keeps one string until execute, then returns the ApiResult that requester.api.queryStatus gives
 * for it, unchanged.
 */
package unnamed;

class OneArgStatusTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final String first;

    OneArgStatusTask(AccountRequester requester, String first) {
        this.requester = requester;
        this.first = first;
    }

    @Override
    public ApiResult execute() {
        return requester.api.queryStatus(first);
    }
}
