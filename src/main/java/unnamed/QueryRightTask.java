/*
 * Keeps queryRight's app id and enterprise code until fetch() hands them to
 * PublicAccountApi.setGeoOpen on the worker thread.
 */
package unnamed;

class QueryRightTask implements ApiClient.ApiCall {
    final AttentionRequest request;
    final String appId;
    final String entercode;
    QueryRightTask(AttentionRequest request, String appId, String entercode) {
        this.request = request;
        this.appId = appId;
        this.entercode = entercode;
    }
    @Override
    public ApiResult fetch() {
        return ((PublicAccountApi) request.api).setGeoOpen(appId, entercode);
    }
}
