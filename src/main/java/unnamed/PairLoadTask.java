/*
 * Stores two strings and, on execute, passes them in order to requester.api.deleteSettings,
 * returning its ApiResult unchanged.
 */
package unnamed;

class PairLoadTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final String first, second;

    PairLoadTask(AccountRequester requester, String first, String second) {
        this.requester = requester;
        this.first = first;
        this.second = second;
    }

    @Override
    public ApiResult execute() {
        return requester.api.deleteSettings(first, second);
    }
}
