/*
 * Turns a DownloadThread's progress and completion callbacks into messages for the detail
 * fragment's handler, so the fragment processes them on the handler's thread instead of the
 * download thread.
 */
package unnamed;

import android.os.Message;

class DownloadProgressListener implements ProgressListener {
    final DownloadThread owner;

    DownloadProgressListener(DownloadThread thread) {
        owner = thread;
    }

    @Override
    public void onComplete(int result) {
        Message messageComplete = new Message();
        messageComplete.what = AppDetailFragment.DetailHandler.MSG_UPDATE_DOWNLOAD_SIZE;
        messageComplete.obj = result;
        owner.owner.handler.sendMessage(messageComplete);
    }

    @Override
    public void onProgress(int progress, int mode) {
        Message messageProgress = new Message();
        messageProgress.what = AppDetailFragment.DetailHandler.MSG_ADD_DOWNLOAD_SIZE;
        // Progress messages carry the mode in arg1, the progress value in arg2 and the thread's
        // AppInfo in obj, so the handler can tell which app they belong to.
        messageProgress.arg1 = mode;
        messageProgress.arg2 = progress;
        messageProgress.obj = owner.appInfo;
        owner.owner.handler.sendMessage(messageProgress);
    }
}
