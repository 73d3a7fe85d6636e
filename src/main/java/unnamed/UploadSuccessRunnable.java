package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.ShowImgActivity;

/**
 * The face photo is uploaded: the progress goes away and the result bar (with the confirm
 * button) replaces the upload controls.
 */
public class UploadSuccessRunnable implements Runnable {

    final ShowImgActivity activity;

    public UploadSuccessRunnable(ShowImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This touches the activity's views, so it has to run on the thread that owns them.
        activity.hideProgressDialog();
        activity.relativeLayout.setVisibility(View.GONE);
        activity.res_layout.setVisibility(View.VISIBLE);
    }
}
