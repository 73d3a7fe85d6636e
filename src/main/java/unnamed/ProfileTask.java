/*
 * Holds a JobItem and, when executed, hands it to requester.api.sendPayload, returning that
 * ApiResult unchanged.
 */
package unnamed;

class ProfileTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final JobItem jobItem;

    ProfileTask(AccountRequester requester, JobItem jobItem) {
        this.requester = requester;
        this.jobItem = jobItem;
    }

    @Override
    public ApiResult execute() {
        return requester.api.sendPayload(jobItem);
    }
}
