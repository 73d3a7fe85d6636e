/*
 * Looks up by name through the wrapper's WrapperClient and returns its ApiResult as is, with no
 * status mapping.
 */
package unnamed;

class WrapperGetTask implements ApiClient.ApiCall {
    final ApiClientWrapper wrapper;
    final String name;

    WrapperGetTask(ApiClientWrapper wrapper, String name) {
        this.wrapper = wrapper;
        this.name = name;
    }

    @Override
    public ApiResult fetch() {
        return wrapper.client.queryByName(name);
    }
}
