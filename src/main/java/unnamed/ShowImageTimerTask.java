/*
 * Timer task whose every run sends empty message 1 to the activity's playback handler, leaving the
 * work to that handler.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.TalkPicImageShowActivity;

import java.util.TimerTask;

public class ShowImageTimerTask extends TimerTask {
	
	final TalkPicImageShowActivity activity;
	
	public ShowImageTimerTask(TalkPicImageShowActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		TalkPicImageShowActivity.getPlaybackHandler(activity).sendEmptyMessage(1);
	}
	
}
