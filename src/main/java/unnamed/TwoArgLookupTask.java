/*
 * Stores two strings and, on execute, passes them in order to requester.api.queryPair, returning
 * its ApiResult unchanged.
 */
package unnamed;

class TwoArgLookupTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final String first, second;

    TwoArgLookupTask(AccountRequester requester, String first, String second) {
        this.requester = requester;
        this.first = first;
        this.second = second;
    }

    @Override
    public ApiResult execute() {
        return requester.api.queryPair(first, second);
    }
}
