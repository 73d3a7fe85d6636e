package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP transport of ApiRequest: sends form parameters by GET (in the query) or POST (as the form
 * body) and returns the response body. One request at a time; cancel() aborts it.
 */
public class ApiHelper {

    /**
     * Listener of a request's caller; handed on with each request.
     */
    public interface ApiCallback {
    }

    private final ApiCallback listener;
    /**
     * volatile so that cancel() on another thread sees the connection send() is using.
     */
    private volatile HttpURLConnection connection;

    public ApiHelper(ApiCallback listener) {
        this.listener = listener;
    }

    /**
     * Not synchronized, so it can run while send() holds the lock. It reads the field once because
     * send() clears it in finally.
     */
    public void cancel() {
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    /**
     * @param method "get" or "post"
     * @return the response body, "" when the server answers with an error status
     */
    public synchronized String send(String url, Map<String, String> params, int timeout, String method,
            ApiCallback listener) throws Exception {
        String query = encode(params);
        boolean post = "post".equalsIgnoreCase(method);
        String target = url;
        // GET puts the parameters in the query, joined with "&" when the URL already has one. For
        // example "a?x=1" with "y=2" gives "a?x=1&y=2".
        if (!post && query.length() > 0) {
            target = url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        connection = conn;
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            if (post) {
                byte[] body = query.getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            // Any status other than 200, including 204 or an unfollowed redirect, gives "".
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            return read(conn.getInputStream());
        } finally {
            conn.disconnect();
            connection = null;
        }
    }

    /**
     * A null map gives "", and null values are sent empty. For example {a=null} gives "a=".
     */
    private static String encode(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        try {
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return bytes.toString("UTF-8");
    }
}
