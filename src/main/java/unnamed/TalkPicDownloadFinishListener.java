/*
 * Turns the picture download's finish callback into a message for the activity's image handler:
 * what 1 on success, what 2 on failure.
 */
package unnamed;

import com.ralreno.oncon.api.core.util.fastdfs.Fastdfs;
import com.ralreno.oncon.app.im.ui.TalkPicImageShowActivity;

public class TalkPicDownloadFinishListener implements Fastdfs.OnDownloadFinishLisener {

	final TalkPicImageShowActivity activity;
	
	public TalkPicDownloadFinishListener(TalkPicImageShowActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onDownloadFinish(boolean success) {
		if (success) {
			TalkPicImageShowActivity.getImageHandler(activity).sendEmptyMessage(1);
			// The early return stops the failure message from also being sent after a success.
			return;
		}
		TalkPicImageShowActivity.getImageHandler(activity).sendEmptyMessage(2);
	}
}
