/*
 * Keeps a string and a raw Map by reference and, on execute, forwards both to
 * requester.api.queryMap, returning its ApiResult unchanged.
 */
package unnamed;

import java.util.Map;

class MapQueryTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final String first;
    final Map second;

    MapQueryTask(AccountRequester requester, String first, Map second) {
        this.requester = requester;
        this.first = first;
        this.second = second;
    }

    @Override
    public ApiResult execute() {
        return requester.api.queryMap(first, second);
    }
}
