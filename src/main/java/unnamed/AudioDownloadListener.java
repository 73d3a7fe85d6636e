/*
 * Download-finished callback for an audio message that hides the loading indicator on the given
 * player view.
 */
package unnamed;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.audio.MiniIlbcPlayerView;

class AudioDownloadListener implements SIXmppMessage.OnDownloadFileFinishListener{
	
	final MessageClickHandler owner;
	final MiniIlbcPlayerView player;
	
	AudioDownloadListener(MessageClickHandler owner,MiniIlbcPlayerView player){
		this.owner=owner;
		this.player=player;
	}

	@Override
	public void onDownloadFinish(SIXmppMessage message, boolean success) {
		
		// Runs whether or not the download succeeded.
		player.hideLoading();
		

	}

}
