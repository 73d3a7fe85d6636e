/*
 * Keeps one string until execute, then returns the ApiResult that requester.api.getOne gives for
 * it, unchanged.
 */
package unnamed;

class OneArgGetTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final String first;

    OneArgGetTask(AccountRequester requester, String first) {
        this.requester = requester;
        this.first = first;
    }

    @Override
    public ApiResult execute() {
        return requester.api.getOne(first);
    }
}
