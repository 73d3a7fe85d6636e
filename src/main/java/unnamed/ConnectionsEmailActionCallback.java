/*
 * Handles the positive answer of an email prompt by opening a mail composer addressed to the
 * person's email; the negative answer does nothing.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.connections.ConnectionsDetailActivity;

public class ConnectionsEmailActionCallback implements ActionListener {
    private final ConnectionsDetailActivity activity;

    public ConnectionsEmailActionCallback(ConnectionsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNegative() {
    }

    @Override
    public void onPositive() {
        // Only apps that handle the mailto scheme match ACTION_SENDTO. When none is installed,
        // startActivity throws, and the catch turns that into a short failure toast.
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"
                    .concat(ConnectionsDetailActivity.getPersonInfo(activity).email)));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity.getApplicationContext(), R.string.open_email_fail, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
