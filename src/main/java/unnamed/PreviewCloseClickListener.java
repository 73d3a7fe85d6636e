/*
 * Closes the MMS preview on click. It also drops the activity's reference to its preview bitmap
 * when one is held and not yet recycled.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.ralreno.mas.activity.MMSPreviewActivity;

public class PreviewCloseClickListener implements View.OnClickListener {

	final MMSPreviewActivity activity;

	public PreviewCloseClickListener(MMSPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// finish only schedules the close, so the bitmap code after it still runs.
		activity.finish();

		if (MMSPreviewActivity.getPreviewBitmap(activity) != null && !MMSPreviewActivity.getPreviewBitmap(activity).isRecycled()) {
			MMSPreviewActivity.setPreviewBitmap(activity, (Bitmap) null);
		}
	}

}
