/*
 * Relays a view's limit-reached event to the refresh task's activity as message 0 on its UI
 * handler.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.image.Fc_LocalImageView;

class ImageLimitCallback implements Fc_LocalImageView.LimitCallback {
    final PicPreviewRefreshTask task;
    ImageLimitCallback(PicPreviewRefreshTask task) {
        this.task = task;
    }
    @Override
    public void onLimitReached() {
        task.activity.uiHandler.obtainMessage(0).sendToTarget();
    }
}
