/*
 * Sends a contact-label update through the requester's client and wraps the returned status string
 * in an ApiResult. An empty reply becomes status "1".
 */
package unnamed;

class CheckValueTask implements AccountRequester.TaskBody {
    final String t;
    final String p;
    final String n;

    final AccountRequester requester;

    CheckValueTask(AccountRequester requester, String t, String p, String n) {
        this.requester = requester;
        this.t = t;
        this.p = p;
        this.n = n;
    }

    @Override
    public ApiResult execute() {
        String status = requester.api.setContactLabel(t, p, n);
        ApiResult r = new ApiResult();
        r.setStatus(StringUtils2.isEmpty(status) ? "1" : status);
        return r;
    }
}
