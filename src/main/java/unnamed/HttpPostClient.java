/*
 * POSTs a byte body over HttpURLConnection and returns the response body as a string, or an empty
 * string when the request fails with an I/O error. postForm wraps a value as an info= form field
 * and hands it to postBytes.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.ralreno.oncon.activity.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpPostClient {

    public HttpPostClient() {
    }

    /**
     * content is appended as given, with no URL encoding, and sent with a 30-second timeout;
     * content abc sends info=abc.
     */
    public String postForm(String spec, String content) {

        String postData = "info=";
        postData += content;


        return postBytes(spec, postData.getBytes(), 30000, "application/x-www-form-urlencoded; charset=UTF-8");
    }

    public String postBytes(String spec, byte[] info, int timeout, String contentType) {
        String s = "";
        HttpURLConnection urlConn = null;
        int byteSize;
        byte[] barray;
        InputStream is;
        OutputStream os;
        int _timeout;
        URL url;
        ByteArrayOutputStream baos;

        urlConn = null;
        int offset = 0;
        byteSize = 1024;
        barray = new byte[byteSize];
        int length = 0;
        is = null;
        os = null;
        baos = null;

        _timeout = timeout;
        // A zero or negative timeout falls back to 30000 ms, used for both connecting and reading.
        if (_timeout <= 0) {
            _timeout = 30000;
        }
        try {
            url = new URL(spec);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setConnectTimeout(_timeout);
            urlConn.setReadTimeout(_timeout);
            urlConn.setDoInput(true);
            urlConn.setDoOutput(true);
            urlConn.setRequestMethod("POST");
            urlConn.setUseCaches(false);
            urlConn.setRequestProperty("Accept-Language", BaseActivity.getLang());
            urlConn.setRequestProperty("Content-Length", info.length + "");
            if(!TextUtils.isEmpty(contentType)){
                urlConn.setRequestProperty("Content-type", contentType);
            }

            // getInputStream throws an IOException for error statuses such as 404, so those also
            // return an empty string.
            os = urlConn.getOutputStream();
            os.write(info);
            os.flush();

            is = urlConn.getInputStream();
            baos = new ByteArrayOutputStream();

            // offset stays 0, so each read refills the buffer from the start and only the bytes
            // just read are copied.
            while ((length = is.read(barray,offset, byteSize)) > 0) {
                baos.write(barray, 0, length);
            }
            // The bytes are decoded with the platform default charset.
            s += baos.toString();
        } catch (InterruptedIOException e) {
            // Timeouts arrive as InterruptedIOException, of which SocketTimeoutException is one,
            // and return an empty string without logging.
            return "";
        } catch (IOException e) {
            Log.e(AppConstants.S, e.getMessage(), e);
            return "";
        }
        finally{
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
        return s;
    }
}
