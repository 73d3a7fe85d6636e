/*
 * Backs ApiClientWrapper.checkCode: fetch passes the key and value to queryPair on the wrapper's
 * client and returns its result unchanged.
 */
package unnamed;

class WrapperPairTask implements ApiClient.ApiCall {
    final ApiClientWrapper wrapper;
    final String first, second;

    WrapperPairTask(ApiClientWrapper wrapper, String first, String second) {
        this.wrapper = wrapper;
        this.first = first;
        this.second = second;
    }

    @Override
    public ApiResult fetch() {
        return wrapper.client.queryPair(first, second);
    }
}
