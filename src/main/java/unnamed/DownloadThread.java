/*
 * Downloads the APK at the fragment's downloadUrl on a worker thread into a downloadApp folder
 * under a directory named after the host package on external storage. The folder is stored in the
 * fragment so the handler can find the finished file, and progress goes to
 * DownloadProgressListener. A failed download posts message 9 (MSG_DOWNLOAD_FAIL), unmounted
 * storage posts 8 (MSG_SDCARD_NOT_EXIST), and a detached fragment stops silently.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.Message;

import java.io.File;

class DownloadThread extends Thread {
    final AppDetailFragment owner;
    final AppInfo appInfo;

    DownloadThread(AppDetailFragment fragment, AppInfo app) {
        owner = fragment;
        appInfo = app;
    }

    @Override
    public void run() {
        if (Environment.getExternalStorageState().equals("mounted")) {
            Context context = owner.getActivity();
            if (context == null) {
                return;
            }
            owner.downloadDir = new File((new StringBuilder(String.valueOf(Environment
                    .getExternalStorageDirectory()))).append("/").append(
                    context.getPackageName()).append("/downloadApp").toString());
            try {
                owner.downloader.download(owner.downloadUrl, owner.downloadDir,
                        new DownloadProgressListener(this));
            }
            catch (Exception e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = 9;
                owner.handler.sendMessage(msg);
            }
        }
        else {
            Message msg = new Message();
            msg.what = 8;
            owner.handler.sendMessage(msg);
        }
    }
}
