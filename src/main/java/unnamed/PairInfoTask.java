/*
 * Stores two strings and, on execute, passes them in order to requester.api.fetchDetail, returning
 * its ApiResult unchanged.
 */
package unnamed;

class PairInfoTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final String first, second;

    PairInfoTask(AccountRequester requester, String first, String second) {
        this.requester = requester;
        this.first = first;
        this.second = second;
    }

    @Override
    public ApiResult execute() {
        return requester.api.fetchDetail(first, second);
    }
}
