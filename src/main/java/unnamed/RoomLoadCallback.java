/*
 * Stores a loaded invite template on its message view and posts message 0, so the view redraws on
 * its refresh handler's thread.
 */
package unnamed;

class RoomLoadCallback implements InviteTemplateLoader.VideoConfLoaderCallback{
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
