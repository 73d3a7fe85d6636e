/*
 * Keeps queryOrder's two strings as firstArg and secondArg, which fetch() passes in that order to
 * PublicAccountApi.subscribe on the worker thread.
 */
package unnamed;

class QueryOrderTask implements ApiClient.ApiCall {
    final AttentionRequest request;
    final String firstArg;
    final String secondArg;
    QueryOrderTask(AttentionRequest request, String firstArg, String secondArg) {
        this.request = request;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }
    @Override
    public ApiResult fetch() {
        return ((PublicAccountApi) request.api).subscribe(firstArg, secondArg);
    }
}
