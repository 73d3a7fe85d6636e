/*
 * Opens the education detail screen for the one EducationInfo bound at construction, passed under
 * the "education" extra key. Each education entry shown therefore needs its own listener instance.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.connections.ConnectionsDetailActivity;
import com.ralreno.oncon.activity.connections.EducationDetailActivity;
import com.ralreno.oncon.data.EducationInfo;

public class ConnectionsEducationClickListener implements View.OnClickListener {
    private final ConnectionsDetailActivity activity;
    private final EducationInfo education;

    public ConnectionsEducationClickListener(ConnectionsDetailActivity activity, EducationInfo education) {
        this.activity = activity;
        this.education = education;
    }

	@Override
	public void onClick(View v) {
        Intent intent = new Intent(activity, EducationDetailActivity.class);
        intent.putExtra("education", education);
        activity.startActivity(intent);
	}
}
