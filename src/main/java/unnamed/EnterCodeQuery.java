/*
 * Carries an enterprise code to AppCenterApi.queryEnterInfo, casting the request's api field,
 * which OrgUpdateRequest sets to an AppCenterApi.
 */
package unnamed;

class EnterCodeQuery implements ApiClient.ApiCall {
    final OrgUpdateRequest request;
    final String code;
    EnterCodeQuery(OrgUpdateRequest request, String code) {
        this.request = request;
        this.code = code;
    }
    @Override
    public ApiResult fetch() {
        return ((AppCenterApi) request.api).queryEnterInfo(code);
    }
}
