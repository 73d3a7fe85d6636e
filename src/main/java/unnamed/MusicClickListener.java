/*
 * Toggles music playback for a music chat message on click. The shared playing id decides the
 * path. If this message is already the tracked one, its player state either restarts playback
 * (when stopped and online) or stops it. Otherwise current playback is stopped and this message's
 * track starts, provided the network is connected. Music info is re-parsed from the message text
 * into the view on every click.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.MsgMusicView;

public class MusicClickListener implements View.OnClickListener {
	final MsgMusicView musicView;
	final SIXmppMessage message;

	public MusicClickListener(MsgMusicView musicView, SIXmppMessage message) {
		this.musicView = musicView;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		NetworkChecker nwk = new NetworkChecker(musicView.context);
		musicView.musicInfo = ChatConstants.parseMusicInfo(message.textContent);
		String playingId = ActivityCollector.getInstance().getPlayingId();
		// A null playing id is treated as empty, so the comparison below cannot throw.
		if (null == playingId) {
			playingId = "";
		}
		if (playingId.equals(message.id)) {
			// Any state not listed here leaves playback unchanged.
			switch (ImLifecycleManager.getInstance().musicService.state) {
				case STOPED:
					if (!nwk.isConnected()) {
						Toast.makeText(MyApplication.getInstance(),
								"无网络", Toast.LENGTH_SHORT).show();
						break;
					}
					MyApplication.getInstance().currentMusic = musicView.musicInfo[0];
					ActivityCollector.getInstance().setPlayingId(
							message.id);
					ImLifecycleManager.getInstance().musicService
							.play("http://media2.myyule.cn/" + musicView.musicInfo[3]);
					ActivityCollector.getInstance().setMusicInfo(
							musicView.musicInfo[0], musicView.musicInfo[1], musicView.musicInfo[2],
							musicView.musicInfo[4], musicView.musicInfo[3]);
					musicView.showPlaying();
					break;
				case PLAYING:
				case BUFFERING:
				case PREPARING:
				case ERROR:
					ImLifecycleManager.getInstance().musicService.stop();
					musicView.showStopped();
					break;
			}
		} else {
			if (!nwk.isConnected()) {
				Toast.makeText(MyApplication.getInstance(), "无网络",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The previous track is stopped before the new id and info are recorded and playback
			// starts.
			ImLifecycleManager.getInstance().musicService.stop();
			MyApplication.getInstance().currentMusic = musicView.musicInfo[0];
			ActivityCollector.getInstance().setPlayingId(
					musicView.message.id);
			ActivityCollector.getInstance().setMusicInfo(
					musicView.musicInfo[0], musicView.musicInfo[1], musicView.musicInfo[2],
					musicView.musicInfo[4], musicView.musicInfo[3]);
			ImLifecycleManager.getInstance().musicService
					.play("http://media2.myyule.cn/" + musicView.musicInfo[3]);
		}
	}
}
