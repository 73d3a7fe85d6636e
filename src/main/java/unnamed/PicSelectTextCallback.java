/*
 * Forwards page events from the select pager adapter to its activity's handler: a count change as
 * message 1 with the number as a string, and a limit reached as message 0.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrSelectActivity;

public class PicSelectTextCallback implements Fc_PicPreviewOrSelectActivity.CountCallback {
    final Fc_PicPreviewOrSelectActivity.PicPagerAdapter adapter;
    public PicSelectTextCallback(Fc_PicPreviewOrSelectActivity.PicPagerAdapter adapter) { this.adapter = adapter; }
    
    @Override
    public void onCountChanged(int num) {
        adapter.activity.handler.obtainMessage(1, String.valueOf(num)).sendToTarget();
    }
    
    @Override
    public void onLimitReached() {
        adapter.activity.handler.obtainMessage(0).sendToTarget();
    }
}
