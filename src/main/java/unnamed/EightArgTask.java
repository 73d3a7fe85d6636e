/*
 * Holds six strings and two ints until execute runs. It then forwards them in the same order to
 * requester.api.submitEvent and returns that ApiResult unchanged.
 */
package unnamed;

class EightArgTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final String first, second, third, fourth, fifth, sixth;
    /**
     * These two values are passed as the last two arguments of submitEvent, after the six strings.
     */
    final int page, pageSize;

    EightArgTask(AccountRequester requester, String first, String second, String third,
                 String fourth, String fifth, String sixth, int page, int pageSize) {
        this.requester = requester;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public ApiResult execute() {
        return requester.api.submitEvent(first, second, third, fourth, fifth, sixth, page, pageSize);
    }
}
