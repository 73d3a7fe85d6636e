package unnamed;

/**
 * 异步请求的结果回调
 */
public interface IAsynCallBack {

    void onResult(ApiResult result);
}
