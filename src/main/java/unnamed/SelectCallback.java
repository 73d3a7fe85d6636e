/*
 * Passes grid selection events to the picker activity's handler. A count change goes as message 1
 * carrying the count as a string; reaching the limit goes as message 0.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrSelectActivity;

class SelectCallback implements Fc_PicPreviewOrSelectActivity.SelectListener {
    final SelectHandler handler;
    SelectCallback(SelectHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSelectCountChanged(int count) {
        handler.activity.handler.obtainMessage(1, String.valueOf(count)).sendToTarget();
    }

    @Override
    public void onLimitReached() {
        handler.activity.handler.obtainMessage(0).sendToTarget();
    }
}
