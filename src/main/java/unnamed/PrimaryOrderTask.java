/*
 * Holds primaryOrder's account id for the worker thread, where fetch() passes it to
 * PublicAccountApi.getAccountDetail.
 */
package unnamed;

class PrimaryOrderTask implements ApiClient.ApiCall {
    final AttentionRequest request;
    final String accountId;
    PrimaryOrderTask(AttentionRequest request, String accountId) {
        this.request = request;
        this.accountId = accountId;
    }
    @Override
    public ApiResult fetch() {
        return ((PublicAccountApi) request.api).getAccountDetail(accountId);
    }
}
