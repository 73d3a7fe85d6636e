/*
 * Holds a JobItem and, when executed, hands it to requester.api.sendPayloadAlt, returning that
 * ApiResult unchanged.
 */
package unnamed;

class ProfileRemoveTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final JobItem jobItem;

    ProfileRemoveTask(AccountRequester requester, JobItem jobItem) {
        this.requester = requester;
        this.jobItem = jobItem;
    }

    @Override
    public ApiResult execute() {
        return requester.api.sendPayloadAlt(jobItem);
    }
}
