/*
 * Keeps one string until execute, then returns the ApiResult that requester.api.removeItem gives
 * for it, unchanged.
 */
package unnamed;

class OneArgQueryTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final String first;

    OneArgQueryTask(AccountRequester requester, String first) {
        this.requester = requester;
        this.first = first;
    }

    @Override
    public ApiResult execute() {
        return requester.api.removeItem(first);
    }
}
