/*
 * Passes a limit-reached event from a page of the select pager adapter to the adapter's activity,
 * as message 0 on its handler.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.image.Fc_LocalImageView;
import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrSelectActivity;

public class PicSelectImageLimitCallback implements Fc_LocalImageView.LimitCallback {
    final Fc_PicPreviewOrSelectActivity.PicPagerAdapter adapter;
    public PicSelectImageLimitCallback(Fc_PicPreviewOrSelectActivity.PicPagerAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onLimitReached() {
        adapter.activity.handler.obtainMessage(0).sendToTarget();
    }
}
