/*
 * Calls queryQuad on the wrapper's client with four strings and stores the returned string as the
 * status of a fresh ApiResult. An answer that StringUtils2 reports empty becomes status "1", so
 * fetch never returns null.
 */
package unnamed;

class WrapperFourArgTask implements ApiClient.ApiCall {
    final ApiClientWrapper wrapper;
    final String first, second, third, fourth;

    WrapperFourArgTask(ApiClientWrapper wrapper, String first, String second, String third, String fourth) {
        this.wrapper = wrapper;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public ApiResult fetch() {
        String s = wrapper.client.queryQuad(first, second, third, fourth);
        ApiResult result = new ApiResult();
        result.setStatus(StringUtils2.isEmpty(s) ? "1" : s);
        return result;
    }
}
