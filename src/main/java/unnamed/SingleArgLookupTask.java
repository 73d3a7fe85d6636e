/*
 * Keeps one string until execute, then returns the ApiResult that requester.api.fetchItem gives
 * for it, unchanged.
 */
package unnamed;

class SingleArgLookupTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final String first;

    SingleArgLookupTask(AccountRequester requester, String first) {
        this.requester = requester;
        this.first = first;
    }

    @Override
    public ApiResult execute() {
        return requester.api.fetchItem(first);
    }
}
