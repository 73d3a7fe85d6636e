/*
 * Defers a four-string call: execute forwards the strings in their stored order to
 * requester.api.queryQuad and returns its ApiResult with no status handling of its own.
 */
package unnamed;

class FourArgTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final String first, second, third, fourth;

    FourArgTask(AccountRequester requester, String first, String second, String third, String fourth) {
        this.requester = requester;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public ApiResult execute() {
        return requester.api.queryQuad(first, second, third, fourth);
    }
}
