/*
 * Runs in the background to download the all-conversations message archive to a local file. If the
 * download works, it imports the file with scope ALL, and the importer's callback posts the
 * outcome. A failed download posts 10004 at once, so the progress dialog is closed with a failure
 * toast.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

import java.io.File;

class DownloadAllZipRunnable implements Runnable {

    final File file;
    final String groupId;
    final GroupSettingHandler handler;

    DownloadAllZipRunnable(GroupSettingHandler handler, File file, String groupId) {
        this.handler = handler;
        this.file = file;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        FileDownloader downloader = new FileDownloader();
        downloader.path = file.getAbsolutePath();
        // The groupId field holds the download URL that came with message 10005, not a group
        // identifier.
        downloader.url = groupId;
        boolean download = downloader.download();
        Log.d(AppConstants.LOG_TAG, "download zip is " + download);
        if (download) {
            IMGroupSettingActivity.setMemberData(handler.activity, new OfflineMessageImporter(handler.activity, new AllSyncCallback(this)));
            IMGroupSettingActivity.getMemberData(handler.activity).importMessages(file, OfflineMessageImporter.MessageScope.ALL);
        } else {
            IMGroupSettingActivity.getMessageHandler(handler.activity).sendEmptyMessage(10004);
        }
    }

}
