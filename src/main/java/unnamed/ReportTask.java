/*
 * Holds an AccountSecretInfo and, when executed, passes it to requester.api.submitMessage,
 * returning that ApiResult unchanged.
 */
package unnamed;

class ReportTask implements AccountRequester.TaskBody {
    final AccountRequester requester;
    final AccountSecretInfo secretInfo;

    ReportTask(AccountRequester requester, AccountSecretInfo secretInfo) {
        this.requester = requester;
        this.secretInfo = secretInfo;
    }

    @Override
    public ApiResult execute() {
        return requester.api.submitMessage(secretInfo);
    }
}
