/*
 * Opens an HttpURLConnection to the URL with a 5 s connect timeout and a 30 s read timeout,
 * connects it and keeps it in a field. Any method other than "post" (any case) keeps the default
 * GET. Errors are logged, not thrown, so callers see no failure.
 */
package unnamed;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnectionHelper {
    private HttpURLConnection connection;


    public void connect(String uri, String method) {
        try {
            connection = openConnection2(uri);

            connection.setConnectTimeout(5000);
            connection.setReadTimeout(30000);

            // For POST, the method is set and output is enabled as well as input.
            if (method.equalsIgnoreCase("post")) {
                connection.setRequestMethod("POST");
                connection. setDoInput(true);
                connection.setDoOutput(true);
            }

            connection.connect();
        } catch (Exception e) {
            Log.e(AppConstants.TAG, e.getMessage(), e);
        }
    }

    private HttpURLConnection openConnection2(String url) throws Exception {
        return (HttpURLConnection)(new URL(url)).openConnection();
    }

}
