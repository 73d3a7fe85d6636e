package unnamed;

import android.text.TextUtils;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.ShowImgActivity;

/**
 * The upload failed: the progress goes away and the server's message (or a no-answer text) shows.
 */
public class UploadFailRunnable implements Runnable {

    final ShowImgActivity activity;
    final ApiResult result;

    public UploadFailRunnable(ShowImgActivity activity, ApiResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        // The progress is hidden first, whatever the result.
        activity.hideProgressDialog();
        // A null result and an empty message both fall back to the no-response text, so a toast
        // always shows.
        if (result == null || TextUtils.isEmpty(result.getMessage())) {
            activity.toastToMessage(activity.getString(R.string.enter_error_servernoresponse));
        } else {
            activity.toastToMessage(result.getMessage());
        }
    }
}
