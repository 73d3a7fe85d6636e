/*
 * Keeps one string until execute, then returns the ApiResult that requester.api.loadMessages gives
 * for it, unchanged.
 */
package unnamed;

class OneArgNameTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final String first;

    OneArgNameTask(AccountRequester requester, String first) {
        this.requester = requester;
        this.first = first;
    }

    @Override
    public ApiResult execute() {
        return requester.api.loadMessages(first);
    }
}
