/*
 * Downloads one block of a file over HTTP into a shared local file, resuming from the byte count
 * stored for this thread's index and URL. run adds the stored count to the block start, seeks
 * there, requests that byte range and insists on a 206 reply. Each chunk read is reported to the
 * listener, written, and its running total saved through DownloadTaskManager. The loop stops as
 * soon as the downloader is no longer downloading, so a later run can continue from the saved
 * count.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @ClassName : BlockDownloadThread
 * 某个线程负责下载的描述
 */

public class BlockDownloadThread extends Thread {

    private File file;
    private int threadIndex;//线程id
    private String url;//下载路径
    private int startOffset;//开始偏移位置
    private int endOffset;//结束偏移位置
    private ProgressListener listener;//更新ui监听器界面的一个回调
    private DownloadTaskManager dataStore;
    private AppDownloader checker;
    private int blockSize;

    /**
     * Example: index 2 with blockSize 1000 gives startOffset 2000 and endOffset 3000.
     */
    public BlockDownloadThread(int threadIndex, int blockSize, String url, File file, ProgressListener listener, Context context, AppDownloader checker) {
        this.threadIndex = threadIndex;
        this.blockSize = blockSize;
        this.url = url;
        this.file = file;
        this.listener = listener;
        this.checker = checker;
        //计算开始偏移和结束的偏移位置
        this.startOffset = this.threadIndex * blockSize;
        this.endOffset = (this.threadIndex + 1) * blockSize;
        this.dataStore = new DownloadTaskManager(context);
    }


    @Override
    public void run() {
        super.run();
        RandomAccessFile randomAccessFile = null;
        int readSize = -1;
        InputStream inStream = null;
        try {
            //1、确保当前线程从上次暂停的位置开始下载
            //2、获取这个线程在上次总共下载了多少数据
            int completedSize = dataStore.getCompletedSize(new DownloadRange(threadIndex, url, 0));
            //真正协商断点续传
            startOffset += completedSize;
            // 当前线程将要写入的位置
            randomAccessFile = new RandomAccessFile(file, "rwd");
            // "rwd" mode writes file content to storage synchronously. Example: index 2, blockSize
            // 1000 and 300 bytes saved earlier make both the seek and the Range start at 2300.
            randomAccessFile.seek(startOffset);
            HttpURLConnection conn = (HttpURLConnection) new URL(url)
                    .openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Range", "bytes=" + startOffset + "-"
                    + endOffset);
            int responseCode = conn.getResponseCode();
            // Anything but 206 Partial Content means the range was not honoured, so writing at the
            // offset would put wrong bytes there; the IOException is caught below and the thread
            // ends.
            if (responseCode != HttpURLConnection.HTTP_PARTIAL) {
                conn.disconnect();
                throw new IOException("Unexpected response code: " + responseCode);
            }
            inStream = conn.getInputStream();
            byte[] buffer = new byte[8192];
            DownloadRange entry = new DownloadRange();
            entry.url = url;
            entry.threadId = threadIndex;
            while ((readSize = inStream.read(buffer)) != -1) {
                // Checked once per chunk, so a pause takes effect after at most one buffer, and
                // bytes already written are counted in the saved total.
                if (checker.isDownloading()) {
                    // 通知进度更新
                    listener.onProgress(readSize, 0);
                    randomAccessFile.write(buffer, 0, readSize);
                    completedSize += readSize;
                    entry.completedSize = completedSize;
                    // The total is saved after every write, so a restart resumes at the next
                    // unwritten byte.
                    dataStore.update(entry);
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            // Errors end the thread with only a stack trace; the saved count still covers every
            // chunk written before the failure.
            e.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                }
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                }
            }
        }
    }

}
