/*
 * Keeps one string and, on execute, returns whatever requester.api.getById gives for it,
 * unchanged.
 */
package unnamed;

class GetByIdTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final String first;

    GetByIdTask(AccountRequester requester, String first) {
        this.requester = requester;
        this.first = first;
    }

    @Override
    public ApiResult execute() {
        return requester.api.getById(first);
    }
}
