/*
 * Turns a Fastdfs download result into an empty message on the activity's message handler: 1 for
 * success and 2 for failure. The screen then reacts on the handler's thread rather than on the
 * callback's thread.
 */
package unnamed;

import com.ralreno.oncon.activity.SnapImageShowActivity;
import com.ralreno.oncon.api.core.util.fastdfs.Fastdfs;

/**
 * Fastdfs 下载完成监听器。
 * 下载结束后通过活动中的 Handler 发送消息。
 */
public class SnapDownloadListener implements Fastdfs.OnDownloadFinishLisener {

    final SnapImageShowActivity activity;

    public SnapDownloadListener(SnapImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadFinish(boolean isSuccess) {
        if (isSuccess) {
            SnapImageShowActivity.getMessageHandler(activity).sendEmptyMessage(1);
        } else {
            SnapImageShowActivity.getMessageHandler(activity).sendEmptyMessage(2);
        }

    }
}
