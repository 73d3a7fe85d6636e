/*
 * Posts an XML string to a configured URL and returns the live response stream. One shared
 * instance is kept: getInstance creates it with the given URL on first use and afterwards only
 * replaces the URL, so all callers share the URL and timeout. postRequest is synchronized, so
 * posts on the instance run one at a time.
 */
package unnamed;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class XmlStreamRequester implements StreamRequester {
    private static XmlStreamRequester instance;
    private String url;
    /**
     * Milliseconds, applied to both the connect and read timeouts of each post.
     */
    private int timeout = 3000;

    private XmlStreamRequester(String url) {
        setUrl(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public synchronized InputStream postRequest(String xmlStr) {
        HttpURLConnection urlConn = null;
        InputStream in = null;
        try {
            // A missing URL is raised so the generic catch logs it and null is returned.
            if (url == null) {
                throw new Exception();
            }
            byte[] data = xmlStr.getBytes();
            URL url = new URL(this.url);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setConnectTimeout(timeout);
            urlConn.setReadTimeout(timeout);
            urlConn.setDoOutput(true);
            urlConn.setRequestMethod("POST");
            urlConn.setRequestProperty("Content-Type", "text/xml");
            urlConn.setRequestProperty("Content-length", String.valueOf(data.length));
            urlConn.connect();
            DataOutputStream outStream = new DataOutputStream(urlConn.getOutputStream());
            outStream.write(data); // 输出数据
            outStream.flush();
            outStream.close();
            in = urlConn.getInputStream();
            // On success the connection is left open; reading and closing the stream is left to
            // the caller.
            return in;
        } catch (MalformedURLException e) {
            Log.e(AppConstants.S, e.getMessage(), e);
        } catch (IOException e) {
            Log.e(AppConstants.S, e.getMessage(), e);
        } catch (Exception e) {
            Log.e(AppConstants.S, e.getMessage(), e);
        }

        // Reached only after a failure; the caller receives null.
        if (urlConn != null) urlConn.disconnect();
        return null;
    }

    public static XmlStreamRequester getInstance(String url) {
        if (instance == null) {
            instance = new XmlStreamRequester(url);
        } else {
            instance.setUrl(url);
        }

        return instance;
    }
}
