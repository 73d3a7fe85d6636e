/*
 * Stores three strings plus page and pageSize. On execute it forwards all five in that order to
 * requester.api.submitPaged and returns that ApiResult unchanged.
 */
package unnamed;

class FiveArgTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final String first, second, third;
    final int page, pageSize;

    FiveArgTask(AccountRequester requester, String first, String second, String third, int page, int pageSize) {
        this.requester = requester;
        this.first = first;
        this.second = second;
        this.third = third;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public ApiResult execute() {
        return requester.api.submitPaged(first, second, third, page, pageSize);
    }
}
