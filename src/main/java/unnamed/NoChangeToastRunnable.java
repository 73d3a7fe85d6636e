/*
 * Runs on the UI thread, posted by ContactCheckCallback through runOnUiThread, and shows the
 * no-change toast through the current activity's own helper. BaseActivity is checked first; an
 * activity of neither type, or none at all, gets no toast.
 */
package unnamed;

import android.app.Activity;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.FragmentBaseActivity;
import com.ralreno.oncon.application.MyApplication;

class NoChangeToastRunnable implements Runnable {
    final ContactCheckCallback callback;
    
    NoChangeToastRunnable(ContactCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Activity acdt = MyApplication.getInstance().activityManager
        .getCurrentActivity();
        if (acdt instanceof BaseActivity) {
            ((BaseActivity) acdt)
            .toastToMessage(R.string.contact_no_change);
        } else if (acdt instanceof FragmentBaseActivity) {
            ((FragmentBaseActivity) acdt).showToast(R.string.contact_no_change);
        }
    }   
}
