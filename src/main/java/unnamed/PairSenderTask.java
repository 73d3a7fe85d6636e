package unnamed;

/**
 * Task body creating a fresh ApiRequest each run to delete a comment.
 */
class PairSenderTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final String first, second;

    PairSenderTask(AccountRequester requester, String first, String second) {
        this.requester = requester;
        this.first = first;
        this.second = second;
    }

    @Override
    public ApiResult execute() {
        return new ApiRequest(requester.context, null).deleteComment(first, second);
    }
}
