/*
 * Fetches a URL with a GET and returns the response body as a string, or an empty string when an
 * I/O error occurs. The connection and streams are kept in fields so close(), run from fetch's
 * finally block, can release whatever was opened.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.activity.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTextFetcher {
    private ByteArrayOutputStream baos = null;
    private InputStream is = null;
    private OutputStream os = null;
    private HttpURLConnection urlConn;

    public HttpTextFetcher() {
    }

    public String fetch(String spec, int timeout) {
        String s = "";
        try {
            int _timeout = timeout;
            // A zero or negative timeout becomes 30000 ms for both connect and read.
            if (_timeout <= 0) {
                _timeout = 30000;
            }

            final URL url = new URL(spec);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setConnectTimeout(_timeout);
            urlConn.setReadTimeout(_timeout);
            urlConn.setRequestProperty("Accept-Language", BaseActivity.getLang());
            urlConn.setRequestProperty("Content-Type","text/plain;charset=UTF-8");
            urlConn.connect();

            int byteSize = 1024;

            byte []myByte=new byte[byteSize];
            int length = 0;
            is = urlConn.getInputStream();
            baos = new ByteArrayOutputStream();
            while((length=is.read(myByte))>0){
                baos.write(myByte, 0, length);
            }

            // Appended only after the whole body is read, so a failure mid-read still returns an
            // empty string.
            s += baos.toString();
        } catch (IOException e) {
            Log.e(AppConstants.S, e.getMessage(), e);
        } finally{
            close();
        }
        return s;
    }

    /**
     * Each resource is closed only if it was opened; the first exception skips the remaining
     * closes and is logged.
     */
    public void close() {
        try{
            if (null != urlConn) {
                urlConn.disconnect();
            }
            if (null != baos) {
                baos.close();
            }
            if (null != is) {
                is.close();
            }
            if (null != os) {
                os.close();
            }
        }catch(Exception e) {
            Log.e(AppConstants.S, e.getMessage(), e);
        }
    }
}
