/*
 * Holds a string and an int. execute passes both in that order to requester.api.queryByCount and
 * returns its ApiResult unchanged.
 */
package unnamed;

class IntArgTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final String first;
    final int second;

    IntArgTask(AccountRequester requester, String first, int second) {
        this.requester = requester;
        this.first = first;
        this.second = second;
    }

    @Override
    public ApiResult execute() {
        return requester.api.queryByCount(first, second);
    }
}
