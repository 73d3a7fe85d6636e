/*
 * Like tap in FriendCircleCommentPopup: it logs FC_UP_CLICK, dismisses the popup, then cancels the
 * like when liked is true or adds one otherwise, both on background threads.
 */
package unnamed;

import android.view.View;

class FriendCircleLikeClickListener implements View.OnClickListener {
    final FriendCircleCommentPopup popup;

    FriendCircleLikeClickListener(FriendCircleCommentPopup friendCircleCommentPopup) {
        this.popup = friendCircleCommentPopup;
    }

    @Override
    public void onClick(View view) {
        Analytics.logEvent(popup.context, EventIds.FC_UP_CLICK, null, null);
        popup.popupWindow.dismiss();
        if (popup.liked) {
            popup.cancelPraise(popup.targetId);
        } else {
            popup.praise(popup.targetId);
        }
    }
}
