/*
 * Answers a yes/no prompt about calling a person. A positive answer opens the dialer with the
 * person's mobile filled in but does not place the call; a negative answer does nothing.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.ralreno.oncon.activity.connections.ConnectionsDetailActivity;

public class ConnectionsDialCallback implements ActionListener {
	private final ConnectionsDetailActivity activity;

	public ConnectionsDialCallback(ConnectionsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNegative() {
	}

	@Override
	public void onPositive() {
		// String.concat throws on a null argument, so the person info must carry a mobile number
		// here.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				.concat(ConnectionsDetailActivity.getPersonInfo(activity).mobile)));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No app on this device can handle the dial intent.
		}
	}
}
