package unnamed;

/**
 * Stores the loaded room info, then posts to refreshHandler so updateViews runs on the thread that
 * built the view.
 */
class RoomLoadCallback implements TextChecker.VideoConfLoaderCallback{
	final VideoConfMessageView vor;
	RoomLoadCallback(VideoConfMessageView cView) {
		vor = cView;
	}
	
	@Override
	public void onLoaded(InviteTemplate info) {
		vor.roomInfo = info;
		vor.refreshHandler.sendEmptyMessage(0);
	}

}
