/*
 * Adds request methods to ApiClient: each method wraps its arguments in an ApiClient.ApiCall
 * object and hands it to the inherited execute. The call object later reaches the WrapperClient
 * through its wrapper's client field.
 */
package unnamed;

import android.content.Context;

public class ApiClientWrapper extends ApiClient {
    /**
     * Package-visible so that the call objects can read it through their wrapper reference.
     */
    WrapperClient client;
    private Context context;

    public ApiClientWrapper(Context context, ApiClient.ResponseCallback callback) {
        super(context, callback);
        this.context = context;
        client = new WrapperClient(context);
    }

    /** Checks the registration code sent to a mobile. */
    public void checkCode(String key, String value) {
        execute(new WrapperPairTask(this, key, value));
    }


    /**
     * TimedStatusTask's constructor takes the timeout before the three strings, unlike the order
     * this method receives them in.
     */
    public void queryTimed(String first, String second, String secretKey, int timeout) {
        execute(new TimedStatusTask(this, timeout, first, second, secretKey));
    }

    public void queryByName(String name) {
        execute(new WrapperGetTask(this, name));
    }

    public void queryTriple(String first, String second, String third) {
        execute(new WrapperEncodedTask(this, first, second, third));
    }

    public void queryQuad(String first, String second, String third, String fourth) {
        execute(new WrapperFourArgTask(this, first, second, third, fourth));
    }
}
