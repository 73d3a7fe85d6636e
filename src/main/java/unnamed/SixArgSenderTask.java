package unnamed;

/**
 * Task body that builds a new ApiRequest with a null second argument on each run and adds
 * a comment.
 */
class SixArgSenderTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final String first, second, third, fourth, fifth, sixth;

    SixArgSenderTask(AccountRequester requester, String first, String second,
                     String third, String fourth, String fifth, String sixth) {
        this.requester = requester;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    @Override
    public ApiResult execute() {
        return new ApiRequest(requester.context, null).addComment(first, second, third, fourth, fifth, sixth);
    }
}
