/*
 * Fetches message data for a code and parses the reply into one item, using the current user's key
 * and the type. An empty reply gives a null result.
 */
package unnamed;

class LoadMessageTask implements AccountRequester.TaskBody {
    final String code;
    final String type;

    final AccountRequester requester;

    LoadMessageTask(AccountRequester requester, String s, String m) {
        this.requester = requester;
        this.code = s;
        this.type = m;
    }

    @Override
    public ApiResult execute() {
        ApiResult ret = null;
        String o = requester.api.queryMessages(code);

        if (!StringUtils2.isEmpty(o)) {
            ret = new ApiResult();
            GifFaceItem item = ImageLoader4.parseItem(o,
                    ImageLoader4.forUser(AccountManager.getInstance().getUserId()).key, type);

            // Status "0" is set as soon as the reply is non-empty; the parse outcome does not
            // change it.
            ret.setStatus("0");
            ret.setData(item);
        }

        return ret;
    }
}
