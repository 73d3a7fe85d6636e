/*
 * Keeps one string and, on execute, returns whatever requester.api.getByName gives for it,
 * unchanged.
 */
package unnamed;

class GetByNameTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final String first;

    GetByNameTask(AccountRequester requester, String first) {
        this.requester = requester;
        this.first = first;
    }

    @Override
    public ApiResult execute() {
        return requester.api.getByName(first);
    }
}
