/*
 * Starts a three-thread download of a URL into a directory and resumes it from the rows kept by
 * DownloadTaskManager. download opens a GET connection and reports the total length. On the first
 * run it creates one record per thread; on later runs it reports the stored progress. It then
 * starts one BlockDownloadThread per block, handing each one this downloader, the listener and the
 * context.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/*** 文件下载助手类 **/
public class AppDownloader {
	private DownloadTaskManager downloadDao; // 任务管理者
	/**
	 * Starts true and is changed only through setDownloading; each block thread receives this
	 * object.
	 */
	private boolean downloading = true;
	private Context context;

	public AppDownloader(Context context) {
		this.context = context;
		downloadDao = new DownloadTaskManager(this.context);
	}

	public boolean isDownloading() {
		return downloading;
	}

	public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

	public boolean download(String path, File savedir, final ProgressListener listener) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET"); // 请求方式
		if (conn.getResponseCode() == 200) {
			int filesize = conn.getContentLength(); // 获取下载数据的总长度
			listener.onComplete(filesize);
			if (!savedir.exists())
				savedir.mkdirs(); // 检测保存文件的目录是否存在，若不存在则创建目录
			// 保存的目标文件
			File file = new File(savedir, getFileName(path));
			//块的大小
			int block;
			// A resumed download reports its stored length once, with 1 as the second argument,
			// before the threads start; a new one gets three rows at length 0, for thread ids 0 to
			// 2.
			if(downloadDao.hasRecord(path)){//判断Downloads表中是否有下载记录
				int alreadyDown = downloadDao.getDownloadedLength(path);
				listener.onProgress(alreadyDown, 1);
			} else {//第一次下载
				for (int id = 0; id < 3; id++) {
					downloadDao.saveRecord(new DownloadRecord(id, path, 0));// 第一次下载，初始化下载数据
				}
			}
			//计算出每条线程需要下载的数据块大小，不能整除时向上取整
			if (filesize % 3 == 0) {
				block = filesize / 3;
			} else {
				block = filesize / 3 + 1;
			}
			for (int id = 0; id < 3; id++) {// 开启线程下载
				new BlockDownloadThread(id, block, path, file, listener,context,this)
						.start();
			}
			// Returns true as soon as the threads are started, not when the download finishes; any
			// status other than 200 returns false and leaves the records untouched.
			return true;
		} else {
			return false;
		}
	}

	/** 获取文件名 **/
	private String getFileName(String path) {
		return path.substring(path.lastIndexOf("/") + 1);
	}
}
