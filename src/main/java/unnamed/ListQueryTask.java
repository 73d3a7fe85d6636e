/*
 * Passes a raw ArrayList and a name to requester.api.uploadList when execute runs. The list is
 * held by reference, so changes made to it before then are included.
 */
package unnamed;

import java.util.ArrayList;

class ListQueryTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final ArrayList items;
    final String name;

    ListQueryTask(AccountRequester requester, ArrayList items, String name) {
        this.requester = requester;
        this.items = items;
        this.name = name;
    }

    @Override
    public ApiResult execute() {
        return requester.api.uploadList(items, name);
    }
}
