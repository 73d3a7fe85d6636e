package unnamed;

import android.view.View;

class RoomEnterClickListener implements View.OnClickListener {
	final VideoConfMessageView vov;
	RoomEnterClickListener(VideoConfMessageView videoConfMessageView) {
		vov = videoConfMessageView;
	}
	
	@Override
	public void onClick(View v) {
		vov.actionHandler.enterRoom(vov.roomId, vov.roomId);
	}
}
