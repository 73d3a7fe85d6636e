/*
 * Sends four strings through requester.api.sendQuadRequest and stores the returned string as the
 * status of a new ApiResult, so execute never returns null.
 */
package unnamed;

class EncodedResultTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final String first, second, third, fourth;

    EncodedResultTask(AccountRequester requester, String first, String second, String third, String fourth) {
        this.requester = requester;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public ApiResult execute() {
        String s = requester.api.sendQuadRequest(first, second, third, fourth);
        ApiResult result = new ApiResult();
        // An answer that StringUtils2 reports empty is replaced by "1", the same status
        // ResultDispatchTask gives a null result.
        result.setStatus(StringUtils2.isEmpty(s) ? "1" : s);
        return result;
    }
}
