/*
 * Keeps unbindOrder's app id and account id until fetch() passes them to
 * PublicAccountApi.reportIllegal on the worker thread.
 */
package unnamed;

class UnbindOrderTask implements ApiClient.ApiCall {
    final AttentionRequest request;
    final String appId;
    final String accountId;
    UnbindOrderTask(AttentionRequest request, String appId, String accountId) {
        this.request = request;
        this.appId = appId;
        this.accountId = accountId;
    }
    @Override
    public ApiResult fetch() {
        return ((PublicAccountApi) request.api).reportIllegal(appId, accountId);
    }
}
