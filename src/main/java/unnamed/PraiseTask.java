/*
 * Background job started by FriendCircleCommentPopup.praise: with the network up it sends a like
 * on targetId for the current user, and only status "0" sends message 1, so a failure changes
 * nothing.
 */
package unnamed;

class PraiseTask implements Runnable {
    final FriendCircleCommentPopup popup;
    final String targetId;

    PraiseTask(FriendCircleCommentPopup friendCircleCommentPopup, String targetId) {
        this.popup = friendCircleCommentPopup;
        this.targetId = targetId;
    }

    @Override
    public void run() {
        if (popup.networkChecker.isNetworkAvailable()) {
            ApiResult result = popup.praiseService.likeFeed(AccountManager.getInstance().getUsername(), targetId);
            if (result != null && result.getStatus() != null) {
                if (result.getStatus().equals("0")) {
                    popup.handler.sendEmptyMessage(1);
                }
            }
        }
    }
}
