/*
 * Turns like results into listener calls for the popup's position: what 1 from PraiseTask gives
 * onRangeChanged(position, 0), and what 2 from CancelPraiseTask gives onRangeChanged(position, 1).
 * Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class FriendCirclePopupHandler extends Handler {
    FriendCirclePopupHandler(FriendCircleCommentPopup friendCircleCommentPopup) {
        this.popup = friendCircleCommentPopup;
    }

    final FriendCircleCommentPopup popup;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                popup.listener.onRangeChanged(popup.position, 0);
                break;
            case 2:
                popup.listener.onRangeChanged(popup.position, 1);
                break;
            default:
                break;
        }
    }
}
