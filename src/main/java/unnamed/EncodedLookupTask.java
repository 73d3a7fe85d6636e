/*
 * Turns the string answer of requester.api.queryString into an ApiResult whose status is that
 * string.
 */
package unnamed;

class EncodedLookupTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final String first, second, third, fourth;

    EncodedLookupTask(AccountRequester requester, String first, String second, String third, String fourth) {
        this.requester = requester;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public ApiResult execute() {
        ApiResult result = new ApiResult();
        String s = requester.api.queryString(first, second, third, fourth);
        // The emptiness test comes from StringUtils2. A non-empty answer such as "0" becomes the
        // status as is. A null return from here is later reported by ResultDispatchTask as status
        // "1".
        if (!StringUtils2.isEmpty(s)) {
            result.setStatus(s);
        } else {
            // an empty answer yields no result at all
            result = null;
        }
        return result;
    }
}
