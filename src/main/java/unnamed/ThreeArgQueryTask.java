/*
 * Keeps three strings and, on execute, passes them in constructor order to
 * requester.api.queryTriple, returning its ApiResult unchanged.
 */
package unnamed;

class ThreeArgQueryTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final String first, second, third;

    ThreeArgQueryTask(AccountRequester requester, String first, String second, String third) {
        this.requester = requester;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public ApiResult execute() {
        return requester.api.queryTriple(first, second, third);
    }
}
