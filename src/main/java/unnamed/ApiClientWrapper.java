package unnamed;

import android.content.Context;

/**
 * ApiClient whose calls go through a WrapperClient built from the same context.
 */
public class ApiClientWrapper extends ApiClient {
    WrapperClient client;
    private Context context;

    public ApiClientWrapper(Context context, ApiClient.ResponseCallback callback) {
        super(context, callback);
        this.context = context;
        client = new WrapperClient(context);
    }

    public void queryPair(String key, String value) {
        runCall(new WrapperPairTask(this, key, value));
    }


    /**
     * Argument order changes here: timeout moves to the task's second position, before the
     * strings.
     */
    public void queryTimed(String first, String second, String secretKey, int timeout) {
        runCall(new TimedStatusTask(this, timeout, first, second, secretKey));
    }

    public void queryByName(String name) {
        runCall(new WrapperGetTask(this, name));
    }

    /**
     * The encoded task reports an empty reply as status "1".
     */
    public void queryTriple(String first, String second, String third) {
        runCall(new WrapperEncodedTask(this, first, second, third));
    }

    public void queryQuad(String first, String second, String third, String fourth) {
        runCall(new WrapperFourArgTask(this, first, second, third, fourth));
    }
}
