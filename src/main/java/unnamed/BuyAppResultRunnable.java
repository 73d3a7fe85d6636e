/*
 * Completes the app-open flow on the UI thread once BuyAppRequestThread has a result. It hides the
 * progress dialog, then on status "0" opens the immediate-open screen with the same app info and
 * closes the purchase screens; any other status shows a failure toast.
 */
package unnamed;

import android.content.Intent;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.MoreAppByClassActivity;
import com.ralreno.oncon.activity.MoreAppDetailActivity;
import com.ralreno.oncon.activity.appcenter.BuyAppAgreeTermActivity;
import com.ralreno.oncon.activity.appcenter.BuyAppGrantEmpActivity;
import com.ralreno.oncon.activity.appcenter.BuyAppImmeOpenActivity;
import com.ralreno.oncon.application.MyApplication;

class BuyAppResultRunnable implements Runnable {
    final BuyAppRequestThread parentTask;
    final ApiResult result;

    BuyAppResultRunnable(BuyAppRequestThread parentTask, ApiResult result) {
        super();
        this.parentTask = parentTask;
        this.result = result;
    }

    public void run() {
        // Hidden before branching, so the dialog never stays up whichever outcome follows.
        this.parentTask.activity.hideProgressDialog();
        if("0".equals(this.result.getStatus())) {
            Intent openIntent = new Intent(this.parentTask.activity, BuyAppImmeOpenActivity.class);
            openIntent.putExtra("data", BuyAppGrantEmpActivity.getAppInfo(this.parentTask.activity));
            this.parentTask.activity.startActivity(openIntent);
            // Closing the agree-terms, detail and class-list activities, then this one, leaves the
            // new open screen with none of the purchase steps behind it.
            MyApplication.getInstance().activityManager.finishActivity(BuyAppAgreeTermActivity.class);
            MyApplication.getInstance().activityManager.finishActivity(MoreAppDetailActivity.class);
            MyApplication.getInstance().activityManager.finishActivity(MoreAppByClassActivity.class);
            this.parentTask.activity.finish();
        }
        else {
            this.parentTask.activity.toastToMessage(R.string.app_open_fail);
        }
    }
}
