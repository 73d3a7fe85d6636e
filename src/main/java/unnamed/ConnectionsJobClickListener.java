/*
 * Opens the job detail screen for the single JobInfo bound at construction, so each job row needs
 * its own listener instance.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.connections.ConnectionsDetailActivity;
import com.ralreno.oncon.activity.connections.JobDetailActivity;
import com.ralreno.oncon.data.JobInfo;

public class ConnectionsJobClickListener implements View.OnClickListener {
    private final ConnectionsDetailActivity activity;
    private final JobInfo job;

    public ConnectionsJobClickListener(ConnectionsDetailActivity activity, JobInfo job) {
        this.activity = activity;
        this.job = job;
    }

	@Override
	public void onClick(View v) {
        Intent intent = new Intent(activity, JobDetailActivity.class);
        // The job is passed under the key "experience", not under a key named after jobs.
        intent.putExtra("experience", job);
        activity.startActivity(intent);
	}
}
