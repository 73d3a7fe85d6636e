/*
 * Holds modifyOrder's four arguments until the worker thread runs fetch(), which casts the
 * request's api to PublicAccountApi and passes them to searchAccounts in the order type,
 * mobileList, appId, entercode.
 */
package unnamed;

class ModifyOrderTask implements ApiClient.ApiCall {
    final AttentionRequest request;
    final String type;
    final String mobileList;
    final String appId;
    final String entercode;
    ModifyOrderTask(AttentionRequest request, String type, String mobileList, String appId, String entercode) {
        this.request = request;
        this.type = type;
        this.mobileList = mobileList;
        this.appId = appId;
        this.entercode = entercode;
    }
    @Override
    public ApiResult fetch() {
        return ((PublicAccountApi) request.api).searchAccounts(type, mobileList, appId, entercode);
    }
}
