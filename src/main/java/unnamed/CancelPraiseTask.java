/*
 * Background job started by FriendCircleCommentPopup.cancelPraise: when the network is up, it asks
 * praiseService to cancel the current user's like on targetId, and only a status of "0" sends
 * message 2 to the popup's handler.
 */
package unnamed;

class CancelPraiseTask implements Runnable {
    final FriendCircleCommentPopup popup;
    final String targetId;

    CancelPraiseTask(FriendCircleCommentPopup friendCircleCommentPopup, String targetId) {
        this.popup = friendCircleCommentPopup;
        this.targetId = targetId;
    }

    @Override
    public void run() {
        if (popup.networkChecker.isNetworkAvailable()) {
            ApiResult result = popup.praiseService.cancelLikeFeed(AccountManager.getInstance().getUsername(), targetId);
            if (result != null && result.getStatus() != null) {
                if (result.getStatus().equals("0")) {
                    popup.handler.sendEmptyMessage(2);
                }
            }
        }
    }
}
