/*
 * Relays the outcome of a file download to the image viewer's handler: message code 1 on success,
 * code 2 on failure.
 */
package unnamed;

import com.ralreno.oncon.api.core.util.fastdfs.Fastdfs;
import com.ralreno.oncon.app.im.ui.ImageShowActivity;

public class DownloadFinishListener implements Fastdfs.OnDownloadFinishLisener {
	final ImageShowActivity activity;
	public DownloadFinishListener(ImageShowActivity activity) {
		this.activity = activity;
	}
	public void onDownloadFinish(boolean isSuccess) {
		if (isSuccess) {
			ImageShowActivity.getHandler(activity).sendEmptyMessage(1);
		} else {
			ImageShowActivity.getHandler(activity).sendEmptyMessage(2);
		}
	}
}
