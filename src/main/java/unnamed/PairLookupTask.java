/*
 * Stores two strings and, on execute, passes them in order to requester.api.lookupPair, returning
 * its ApiResult unchanged.
 */
package unnamed;

class PairLookupTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final String first, second;

    PairLookupTask(AccountRequester requester, String first, String second) {
        this.requester = requester;
        this.first = first;
        this.second = second;
    }

    @Override
    public ApiResult execute() {
        return requester.api.lookupPair(first, second);
    }
}
