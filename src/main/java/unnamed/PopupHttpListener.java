package unnamed;

/**
 * Callback holder for FriendCircleClient tied to the popup.
 */
class PopupHttpListener implements HttpClient.HttpListener {
    final FriendCircleCommentPopup popup;

    PopupHttpListener(FriendCircleCommentPopup friendCircleCommentPopup) {
        this.popup = friendCircleCommentPopup;
    }
}
