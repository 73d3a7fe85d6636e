/*
 * Fetches message data for a code and parses it into a list using only the current user's key,
 * with no type argument.
 */
package unnamed;

import java.util.ArrayList;

class LoadMessagesTask implements AccountRequester.TaskBody {
    final String code;

    final AccountRequester requester;

    LoadMessagesTask(AccountRequester requester, String s) {
        this.requester = requester;
        this.code = s;
    }

    @Override
    public ApiResult execute() {
        // Stays null unless the reply is non-empty, so an empty reply reaches the caller as null
        // rather than as a status.
        ApiResult ret = null;
        String o = requester.api.queryMessages(code);

        if (!StringUtils2.isEmpty(o)) {
            ret = new ApiResult();
            ArrayList<GifFaceItem> items = ImageLoader4.parseList(o,
                    ImageLoader4.forUser(AccountManager.getInstance().getUserId()).key);

            ret.setStatus("0");
            ret.setData(items);
        }

        return ret;
    }
}
