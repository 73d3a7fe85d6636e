/*
 * Leaves the job detail screen on a tap by running the activity's own back-press handling.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.JobDetailActivity;

public class JobDetailBackListener implements View.OnClickListener {
    final JobDetailActivity activity;

    public JobDetailBackListener(JobDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
