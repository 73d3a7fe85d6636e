/*
 * Holds putOrder's arguments for the worker thread; fetch() casts the request's api to
 * PublicAccountApi and calls queryIndustry with them in the order appId, mobilelist, apptype,
 * entercode.
 */
package unnamed;

class PutOrderTask implements ApiClient.ApiCall {
    final AttentionRequest request;
    final String appId;
    final String mobilelist;
    final String apptype;
    final String entercode;
    PutOrderTask(AttentionRequest request, String appId, String mobilelist, String apptype, String entercode) {
        this.request = request;
        this.appId = appId;
        this.mobilelist = mobilelist;
        this.apptype = apptype;
        this.entercode = entercode;
    }
    @Override
    public ApiResult fetch() {
        return ((PublicAccountApi) request.api).queryIndustry(appId, mobilelist, apptype, entercode);
    }
}
