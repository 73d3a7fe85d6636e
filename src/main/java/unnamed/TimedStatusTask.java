/*
 * Runs a timed query through the wrapper's WrapperClient and maps the JSON reply into an
 * ApiResult. The reply's status becomes the status, desc becomes the message, and the object
 * itself becomes the data. Every failure path yields status "-1" instead of null.
 */
package unnamed;

import android.util.Log;

import org.json.JSONObject;

class TimedStatusTask implements ApiClient.ApiCall {
    final ApiClientWrapper wrapper;
    final int timeout;
    final String first, second, third;

    TimedStatusTask(ApiClientWrapper wrapper, int timeout, String first, String second, String third) {
        this.wrapper = wrapper;
        this.timeout = timeout;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public ApiResult fetch() {
        ApiResult result = new ApiResult();
        // values of 5000 or less are rejected without a request
        if (timeout <= 5000) {
            // For example, a timeout of 5000 ends here with "-1" without calling the client, while
            // 5001 goes on to the request.
            result.setStatus("-1");
        } else {
            // The timeout is passed last here, although the constructor takes it before the three
            // strings.
            JSONObject object = wrapper.client.queryTimed(first, second, third, timeout);
            try {
                if (object != null && !object.isNull("status")) {
                    result.setStatus(object.getString("status"));
                    // A missing or null desc becomes an empty message, never null.
                    result.setMessage(object.isNull("desc") ? "" : object.getString("desc"));
                    result.setData(object);
                } else {
                    result.setStatus("-1");
                }
            } catch (Exception e) {
                Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
                result.setStatus("-1");
            }
        }
        return result;
    }
}
