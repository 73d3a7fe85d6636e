/*
 * Calls queryTriple on the wrapper's client and stores the returned string as the status of a
 * fresh ApiResult. An answer that StringUtils2 reports empty becomes status "1".
 */
package unnamed;

class WrapperEncodedTask implements ApiClient.ApiCall {
    final ApiClientWrapper wrapper;
    final String first, second, third;

    WrapperEncodedTask(ApiClientWrapper wrapper, String first, String second, String third) {
        this.wrapper = wrapper;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public ApiResult fetch() {
        String s = wrapper.client.queryTriple(first, second, third);
        ApiResult result = new ApiResult();
        result.setStatus(StringUtils2.isEmpty(s) ? "1" : s);
        return result;
    }
}
