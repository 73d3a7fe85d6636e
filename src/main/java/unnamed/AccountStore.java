package unnamed;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a raw body (e.g. JSON text) and returns the response body, "" when the server answers
 * with an error status or the request fails.
 */
public class AccountStore {

    /**
     * The timeout is in milliseconds and is used for both connecting and reading, so a slow
     * request can take up to twice this value.
     */
    public String post(String url, byte[] body, int timeout, String contentType) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            // Every status but 200 gives "", including other 2xx codes. The caller sees the same
            // "" as for a failed request.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            return ApiHelper.read(conn.getInputStream());
        } catch (Exception e) {
            return "";
        } finally {
            // This runs on every path, including the early "" returns.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
