/*
 * Keeps queryBind's level and account id until fetch() runs on the worker thread and hands them to
 * PublicAccountApi.setPushReceive.
 */
package unnamed;

class QueryBindTask implements ApiClient.ApiCall {
    final AttentionRequest request;
    final String level;
    final String accountId;
    QueryBindTask(AttentionRequest request, String level, String accountId) {
        this.request = request;
        this.level = level;
        this.accountId = accountId;
    }
    @Override
    public ApiResult fetch() {
        return ((PublicAccountApi) request.api).setPushReceive(level, accountId);
    }
}
