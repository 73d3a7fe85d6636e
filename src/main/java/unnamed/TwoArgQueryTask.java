/*
 * Stores two strings and, on execute, passes them in order to requester.api.fetchPair, returning
 * its ApiResult unchanged.
 */
package unnamed;

class TwoArgQueryTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final String first, second;

    TwoArgQueryTask(AccountRequester requester, String first, String second) {
        this.requester = requester;
        this.first = first;
        this.second = second;
    }

    @Override
    public ApiResult execute() {
        return requester.api.fetchPair(first, second);
    }
}
