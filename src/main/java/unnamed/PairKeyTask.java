/*
 * Stores two strings and, on execute, passes them in order to requester.api.changeState, returning
 * its ApiResult unchanged.
 */
package unnamed;

class PairKeyTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final String first, second;

    PairKeyTask(AccountRequester requester, String first, String second) {
        this.requester = requester;
        this.first = first;
        this.second = second;
    }

    @Override
    public ApiResult execute() {
        return requester.api.changeState(first, second);
    }
}
