/*
 * Holds six strings until execute runs, then forwards them in constructor order to
 * requester.api.uploadRecord and returns that ApiResult without inspecting it.
 */
package unnamed;

class SixArgQueryAltTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final String first, second, third, fourth, fifth, sixth;

    SixArgQueryAltTask(AccountRequester requester, String first, String second,
                       String third, String fourth, String fifth, String sixth) {
        this.requester = requester;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    @Override
    public ApiResult execute() {
        return requester.api.uploadRecord(first, second, third, fourth, fifth, sixth);
    }
}
