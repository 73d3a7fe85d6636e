/*
 * Fetches message data for a code through the requester's client. The reply is parsed, together
 * with the type, into a list of items using the current user's key. An empty reply returns null.
 */
package unnamed;

import java.util.ArrayList;

class LoadCategoriesTask implements AccountRequester.TaskBody {
    final String code;
    final String type;

    final AccountRequester requester;

    LoadCategoriesTask(AccountRequester requester, String s, String m) {
        this.requester = requester;
        this.code = s;
        this.type = m;
    }

    @Override
    public ApiResult execute() {
        // Callers must handle a null result, which is what they get when the reply is null or
        // empty.
        ApiResult ret = null;
        String o = requester.api.queryMessages(code);

        if (!StringUtils2.isEmpty(o)) {
            ret = new ApiResult();
            ArrayList<GifFaceItem> items = ImageLoader4.parseList(o,
                    ImageLoader4.forUser(AccountManager.getInstance().getUserId()).key, type);

            ret.setStatus("0");
            ret.setData(items);
        }

        return ret;
    }
}
