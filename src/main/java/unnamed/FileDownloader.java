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

/**
 * Downloads url into path, appending to whatever bytes the file already holds, and reports
 * progress at most every two seconds.
 */
public class FileDownloader
{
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
     * Returns -2 for an HTTP status of 400 or more, -1 if the request throws or the server gives
     * no length, else the Content-Length.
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
        catch(IOException ioexception) { ioexception.printStackTrace(); }
        catch(Exception exception) { exception.printStackTrace(); }
        return (long)i;
    }

    /**
     * Returns true when the stream ends or the file already matches the total length; false on
     * error or when stopped is set.
     */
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
        RandomAccessFile randomaccessfile;
        HttpURLConnection httpurlconnection;
        File file;
        URL url1;
        randomaccessfile = null;
        httpurlconnection = null;
        file = new File(path);
        try {
            url1 = new URL(url);

            httpurlconnection = (HttpURLConnection)url1.openConnection();
            // The length probe uses up this connection, so a fresh one is opened for the ranged
            // request, since headers cannot be set after the response is read.
            totalLength = fetchLength(httpurlconnection);
            httpurlconnection.disconnect();
            httpurlconnection = (HttpURLConnection)url1.openConnection();
            // A new file is created only when its parent directory had to be made too.
            if(!file.getParentFile().exists())
            {
                file.getParentFile().mkdirs();
                if(!file.exists())
                    file.createNewFile();
            }
            if(file.exists())
            {
                // Only an exact length match counts as done; a probe result of -1 or -2 never
                // matches a real file, so the download goes ahead.
                if(file.length()!=totalLength){

                }else{
                    if(listener != null)
                        listener.onComplete();
                    return true;
                }
            }

            randomaccessfile = new RandomAccessFile(path, "rw");
            downloaded = file.length();
            randomaccessfile.seek(downloaded);
            httpurlconnection.setRequestProperty("Accept-Language", BaseActivity.getLang());
            // Asks the server for bytes from the current file length on, so a partial file is
            // resumed. Example: 4096 bytes on disk sends "bytes=4096-".
            httpurlconnection.setRequestProperty("RANGE", (new StringBuilder("bytes=")).append(downloaded).append("-").toString());
            InputStream inputStream = httpurlconnection.getInputStream();
            if(downloaded > 0L && httpurlconnection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
            {
                downloaded = 0L;
                randomaccessfile.setLength(0L);
            }
            byte buffer[] = new byte[bufferSize];
            int i;
            // Progress is reported at most once every 2000 ms; setting stopped ends the loop with
            // false and no listener call.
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

                // A failed write is logged and ends the download as an error.
                try{
                    randomaccessfile.write(buffer, 0, i);
                    downloaded += i;
                }catch(Exception e)
                {
                    Log.e(AppConstants.S, e.getMessage(), e);
                    throw e;
                }
            }

            return false;
        } catch (Exception e) {
            Log.e(AppConstants.S, e.getMessage(), e);
            if(listener != null)
                listener.onError();
            return false;
        }
        finally{

            if(randomaccessfile != null)
                try
                {
                    randomaccessfile.close();
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
            if(httpurlconnection != null)
                try
                {
                    httpurlconnection.disconnect();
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

        RandomAccessFile randomaccessfile;
        HttpURLConnection httpurlconnection;

        randomaccessfile = null;
        httpurlconnection = null;
        File file;
        file = new File(path);
        totalLength = MyApplication.getInstance().fileLengthCache.getLength(s);

        try {
            if(!file.getParentFile().exists())
            {
                file.getParentFile().mkdirs();
                if(!file.exists())
                    file.createNewFile();
            }

            downloaded = file.length();
            URL url1 = new URL(url);
            httpurlconnection = (HttpURLConnection)url1.openConnection();
            httpurlconnection.setRequestProperty("Accept-Language", BaseActivity.getLang());
            httpurlconnection.setConnectTimeout(5000);
            httpurlconnection.setRequestMethod("GET");

            // The cache is trusted only when both the file and the cached length are non-zero;
            // otherwise the length is probed and a fresh connection is opened for the download.
            if(downloaded != 0L && totalLength != 0L)
            {
                if(totalLength == downloaded)
                {
                    if(listener != null)
                        listener.onComplete();
                    return true;
                }
            }else
            {
                totalLength = fetchLength(httpurlconnection);
                if(totalLength > 0x0L)
                    MyApplication.getInstance().fileLengthCache.putLength(s, totalLength);
                httpurlconnection.disconnect();
                httpurlconnection = (HttpURLConnection)url1.openConnection();
                httpurlconnection.setRequestProperty("Accept-Language", BaseActivity.getLang());
                httpurlconnection.setConnectTimeout(5000);
                httpurlconnection.setRequestMethod("GET");
            }

            randomaccessfile = new RandomAccessFile(path, "rw");
            randomaccessfile.seek(downloaded);

            // With nothing on disk no Range header is sent, so the whole body is requested.
            if(downloaded > 0L)
                httpurlconnection.setRequestProperty("RANGE", (new StringBuilder("bytes=")).append(downloaded).append("-").toString());
            InputStream inputStream = httpurlconnection.getInputStream();
            if(downloaded > 0L && httpurlconnection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
            {
                downloaded = 0L;
                randomaccessfile.setLength(0L);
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
                    randomaccessfile.write(buffer, 0, i);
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

            if(randomaccessfile != null)
                try{
                    ((RandomAccessFile) (randomaccessfile)).close();
                }catch(Exception exception){
                    exception.printStackTrace();
                }
            if(httpurlconnection != null)
                try{
                    httpurlconnection.disconnect();
                }catch(Exception ex){
                    ex.printStackTrace();
                }

        }

        // Reached only when stopped ends the loop.
        return false;
    }

    public int bufferSize;
    public DownloadListener listener;
    public long downloaded;
    public long totalLength;
    public long lastUpdate;
    public String path;
    public String url;
    public boolean stopped;
}
