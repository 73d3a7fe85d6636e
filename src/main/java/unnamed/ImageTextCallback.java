/*
 * Forwards a page's events to the refresh task's activity UI handler: a count change as message 1
 * carrying the number as a string, and a limit reached as message 0.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrSelectActivity;

class ImageTextCallback implements Fc_PicPreviewOrSelectActivity.CountCallback {
    final PicPreviewRefreshTask task;
    ImageTextCallback(PicPreviewRefreshTask task) {
        this.task = task;
    }
    @Override
    public void onCountChanged(int num) {
        task.activity.uiHandler.obtainMessage(1, String.valueOf(num)).sendToTarget();
    }
    
    @Override
    public void onLimitReached() {
        task.activity.uiHandler.obtainMessage(0).sendToTarget();
    }
}
