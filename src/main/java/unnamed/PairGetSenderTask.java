package unnamed;

/**
 * Task body creating a fresh ApiRequest each run to delete a feed.
 */
class PairGetSenderTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final String first, second;

    PairGetSenderTask(AccountRequester requester, String first, String second) {
        this.requester = requester;
        this.first = first;
        this.second = second;
    }

    @Override
    public ApiResult execute() {
        return new ApiRequest(requester.context, null).deleteFeed(first, second);
    }
}
