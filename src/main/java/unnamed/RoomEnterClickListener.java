/*
 * Click listener that asks the view's action handler to join the video conference, passing roomId
 * for both arguments.
 */
package unnamed;

import android.view.View;

class RoomEnterClickListener implements View.OnClickListener {
	final VideoConfMessageView vov;
	RoomEnterClickListener(VideoConfMessageView videoConfMessageView) {
		vov = videoConfMessageView;
	}
	
	@Override
	public void onClick(View v) {
		vov.actionHandler.joinVideoConf(vov.roomId, vov.roomId);
	}
}
