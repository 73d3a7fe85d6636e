/*
 * Comment tap in FriendCircleCommentPopup: it logs FC_COMMENT_CLICK, dismisses the popup window,
 * then resets the activity listener and calls onSelect with the popup's position.
 */
package unnamed;

import android.view.View;

class FriendCircleCommentClickListener implements View.OnClickListener {
    final FriendCircleCommentPopup popup;

    FriendCircleCommentClickListener(FriendCircleCommentPopup friendCircleCommentPopup) {
        this.popup = friendCircleCommentPopup;
    }

    @Override
    public void onClick(View view) {
        Analytics.logEvent(popup.context, EventIds.FC_COMMENT_CLICK, null, null);
        popup.popupWindow.dismiss();
        popup.listener.onReset();
        popup.listener.onSelect(popup.position);
    }
}
