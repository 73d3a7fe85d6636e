/*
 * Keeps one string and, on execute, returns whatever requester.api.getByHead gives for it,
 * unchanged.
 */
package unnamed;

class GetByHeadTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final String first;

    GetByHeadTask(AccountRequester requester, String first) {
        this.requester = requester;
        this.first = first;
    }

    @Override
    public ApiResult execute() {
        return requester.api.getByHead(first);
    }
}
