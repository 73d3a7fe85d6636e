/*
 * Receives the iLBC player's completion callback and stops playback on the activity held by the
 * owning playback handler.
 */
package unnamed;

import com.googlecode.androidilbc.IlbcPlayer;
import com.ralreno.oncon.app.im.ui.TalkPicImageShowActivity;

public class PlayCompleteListener implements IlbcPlayer.OnPlayCompleteListener {

	final TalkPicImageShowActivity.PlaybackHandler owner;
	
	public PlayCompleteListener(TalkPicImageShowActivity.PlaybackHandler owner){
		this.owner = owner;
	}
	
	@Override
	public void onComplete() {
		owner.activity.stopPlayback();
	}
	
}
