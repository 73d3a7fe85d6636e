/*
 * Delivers a chosen photo path through the GetPhoto instance, then closes GetPhotoActivity on the
 * UI thread.
 */
package unnamed;

import com.ralreno.core.util.js.GetPhoto;
import com.ralreno.oncon.app.getphoto.GetPhotoActivity;

public class ReturnPhotoRunnable implements Runnable {
    final GetPhotoActivity activity;
    final String photoPath;

    public ReturnPhotoRunnable(GetPhotoActivity p_activity,String p_photoPath) {
        activity = p_activity;
        photoPath = p_photoPath;
    }

    @Override
    public void run() {
    	GetPhoto.getInstance(activity, null).returnPhoto(photoPath);
        // The finish is posted only after returnPhoto returns, so the activity stays open while
        // the path is delivered.
        activity.runOnUiThread(new FinishActivityRunnable(this));
    }

}
