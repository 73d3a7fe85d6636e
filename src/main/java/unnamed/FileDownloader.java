/*
 * Downloads a URL into a local file with resume support, appending to any bytes the file already
 * holds. Both download() and downloadWithKey() read the public url, path, listener and stopped
 * fields, so those must be set first; download(url, path, callback) sets url and path and runs
 * download() on a new thread. Each run tracks progress in downloaded and totalLength, reports to
 * the listener at most every two seconds, and ends with onComplete, onError or, when stopped is
 * set, neither. downloadWithKey() takes the total length from the application's length cache and
 * fills that cache when it has to probe the server.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader
{
    /**
     * Gets progress at most once per two seconds, then onComplete on success or onError on
     * failure, all on the downloading thread.
     */
    public static interface DownloadListener
    {
        void onProgress(long total, long current);

        void onComplete();

        void onError();
    }

    /**
     * Told once a download started by download(url, path, callback) has ended.
     */
    public static interface DownloadCallback
    {
        void onDownloadFinish(boolean success, String filePath);
    }


    public FileDownloader()
    {
        stopped = false;
        bufferSize = 1024;
        downloaded = 0L;
        totalLength = 0L;
    }

    /**
     * Reading the status connects the connection. Returns -2 for a status of 400 or above, and -1
     * when the length is unknown, exceeds the int range or an exception is caught, so only a known
     * length is positive.
     */
    private long fetchLength(HttpURLConnection urlconnection)
    {
        int i = -1;
        try
        {
            int responseCode = urlconnection.getResponseCode();
            if(responseCode >= 400)
            {
                System.err.println((new StringBuilder("Error Code : ")).append(responseCode).toString());
                return -2L;
            }
            i = urlconnection.getContentLength();
        }
        catch(IOException e) { e.printStackTrace(); }
        catch(Exception e) { e.printStackTrace(); }
        return (long)i;
    }

    /**
     * Downloads url into path on a worker thread; the callback runs on that thread.
     */
    public void download(String url, String path, final DownloadCallback callback)
    {
        this.url = url;
        this.path = path;
        new Thread() {
            @Override
            public void run() {
                boolean success = download();
                if (callback != null) {
                    callback.onDownloadFinish(success, FileDownloader.this.path);
                }
            }
        }.start();
    }

    public boolean download()
    {
        RandomAccessFile output;
        HttpURLConnection connection;
        File file;
        URL requestUrl;
        output = null;
        connection = null;
        file = new File(path);
        try {
            requestUrl = new URL(url);

            connection = (HttpURLConnection)requestUrl.openConnection();
            // The probe connects this connection, after which headers can no longer be set, so it
            // is dropped and a fresh one opened for the transfer.
            totalLength = fetchLength(connection);
            connection.disconnect();
            connection = (HttpURLConnection)requestUrl.openConnection();
            // A missing parent folder is created along with an empty file; when the folder exists,
            // a missing file is created later by the RandomAccessFile.
            if(!file.getParentFile().exists())
            {
                file.getParentFile().mkdirs();
                if(!file.exists())
                    file.createNewFile();
            }
            if(file.exists())
            {
                // A size equal to the probed length counts as finished: 2048 bytes on disk with
                // Content-Length 2048 returns true without a transfer, and a -1 or -2 length never
                // matches.
                if(file.length()!=totalLength){

                }else{
                    if(listener != null)
                        listener.onComplete();
                    return true;
                }
            }

            output = new RandomAccessFile(path, "rw");
            // Writing resumes at the end of the file and the Range header asks for the rest; a
            // 500-byte file sends bytes=500-.
            downloaded = file.length();
            output.seek(downloaded);
            connection.setRequestProperty("Accept-Language", BaseActivity.getLang());
            connection.setRequestProperty("RANGE", (new StringBuilder("bytes=")).append(downloaded).append("-").toString());
            InputStream inputStream = connection.getInputStream();
            // Any answer but 206 Partial Content carries the whole body, so the file is truncated
            // to zero, which also moves the write position back to zero.
            if(downloaded > 0L && connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
            {
                downloaded = 0L;
                output.setLength(0L);
            }
            byte buffer[] = new byte[bufferSize];
            int i;
            // stopped is checked before each pass, so setting it takes effect at the next read.
            for(lastUpdate = System.currentTimeMillis(); !stopped;){
                if(System.currentTimeMillis() - lastUpdate >= 2000L)
                {
                    if(listener != null)
                        listener.onProgress(totalLength, downloaded);
                    lastUpdate = System.currentTimeMillis();
                }
                i = inputStream.read(buffer);
                // A negative count is end of stream, the successful end of a transfer.
                if(i < 0)
                {
                    if(listener != null)
                        listener.onComplete();
                    return true;
                }

                // A failed write is logged and ends the download as an error.
                try{
                    output.write(buffer, 0, i);
                    downloaded += i;
                }catch(Exception e)
                {
                    Log.e(AppConstants.S, e.getMessage(), e);
                    // Rethrowing sends the failure to the outer catch, which calls onError and
                    // returns false.
                    throw e;
                }
            }

            // Reached only when stopped ended the loop; the listener is not told.
            return false;
        } catch (Exception e) {
            Log.e(AppConstants.S, e.getMessage(), e);
            if(listener != null)
                listener.onError();
            return false;
        }
        finally{

            // The file and the connection are released on every exit, including the early returns;
            // close failures are only printed.
            if(output != null)
                try
                {
                    output.close();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(connection != null)
                try
                {
                    connection.disconnect();
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }

        }
    }

    // Resumes the download, using the total length cached under the given key.
    public boolean downloadWithKey(String s)
    {

        RandomAccessFile output;
        HttpURLConnection connection;

        output = null;
        connection = null;
        File file;
        file = new File(path);
        // The cached length is looked up under the caller's key; url and path must already be set,
        // as this method does not take them.
        totalLength = MyApplication.getInstance().fileLengthCache.getLength(s);

        try {
            if(!file.getParentFile().exists())
            {
                file.getParentFile().mkdirs();
                if(!file.exists())
                    file.createNewFile();
            }

            downloaded = file.length();
            URL requestUrl = new URL(url);
            connection = (HttpURLConnection)requestUrl.openConnection();
            connection.setRequestProperty("Accept-Language", BaseActivity.getLang());
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");

            // The cache is trusted only when both the file and the cached length are non-zero;
            // otherwise the length is probed and a fresh connection is opened for the download.
            if(downloaded != 0L && totalLength != 0L)
            {
                // With bytes on disk and a cached length, equal values mean the file is complete
                // and nothing is requested.
                if(totalLength == downloaded)
                {
                    if(listener != null)
                        listener.onComplete();
                    return true;
                }
            }else
            {
                totalLength = fetchLength(connection);
                // Only a positive probed length is cached, so -1 and -2 leave the key unfilled and
                // the next call probes again.
                if(totalLength > 0x0L)
                    MyApplication.getInstance().fileLengthCache.putLength(s, totalLength);
                connection.disconnect();
                // The probe connected the first connection, so a new one with the same headers,
                // timeout and method is needed before a Range header can be added.
                connection = (HttpURLConnection)requestUrl.openConnection();
                connection.setRequestProperty("Accept-Language", BaseActivity.getLang());
                connection.setConnectTimeout(5000);
                connection.setRequestMethod("GET");
            }

            output = new RandomAccessFile(path, "rw");
            output.seek(downloaded);

            // Range is sent only when the file already holds bytes; an empty file makes a plain
            // full request.
            if(downloaded > 0L)
                connection.setRequestProperty("RANGE", (new StringBuilder("bytes=")).append(downloaded).append("-").toString());
            InputStream inputStream = connection.getInputStream();
            if(downloaded > 0L && connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
            {
                downloaded = 0L;
                output.setLength(0L);
            }
            byte buffer[] = new byte[bufferSize];
            int i;

            for(lastUpdate = System.currentTimeMillis(); !stopped;){
                if(System.currentTimeMillis() - lastUpdate >= 2000L)
                {
                    if(listener != null)
                        listener.onProgress(totalLength, downloaded);
                    lastUpdate = System.currentTimeMillis();
                }
                i = inputStream.read(buffer);
                if(i < 0)
                {
                    if(listener != null)
                        listener.onComplete();
                    return true;
                }

                try{
                    output.write(buffer, 0, i);
                    downloaded += i;
                }catch(Exception e)
                {
                    Log.e(AppConstants.S, e.getMessage(), e);
                    throw e;
                }
            }

        } catch (Exception e) {
            Log.e(AppConstants.S, e.getMessage(), e);
            if(listener != null)
                listener.onError();
            return false;
        }
        finally{

            if(output != null)
                try{
                    output.close();
                }catch(Exception e){
                    e.printStackTrace();
                }
            if(connection != null)
                try{
                    connection.disconnect();
                }catch(Exception ex){
                    ex.printStackTrace();
                }

        }

        return false;
    }

    /**
     * Bytes per read; read when a download allocates its buffer, so a change applies to the next
     * download.
     */
    public int bufferSize;
    public DownloadListener listener;
    public long downloaded;
    public long totalLength;
    public long lastUpdate;
    public String path;
    public String url;
    public boolean stopped;
}
