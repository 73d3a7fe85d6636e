package unnamed;

/**
 * Callback holder for ApiRequest tied to the popup.
 */
class PopupHttpListener implements ApiHelper.ApiCallback {
    final FriendCircleCommentPopup popup;

    PopupHttpListener(FriendCircleCommentPopup friendCircleCommentPopup) {
        this.popup = friendCircleCommentPopup;
    }
}
